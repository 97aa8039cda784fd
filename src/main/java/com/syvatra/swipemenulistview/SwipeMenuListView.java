/*
 * Wraps each row of a ListView with a strip of menu buttons and shows the strip for at most one
 * row at a time. A horizontal drag past the touch slop is taken over as a swipe, and the list's
 * own handling gets a cancel. On release, a leftward drag opens the touched row's menu and a
 * rightward one closes any open menu. The open row is kept as an adapter position, so recycled
 * rows show or hide their strip in getView. Button clicks reach the item-click listener, which can
 * keep the menu open by returning true.
 */
package com.syvatra.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 行可左滑打开菜单的列表：左滑打开该行菜单，右滑关闭，点击菜单项回调 onMenuItemClick
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Return true to keep the menu open; returning false closes it, as MenuRow.onClick shows.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * onSwipeStart fires once a drag is recognised as a swipe; onSwipeEnd fires only on the
	 * release of such a swipe.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);
		void onSwipeEnd(int position);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);
		void onMenuClose(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;
	/**
	 * Adapter position whose strip is visible, or INVALID_POSITION when no menu is open.
	 */
	private int mOpenPosition = INVALID_POSITION;
	/**
	 * Position under the ACTION_DOWN point; INVALID_POSITION when the touch missed every row,
	 * which blocks a swipe for that gesture.
	 */
	private int mTouchPosition;
	private float mDownX, mDownY;
	private boolean mSwiping;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		mOnSwipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	/** 每行包成 [行内容|菜单] */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Count, items, ids and observers pass straight to the given adapter, so notifying it
		// refreshes this list; only getView differs, wrapping the content in a MenuRow.
		super.setAdapter(new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			public void registerDataSetObserver(DataSetObserver observer) {
				adapter.registerDataSetObserver(observer);
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				MenuRow row = (MenuRow) convertView;
				// The inner adapter gets the recycled row's content as its convertView, so its own
				// view reuse keeps working.
				View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
				// A new MenuRow is built when the inner adapter returned a different view than the
				// old content; this also runs the menu creator again.
				if (row == null || row.getChildAt(0) != content) {
					row = new MenuRow(content);
				}
				// Stored so setOpenPosition can match on-screen rows to positions.
				row.position = position;
				// Reused rows must reset the strip, or a row recycled for another position would
				// still show the old open menu.
				row.getChildAt(1).setVisibility(position == mOpenPosition ? VISIBLE : GONE);
				return row;
			}
		});
	}

	/**
	 * Only on-screen rows are updated here; off-screen ones get the right state in getView. With
	 * row 1 open, opening row 3 calls onMenuClose(1) and then onMenuOpen(3).
	 */
	private void setOpenPosition(int position) {
		int old = mOpenPosition;
		if (old == position) {
			return;
		}
		mOpenPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			MenuRow row = (MenuRow) getChildAt(i);
			row.getChildAt(1).setVisibility(row.position == position ? VISIBLE : GONE);
		}
		if (mOnMenuStateChangeListener != null) {
			if (old != INVALID_POSITION) {
				mOnMenuStateChangeListener.onMenuClose(old);
			}
			if (position != INVALID_POSITION) {
				mOnMenuStateChangeListener.onMenuOpen(position);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			mTouchPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			// A swipe needs horizontal travel above the touch slop and above the vertical travel.
			// For example, with a slop of 16, dx 20 and dy 5 starts a swipe, while dx 20 and dy 25
			// is left to the list as a scroll.
			float dx = Math.abs(ev.getX() - mDownX);
			if (!mSwiping && mTouchPosition != INVALID_POSITION
					&& dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeStart(mTouchPosition);
				}
				// A cancel copy of this event makes the list drop its pressed state and pending
				// click for the gesture; the copy is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Moves are consumed once swiping, so the list does not scroll under the finger.
			if (mSwiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				// Only the net direction from the down point counts: any leftward release opens
				// the touched row, and any rightward one closes whichever menu is open.
				setOpenPosition(ev.getX() < mDownX ? mTouchPosition : INVALID_POSITION);
				if (mOnSwipeListener != null) {
					mOnSwipeListener.onSwipeEnd(mTouchPosition);
				}
				// Consuming the release keeps the swipe from also firing an item click.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Child 0 is the row content and child 1 is the button strip. Each row owns its own SwipeMenu,
	 * filled by the creator.
	 */
	private class MenuRow extends LinearLayout implements View.OnClickListener {

		int position;
		SwipeMenu menu = new SwipeMenu();

		MenuRow(View content) {
			super(SwipeMenuListView.this.getContext());
			// Zero width with weight 1 lets the content take the space the strip leaves over.
			addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			LinearLayout items = new LinearLayout(getContext());
			// Without a creator, nothing is added to the menu here.
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			for (int i = 0; i < menu.mItems.size(); i++) {
				SwipeMenuItem item = menu.mItems.get(i);
				TextView view = new TextView(getContext());
				view.setCompoundDrawablesWithIntrinsicBounds(0, item.mIcon, 0, 0);
				view.setText(item.mTitle);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundDrawable(item.mBackground);
				// The index in the tag comes back in onClick as the listener's index argument.
				view.setTag(i);
				view.setOnClickListener(this);
				// Each button takes the item's width and the row's full height.
				items.addView(view, new LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
			}
			addView(items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		@Override
		public void onClick(View v) {
			// A missing listener, or one that returns false, closes the menu.
			if (mOnMenuItemClickListener == null
					|| !mOnMenuItemClickListener.onMenuItemClick(position, menu, (Integer) v.getTag())) {
				setOpenPosition(INVALID_POSITION);
			}
		}
	}
}
