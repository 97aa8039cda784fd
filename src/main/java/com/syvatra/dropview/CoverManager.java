/*
 * Singleton holding the drag overlay and the drag settings that WaterDrop and DropCover read.
 */
package com.syvatra.dropview;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

/**
 * 水滴拖动的全局设置；init 时在界面最上层加一层 DropCover
 */
public class CoverManager {

	private static CoverManager mInstance;

	DropCover mDropCover;
	/**
	 * Drag distance in pixels beyond which a release makes the drop explode. mExplosionTime is in
	 * milliseconds.
	 */
	int mMaxDragDistance = 100;
	int mExplosionTime = 200;

	public static CoverManager getInstance() {
		if (mInstance == null) {
			mInstance = new CoverManager();
		}
		return mInstance;
	}

	public void init(Activity activity) {
		// The previous cover is detached first, so calling init again leaves one overlay and drops
		// the old activity's view.
		if (mDropCover != null && mDropCover.getParent() != null) {
			((ViewGroup) mDropCover.getParent()).removeView(mDropCover);
		}
		mDropCover = new DropCover(activity);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mDropCover,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMaxDragDistance(int maxDragDistance) {
		mMaxDragDistance = maxDragDistance;
	}

	public void setExplosionTime(int explosionTime) {
		mExplosionTime = explosionTime;
	}
}
