// Stand-in for Android-PickerView's listener (com.bigkoo.pickerview.listener), which is not served: told the
// chosen index of each wheel when the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
