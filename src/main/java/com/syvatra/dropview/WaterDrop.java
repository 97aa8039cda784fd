/*
 * Badge TextView that can be dragged off. Its touches hand positions to the shared DropCover. When
 * released past the maximum distance it hides, explodes on the cover and notifies its listener.
 */
package com.syvatra.dropview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 未读数水滴：拖离超过最大距离后松手即消失，并回调 onDrag
 */
public class WaterDrop extends TextView {

	private DropCover.OnDragCompeteListener mOnDragCompeteListener;
	private float mStartX, mStartY;

	public WaterDrop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDragCompeteListener(DropCover.OnDragCompeteListener listener) {
		mOnDragCompeteListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CoverManager manager = CoverManager.getInstance();
		DropCover cover = manager.mDropCover;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps scrolling parents from taking over the gesture mid-drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			int[] location = new int[2];
			getLocationOnScreen(location);
			mStartX = location[0] + getWidth() / 2f;
			mStartY = location[1] + getHeight() / 2f;
			if (cover != null) {
				// The badge is hidden only when a cover exists to draw the drop in its place.
				setVisibility(INVISIBLE);
			}
			// 接着在盖层上画出水滴
		case MotionEvent.ACTION_MOVE:
			// DOWN falls through to here, so the drop is drawn at once. Its radius is half the
			// larger side of the badge.
			if (cover != null) {
				cover.drag(getText().toString(), Math.max(getWidth(), getHeight()) / 2f, mStartX, mStartY, event.getRawX(), event.getRawY());
			}
			break;
		default:
			// Any other action, cancel included, ends the drag. Only an up more than
			// mMaxDragDistance from the start counts as dragged off, for example 150 px against
			// 100.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.hypot(event.getRawX() - mStartX, event.getRawY() - mStartY) > manager.mMaxDragDistance) {
				setVisibility(INVISIBLE);
				if (cover != null) {
					cover.explode(manager.mExplosionTime);
				}
				if (mOnDragCompeteListener != null) {
					mOnDragCompeteListener.onDrag();
				}
			} else {
				setVisibility(VISIBLE);
				if (cover != null) {
					cover.clear();
				}
			}
			break;
		}
		return true;
	}
}
