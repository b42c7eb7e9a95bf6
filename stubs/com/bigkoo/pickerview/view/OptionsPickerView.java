// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which is not served: up to
// three wheels of the lists set in, each independent (setNPicker), telling the change listener as they turn and
// the select listener on confirm.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Only the independent setNPicker exists here; the library's linked setPicker, where each list
 * depends on the choice in the previous wheel, has no counterpart.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels = new WheelView[3];
    private final int[] options = new int[3];
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;

    public OptionsPickerView(Context context, String title, int titleBgColor, int cancelColor, int submitColor,
                             OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        super(context, title, titleBgColor, cancelColor, submitColor);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        OnItemSelectedListener turned = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.changeListener != null) {
                    OptionsPickerView.this.changeListener.onOptionsSelectChanged(current(0), current(1), current(2));
                }
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setOnItemSelectedListener(turned);
            content.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setCyclic(cyclic1);
        wheels[1].setCyclic(cyclic2);
        wheels[2].setCyclic(cyclic3);
    }

    // A null list hides its wheel.
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setItems(wheels[0], options1Items);
        setItems(wheels[1], options2Items);
        setItems(wheels[2], options3Items);
        applyOptions();
    }

    private static void setItems(WheelView wheel, List<?> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) {
            wheel.setItems(items);
        }
    }

    public void setSelectOptions(int option1) {
        options[0] = option1;
        applyOptions();
    }

    public void setSelectOptions(int option1, int option2) {
        options[0] = option1;
        options[1] = option2;
        applyOptions();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        options[0] = option1;
        options[1] = option2;
        options[2] = option3;
        applyOptions();
    }

    private void applyOptions() {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCurrentItem(options[i]);
        }
    }

    private int current(int wheel) {
        return wheels[wheel].getVisibility() == View.GONE ? 0 : wheels[wheel].getCurrentItem();
    }

    @Override
    protected void onSubmit(View v) {
        if (selectListener != null) {
            selectListener.onOptionsSelect(current(0), current(1), current(2), v);
        }
    }
}
