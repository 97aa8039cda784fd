/*
 * Full-window overlay that draws the dragged badge. drag stores positions converted from screen to
 * local coordinates, explode switches the drawing to a ring, and clear hides it. Each of these
 * calls only records state and invalidates, and onDraw paints from that state.
 */
package com.syvatra.dropview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 盖在整个窗口上的一层，拖动中的水滴画在这里(不受行的边界裁剪)
 */
public class DropCover extends View {

	public interface OnDragCompeteListener {
		void onDrag();
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mText;
	private float mStartX, mStartY, mX, mY, mRadius;
	private boolean mExploding;

	public DropCover(Context context) {
		super(context);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 屏幕坐标换成本层坐标 */
	private float[] local(float rawX, float rawY) {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Subtracting this view's screen origin turns raw touch coordinates into canvas
		// coordinates.
		return new float[] { rawX - location[0], rawY - location[1] };
	}

	/** 从(startX,startY)拖到(x,y)，均为屏幕坐标 */
	void drag(String text, float radius, float startX, float startY, float x, float y) {
		float[] start = local(startX, startY), point = local(x, y);
		mText = text;
		mRadius = radius;
		mStartX = start[0];
		mStartY = start[1];
		mX = point[0];
		mY = point[1];
		mExploding = false;
		invalidate();
	}

	/** 在当前位置爆开，explosionTime 毫秒后消失 */
	void explode(int explosionTime) {
		mExploding = true;
		invalidate();
		postDelayed(new Runnable() {
			public void run() {
				// Removes the ring once explosionTime milliseconds have passed.
				clear();
			}
		}, explosionTime);
	}

	void clear() {
		mText = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mText == null) {
			return;
		}
		mPaint.setColor(Color.RED);
		if (mExploding) {
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(mX, mY, mRadius * 2, mPaint);
			// Restores FILL so the next normal frame draws a solid bubble.
			mPaint.setStyle(Paint.Style.FILL);
			return;
		}
		float distance = (float) Math.hypot(mX - mStartX, mY - mStartY);
		if (distance < CoverManager.getInstance().mMaxDragDistance) {
			// The connector tapers with distance. Radius 20, max 100 and distance 50 give a stroke
			// of 20*(1-0.5)=10 and a base dot of radius 5. At or past the max no connector is
			// drawn.
			mPaint.setStrokeWidth(mRadius * (1 - distance / CoverManager.getInstance().mMaxDragDistance));
			canvas.drawLine(mStartX, mStartY, mX, mY, mPaint);
			canvas.drawCircle(mStartX, mStartY, mPaint.getStrokeWidth() / 2, mPaint);
		}
		canvas.drawCircle(mX, mY, mRadius, mPaint);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(mRadius);
		// Text size equals the radius, and shifting the baseline down by a third of the radius
		// roughly centres the text.
		canvas.drawText(mText, mX, mY + mRadius / 3, mPaint);
	}
}
