/*
 * A popup with cancel and confirm buttons above number wheels for year, month and day, plus hour
 * and minute for Type.ALL. Wheel indexes are offsets from each range's start, and a change to year
 * or month rebuilds the day wheel for that month's length. showAtLocation moves the wheels to a
 * given date, and confirm turns the indexes back into a Date for the listener; either button
 * closes the popup.
 */
package com.syvatra.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvatra.utils.time_pick.OnWheelChangedListener;
import com.syvatra.utils.time_pick.WheelAdapter;
import com.syvatra.utils.time_pick.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：年月日(ALL 另有时分)滚轮，确定后把所选时间交给监听
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * The year wheel covers 111 years, so a date outside this range is clamped to the first or
	 * last year.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;

	private WheelView year, month, day, hour, min;
	private Button btnSubmit;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(context);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(this);
		btnSubmit = new Button(context);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(this);
		bar.addView(btnCancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btnSubmit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(context);
		year = wheel(wheels, START_YEAR, END_YEAR, "年");
		month = wheel(wheels, 1, 12, "月");
		day = wheel(wheels, 1, 31, "日");
		// With YEAR_MONTH_DAY the hour and minute wheels stay null, and the confirmed time is
		// midnight.
		if (type == Type.ALL) {
			hour = wheel(wheels, 0, 23, "时");
			min = wheel(wheels, 0, 59, "分");
		}
		year.addChangingListener(this);
		month.addChangingListener(this);
		root.addView(wheels);
		setContentView(root);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	private WheelView wheel(LinearLayout parent, int minValue, int maxValue, String label) {
		WheelView wheel = new WheelView(parent.getContext());
		wheel.setAdapter(new NumericWheelAdapter(minValue, maxValue, label));
		parent.addView(wheel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/** 年或月变化时，按当月天数重设日滚轮 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Month index 0 to 11 matches Calendar's zero-based month. E.g. year index 34 and month
		// index 1 give February 2024, so the day wheel becomes 1 to 29.
		calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
		// The new adapter clamps the current day, so a selected 31st becomes the 29th.
		day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	/** 在parent上弹出，初始显示date */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Year and month are set before the day, so the day wheel already has the right length
		// when its index is clamped.
		year.setCurrentItem(calendar.get(Calendar.YEAR) - START_YEAR);
		month.setCurrentItem(calendar.get(Calendar.MONTH));
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		if (hour != null) {
			hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
			min.setCurrentItem(calendar.get(Calendar.MINUTE));
		}
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (v == btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// Clearing first zeroes the seconds and milliseconds, which set() leaves alone.
			calendar.clear();
			calendar.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), day.getCurrentItem() + 1,
					hour == null ? 0 : hour.getCurrentItem(), min == null ? 0 : min.getCurrentItem());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}

	/**
	 * Offers the consecutive integers from minValue to maxValue with a unit label; index 0 is
	 * minValue.
	 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private int minValue, maxValue;
		private String label;

		NumericWheelAdapter(int minValue, int maxValue, String label) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.label = label;
		}

		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		public String getItem(int index) {
			int value = minValue + index;
			// Values below 10 get a leading zero, so month index 4 shows "05月".
			return (value < 10 ? "0" + value : String.valueOf(value)) + label;
		}

		public int getMaximumLength() {
			// The last entry is taken as the widest, such as "2100年" with five characters.
			return getItem(getItemsCount() - 1).length();
		}
	}
}
