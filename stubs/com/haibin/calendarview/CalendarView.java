// Stand-in for CalendarView (com.haibin.calendarview), which is not served: a week bar over a month grid,
// opening on today's month with today selected. The grid is the MonthView subclass named by the layout's
// month_view attribute (a class name, as for the library), else a plain one. scrollToPre/Next turn the month;
// a tapped day is selected and reported; setSchemeDate marks the days under their yyyyMMdd keys.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private int year;
    private int month;
    private Map<String, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private final MonthView monthView;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        year = getCurYear();
        month = getCurMonth();
        selected = day(getCurDay());
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            weekBar.addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar);
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("month_view") || name.endsWith(":month_view")) {
                monthViewClass = attrs.getAttributeValue(i);
            }
        }
        try {
            monthView = monthViewClass == null ? new MonthView(context)
                    : (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + monthViewClass, e);
        }
        monthView.setCalendarView(this);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map;
        monthView.invalidate();
    }

    public void scrollToPre() {
        turn(-1);
    }

    public void scrollToNext() {
        turn(1);
    }

    private void turn(int months) {
        int index = year * 12 + month - 1 + months;
        year = index / 12;
        month = index % 12 + 1;
        monthView.requestLayout();
        monthView.invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private Calendar day(int dayOfMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(dayOfMonth);
        Calendar mark = schemes.get(calendar.toString());
        if (mark != null) {
            calendar.setScheme(mark.getScheme() == null ? "" : mark.getScheme());
            calendar.setSchemeColor(mark.getSchemeColor());
        }
        return calendar;
    }

    List<Calendar> days() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        List<Calendar> days = new ArrayList<>();
        for (int d = 1; d <= first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            days.add(day(d));
        }
        return days;
    }

    // Columns before the 1st, the week starting on Sunday.
    int firstWeekday() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    Calendar selected() {
        return selected;
    }

    /**
     * Every tap is reported with isClick true, and onCalendarOutOfRange is never called here,
     * since this stub sets no date range; the library calls it when a tapped day lies outside its
     * minimum and maximum dates.
     */
    void select(Calendar calendar) {
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }
}
