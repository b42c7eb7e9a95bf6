// Stand-in for Android-PickerView's listener (com.bigkoo.pickerview.listener), which is not served: told the
// index of each wheel whenever the user turns one.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
