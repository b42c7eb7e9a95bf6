// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which is not served:
// turns a value into the text drawn for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
