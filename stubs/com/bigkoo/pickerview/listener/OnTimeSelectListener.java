// Stand-in for Android-PickerView's listener (com.bigkoo.pickerview.listener), which is not served: told the
// chosen date when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
