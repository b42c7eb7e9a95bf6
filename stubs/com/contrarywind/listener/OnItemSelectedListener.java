// Stand-in for Android-PickerView's wheel listener (com.contrarywind.listener), which is not served: told the
// index of the item a wheel settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
