package com.elrenia.eduproject.activity.mine.wheelview;

import android.view.View;

import com.elrenia.eduproject.R;

import java.util.Calendar;

/**
 * The year, month and day wheels of the timepicker layout: the day wheel always holds the days of
 * the chosen month, and getTime gives the date as yyyy-MM-dd.
 */
public class WheelMain {
	private static final int START_YEAR = 1900;

	/** The screen's height in pixels; the wheels' text is sized from it. */
	public int screenheight;

	private final WheelView wv_year;
	private final WheelView wv_month;
	private final WheelView wv_day;

	public WheelMain(View view) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
	}

	/** month counts from 0, as Calendar.MONTH does. */
	public void initDateTimePicker(int year, int month, int day) {
		int textSize = screenheight / 100 * 2;
		int endYear = Math.max(year, Calendar.getInstance().get(Calendar.YEAR));
		wv_year.setTextSize(textSize);
		wv_month.setTextSize(textSize);
		wv_day.setTextSize(textSize);
		wv_year.setAdapter(new NumberAdapter(START_YEAR, endYear, "年"));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumberAdapter(1, 12, "月"));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);
		wv_day.setCyclic(true);
		updateDays();
		wv_day.setCurrentItem(day - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		wv_day.setAdapter(new NumberAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	public String getTime() {
		return String.format("%d-%02d-%02d", START_YEAR + wv_year.getCurrentItem(),
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
	}

	/** The numbers from min to max, each followed by its unit. */
	private static class NumberAdapter implements WheelAdapter {
		private final int min;
		private final int max;
		private final String unit;

		NumberAdapter(int min, int max, String unit) {
			this.min = min;
			this.max = max;
			this.unit = unit;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return (min + index) + unit;
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length() + unit.length();
		}
	}
}
