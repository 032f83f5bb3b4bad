/*
 * Builds a bottom-styled dialog with three wheels for year, month and day, starts them on today's
 * date and keeps the day wheel's length in step with the chosen month and year. Each wheel reports
 * its changes to this dialog's onChanged. That method rebuilds the day list when the year or month
 * moves, updates the matching zero-padded string, and then passes the year, month and day strings
 * to the WheelData callback if one is set. The setup in onCreate has to run before any change
 * event, because onChanged reads the lists and wheels it creates.
 */
package com.elrenia.eduproject.component.wheel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.elrenia.eduproject.R;
import com.elrenia.eduproject.component.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("CutPasteId")
public class NewtimeDialog extends Dialog implements OnWheelChangedListener {
    private Context context;
    private int year;
    private int month;
    private int day;
    private WheelView wh_year, wh_month, wh_day;
    /**
     * Label lists backing the three wheels; day_list is replaced with a new list, not edited, each
     * time the day count is rebuilt.
     */
    private List<String> year_list;
    private List<String> month_list;
    private List<String> day_list;
    /**
     * The year wheel spans START_YEAR up to END_YEAR - 1, so 1970 to 2099 gives 130 entries, and a
     * year's item index is year - START_YEAR.
     */
    private static int START_YEAR = 1970, END_YEAR = 2100;
    /**
     * Month numbers as strings from 1 to 12: list_big holds the months with 31 days and
     * list_little those with 30, and a month in neither list is treated as February.
     */
    private List<String> list_big;
    private List<String> list_little;
    /**
     * Last selected values as reported to wheelData: a four-digit year and a two-digit month and
     * day.
     */
    private String year_num;
    private String month_num;
    private String day_num;
    /**
     * Receiver of every selection change; while it is null, changes are only stored in the fields
     * above.
     */
    public WheelData wheelData;

    public void setWheelData(WheelData wheelData) {
        this.wheelData = wheelData;
    }

    public NewtimeDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        this.context = context;
        this.setCanceledOnTouchOutside(true); // 点击屏幕任意位置时,dialog消失
    }

    /**
     * The layout must be set before findViewById, and each label list must be filled before an
     * adapter is built from it.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
        setContentView(R.layout.wheel_three);

        // Today's date picks the initial items; Calendar.MONTH is zero-based, which matches the
        // month wheel's item index directly.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        year_num = String.valueOf(year);
        // Reported as the callback does below: the calendar month and the day, padded to two digits.
        month_num = month > 8 ? String.valueOf(month + 1) : "0" + (month + 1);
        day_num = day > 9 ? String.valueOf(day) : "0" + day;

        // The three wheels come from the wheel_three layout, and their ids first, second and third
        // are what onChanged switches on.
        wh_year = (WheelView) findViewById(R.id.first);
        wh_month = (WheelView) findViewById(R.id.second);
        wh_day = (WheelView) findViewById(R.id.third);

        year_list = new ArrayList<String>();
        month_list = new ArrayList<String>();
        String[] str_TMD_big = new String[]{"1", "3", "5", "7", "8", "10",
                "12"};
        String[] str_TMD_little = new String[]{"4", "6", "9", "11"};
        list_big = Arrays.asList(str_TMD_big);
        list_little = Arrays.asList(str_TMD_little);
        wh_year.addChangingListener(this);
        wh_month.addChangingListener(this);
        wh_day.addChangingListener(this);
        // Labels carry the 年, 月 and 日 suffixes; only item indexes, never the label text, are read
        // back later.
        for (int i = START_YEAR; i < END_YEAR; i++) {
            year_list.add(i + "年");
        }
        for (int i = 1; i < 13; i++) {
            month_list.add(i + "月");
        }
        wh_year.setViewAdapter(new ArrayWheelAdapter<String>(context, year_list
                .toArray(new String[year_list.size()])));
        wh_month.setViewAdapter(new ArrayWheelAdapter<String>(context,
                month_list.toArray(new String[month_list.size()])));
        // This maps to a real item only while the current year lies between START_YEAR and
        // END_YEAR - 1.
        wh_year.setCurrentItem(year - START_YEAR);
        wh_month.setCurrentItem(month);

        // Day count for today's month is 31 or 30, or for February 29 in a leap year and 28
        // otherwise; for example, month index 1 in 2024 runs i from 1 to 29.
        if (list_big.contains(String.valueOf(month + 1))) {
            day_list = new ArrayList<String>();
            for (int i = 1; i < 32; i++) {
                day_list.add(i + "日");
            }
            wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                    day_list.toArray(new String[day_list.size()])));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            day_list = new ArrayList<String>();
            for (int i = 1; i < 31; i++) {
                day_list.add(i + "日");
            }
            wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                    day_list.toArray(new String[day_list.size()])));
        } else {
            // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400; so 2000 is
            // a leap year and 2100 is not.
            if (year % 4 == 0
                    && year % 100 != 0
                    || year % 400 == 0) {
                day_list = new ArrayList<String>();
                for (int i = 1; i < 30; i++) {
                    day_list.add(i + "日");
                }
                wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                        day_list.toArray(new String[day_list.size()])));
            } else {
                day_list = new ArrayList<String>();
                for (int i = 1; i < 29; i++) {
                    day_list.add(i + "日");
                }
                wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                        day_list.toArray(new String[day_list.size()])));
            }

        }
        // Day wheel items are zero-based, so day 15 becomes item 14.
        wh_day.setCurrentItem(day - 1);

        // Five rows are visible per wheel, and the cyclic setting below makes each wheel wrap from
        // its last item back to its first, for example from 12月 to 1月.
        wh_year.setVisibleItems(5);
        wh_month.setVisibleItems(5);
        wh_day.setVisibleItems(5);

        wh_year.setCyclic(true);
        wh_month.setCyclic(true);
        wh_day.setCyclic(true);
    }

    /**
     * Year and month changes rebuild the day adapter, reading the other of the two from its
     * wheel's current item; then the chosen value is stored as a string, and all three strings are
     * sent to wheelData.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        switch (wheel.getId()) {
            case R.id.first:
                // On a year change the month comes from the month wheel, while the year is
                // START_YEAR plus the new item index; for example, item 54 is 2024.
                if (list_big.contains(String.valueOf(wh_month.getCurrentItem() + 1))) {
                    day_list = new ArrayList<String>();
                    for (int i = 1; i < 32; i++) {
                        day_list.add(i + "日");
                    }
                    wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                            day_list.toArray(new String[day_list.size()])));
                } else if (list_little.contains(String.valueOf(wh_month.getCurrentItem() + 1))) {
                    day_list = new ArrayList<String>();
                    for (int i = 1; i < 31; i++) {
                        day_list.add(i + "日");
                    }
                    wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                            day_list.toArray(new String[day_list.size()])));
                } else {
                    if (((START_YEAR + newValue) % 4 == 0 && (START_YEAR + newValue)
                            % 100 != 0)
                            || (START_YEAR + newValue)
                            % 400 == 0) {
                        day_list = new ArrayList<String>();
                        for (int i = 1; i < 30; i++) {
                            day_list.add(i + "日");
                        }
                        wh_day.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, day_list.toArray(new String[day_list
                                .size()])));
                    } else {
                        day_list = new ArrayList<String>();
                        for (int i = 1; i < 29; i++) {
                            day_list.add(i + "日");
                        }
                        wh_day.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, day_list.toArray(new String[day_list
                                .size()])));
                    }
                }
                year_num = String.valueOf(START_YEAR + newValue);
                break;
            // On a month change newValue is the zero-based month, so newValue + 1 is compared with
            // the month lists, and the year for the leap test comes from the year wheel.
            case R.id.second:
                if (list_big.contains(String.valueOf(newValue + 1))) {
                    day_list = new ArrayList<String>();
                    for (int i = 1; i < 32; i++) {
                        day_list.add(i + "日");
                    }
                    wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                            day_list.toArray(new String[day_list.size()])));
                } else if (list_little.contains(String.valueOf(newValue + 1))) {
                    day_list = new ArrayList<String>();
                    for (int i = 1; i < 31; i++) {
                        day_list.add(i + "日");
                    }
                    wh_day.setViewAdapter(new ArrayWheelAdapter<String>(context,
                            day_list.toArray(new String[day_list.size()])));
                } else {
                    if (((wh_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wh_year
                            .getCurrentItem() + START_YEAR) % 100 != 0)
                            || (wh_year.getCurrentItem() + START_YEAR)
                            % 400 == 0) {
                        day_list = new ArrayList<String>();
                        for (int i = 1; i < 30; i++) {
                            day_list.add(i + "日");
                        }
                        wh_day.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, day_list.toArray(new String[day_list
                                .size()])));
                    } else {
                        day_list = new ArrayList<String>();
                        for (int i = 1; i < 29; i++) {
                            day_list.add(i + "日");
                        }
                        wh_day.setViewAdapter(new ArrayWheelAdapter<String>(
                                context, day_list.toArray(new String[day_list
                                .size()])));
                    }
                }
                // Pads months 1 to 9: newValue 8 gives "09" and newValue 9 gives "10".
                month_num = newValue > 8 ? String.valueOf(newValue + 1) : "0" + (newValue + 1);
                break;
            case R.id.third:
                // The day item index is zero-based, so item 4 is reported as "05" and item 9 as
                // "10".
                day_num = newValue > 8 ? String.valueOf(newValue + 1) : "0" + (newValue + 1);
                break;
            default:
                break;
        }
        // Sent after every change; the two values this event did not touch keep their last stored
        // strings.
        if (wheelData != null) {
            wheelData.getData(year_num, month_num, day_num);
        }
    }

}
