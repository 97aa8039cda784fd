/*
 * A ListView with a header row that starts a refresh and a footer row that loads more, both
 * reported through OnPullDownListener. A refresh starts from a header click, or from a downward
 * drag of over 50dp that begins and ends with the list at the top. Loading more starts from a
 * footer click or, when enabled, from scrolling near the end. The shared mLoading flag allows one
 * load at a time, so the caller ends each load with RefreshComplete or notifyDidMore.
 */
package com.syvatra.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部(或滚动到底部)加载更多的列表，列表首行为头部
 */
public class PullDownView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();
		void onMore();
	}

	private static final String PULL_TEXT = "下拉刷新";
	private static final String MORE_TEXT = "更多";
	private static final String NOMORE_TEXT = "没有更多了";

	private ListView mListView;
	private TextView mHeader;
	private TextView mFooter;
	private OnPullDownListener mOnPullDownListener;
	/**
	 * Bound to the main looper so the completion methods can update the rows when called from a
	 * worker thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mLoading;
	private boolean mHasMore = true;
	private boolean mAutoFetchMore;
	private int mIndex;
	/**
	 * Y of an ACTION_DOWN that began at the top of the list, or -1 when the current gesture cannot
	 * count as a pull.
	 */
	private float mDownY = -1;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mListView = new ListView(context);
		mHeader = row(PULL_TEXT);
		mFooter = row(MORE_TEXT);
		// The list holds the wrapper layouts, and passing false for isSelectable keeps them from
		// being selected as items.
		mListView.addHeaderView((View) mHeader.getParent(), null, false);
		mListView.addFooterView((View) mFooter.getParent(), null, false);
		mListView.setOnScrollListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 头部和底部各一行，隐藏时行高为0，行仍在列表中 */
	private TextView row(String text) {
		LinearLayout row = new LinearLayout(getContext());
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setOnClickListener(this);
		row.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tv;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** 滚动到倒数第index行时自动加载更多 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mIndex = index;
	}

	public void setHideFooter() {
		mFooter.setVisibility(GONE);
	}

	public void setShowFooter() {
		mFooter.setVisibility(VISIBLE);
	}

	public void setHideHeader() {
		mHeader.setVisibility(GONE);
	}

	public void setShowHeader() {
		mHeader.setVisibility(VISIBLE);
	}

	public void setFirst() {
		mLoading = false;
		mHeader.setText(PULL_TEXT);
		setMore();
	}

	public void setMore() {
		mHasMore = true;
		mFooter.setText(MORE_TEXT);
	}

	public void setNoMore() {
		mHasMore = false;
		mFooter.setText(NOMORE_TEXT);
	}

	/** 刷新完成，可在子线程调用 */
	public void RefreshComplete() {
		mHandler.post(new Runnable() {
			public void run() {
				mLoading = false;
				mHeader.setText(PULL_TEXT);
			}
		});
	}

	/** 加载更多完成，可在子线程调用 */
	public void notifyDidMore() {
		mHandler.post(new Runnable() {
			public void run() {
				mLoading = false;
				// The footer text follows mHasMore, so calling setNoMore before this keeps the
				// no-more text.
				mFooter.setText(mHasMore ? MORE_TEXT : NOMORE_TEXT);
			}
		});
	}

	private void refresh() {
		if (!mLoading && mOnPullDownListener != null) {
			mLoading = true;
			mHeader.setText("正在刷新...");
			mOnPullDownListener.onRefresh();
		}
	}

	private void more() {
		if (!mLoading && mHasMore && mOnPullDownListener != null) {
			mLoading = true;
			mFooter.setText("正在加载...");
			mOnPullDownListener.onMore();
		}
	}

	private boolean atTop() {
		// Item 0 must be first visible with its top edge not scrolled above the list; an empty
		// list also counts as at the top.
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public void onClick(View v) {
		// Only the header and footer TextViews register this listener, so any other view here is
		// the footer.
		if (v == mHeader) {
			refresh();
		} else {
			more();
		}
	}

	/** 列表在顶部时下拉超过50dp松手即刷新 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// At density 2, for example, the finger must travel more than 100 px down.
			if (mDownY >= 0 && atTop() && event.getY() - mDownY > 50 * getResources().getDisplayMetrics().density) {
				refresh();
			}
			mDownY = -1;
			break;
		}
		// The event always goes on to the list, so a pull does not block normal scrolling.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer. E.g. total 22, mIndex 2, first 15,
		// visible 5: 20 >= 20, so more() runs. The firstVisibleItem > 0 test stops a short list
		// that shows its first row from fetching on its own.
		if (mAutoFetchMore && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - mIndex) {
			more();
		}
	}
}
