/*
 * A drawn wheel picker. Dragging moves a pixel offset, and each time the offset passes half an
 * item height the current item steps by one, the offset is rebased and listeners hear of the step.
 * Releasing clears the offset, so the current item snaps to the center between the two lines. A
 * WheelAdapter must be set before touch input or setCurrentItem.
 */
package com.syvatra.utils.time_pick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换当前项，显示5项，当前项居中
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private float offset;
	private float lastY;
	/**
	 * 36dp per item, so five visible items give a natural height of 180dp.
	 */
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = (int) (36 * density);
		paint.setTextSize(18 * density);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设置当前项(超出范围取边界)，变化时通知监听 */
	public void setCurrentItem(int index) {
		// An out-of-range index clamps; e.g. index 40 on a 31-item adapter becomes 30.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Allows one text size per character of the longest item, plus one more.
		int width = adapter == null ? 0 : (int) ((adapter.getMaximumLength() + 1) * paint.getTextSize());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		// Draws one extra item past each edge, so items sliding in during a drag are painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Adding a third of the text size to the baseline roughly centers the text in its
				// row.
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, center + i * itemHeight + offset + paint.getTextSize() / 3, paint);
			}
		}
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// At 36px per item, a 20px drag down pushes the offset past 18, so the previous item
			// becomes current and the offset becomes -16. Both loops stop at the ends of the list.
			while (offset > itemHeight / 2f && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			break;
		default:
			// Up, cancel and other actions end the drag and clear the offset.
			offset = 0;
			break;
		}
		invalidate();
		return true;
	}
}
