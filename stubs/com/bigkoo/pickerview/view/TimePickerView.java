// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which is not served: Android's
// date picker within the range given, telling the listener the chosen day on confirm (time of day as set in).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Picks through Android's DatePicker rather than the library's wheels, so it follows the system
 * theme and offers no hour or minute wheels to turn on.
 */
public class TimePickerView extends BasePickerView {

    private final DatePicker picker;
    private final Calendar date;
    private final OnTimeSelectListener listener;

    public TimePickerView(Context context, int titleBgColor, int cancelColor, int submitColor, OnTimeSelectListener listener,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context, "", titleBgColor, cancelColor, submitColor);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        picker = new DatePicker(context);
        if (startDate != null) {
            picker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            picker.setMaxDate(endDate.getTimeInMillis());
        }
        picker.updateDate(this.date.get(Calendar.YEAR), this.date.get(Calendar.MONTH), this.date.get(Calendar.DAY_OF_MONTH));
        content.addView(picker);
    }

    @Override
    protected void onSubmit(View v) {
        Calendar chosen = (Calendar) date.clone();
        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
