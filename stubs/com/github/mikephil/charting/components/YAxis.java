// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which is not served: a
// vertical axis (the chart draws the left one).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
