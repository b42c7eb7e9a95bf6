// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which is not served: a view that
// draws its lines plainly (left axis with grid and labels, x labels at the bottom, points, values, fill). It reads
// no gestures and selects nothing; animateX draws at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {

    public interface OnChartGestureListener {
    }

    public interface OnChartValueSelectedListener {
    }

    /**
     * Description and legend are kept only for their setters and are never drawn, while the
     * library draws both when they are enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Only the left axis is drawn; this right axis, which the library draws by default, is never
     * read.
     */
    private final YAxis axisRight = new YAxis();
    private LineData data;
    /**
     * The listeners are only stored and never called, unlike the library, which reports gestures
     * and taps that highlight a value.
     */
    private OnChartGestureListener gestureListener;
    private OnChartValueSelectedListener valueSelectedListener;
    /**
     * These flags are stored, but nothing reads them; the library drags, scales, pinch-zooms and
     * draws a grid background by them.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartValueSelectedListener getOnChartValueSelectedListener() {
        return valueSelectedListener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        valueSelectedListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * The duration is ignored and the lines appear at once, where the library reveals them along x
     * over durationMillis.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (xAxis.isAxisMinimumSet()) xMin = xAxis.getAxisMinimum();
        if (xAxis.isAxisMaximumSet()) xMax = xAxis.getAxisMaximum();
        if (axisLeft.isAxisMinimumSet()) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.isAxisMaximumSet()) yMax = axisLeft.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;

        int labels = Math.max(2, axisLeft.getLabelCount());
        paint.setTextSize(axisLeft.getTextSize() * dp);
        float labelWidth = 0;
        for (int i = 0; i < labels && axisLeft.isEnabled(); i++) {
            float v = yMin + (yMax - yMin) * i / (labels - 1);
            labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getValueFormatter().getFormattedValue(v)));
        }
        float left = axisLeft.isEnabled() ? labelWidth + axisLeft.getXOffset() * dp : 10 * dp;
        float right = getWidth() - 10 * dp;
        float top = 20 * dp;
        float bottom = getHeight() - (xAxis.isEnabled() ? (xAxis.getTextSize() + 2 * xAxis.getYOffset()) * dp : 10 * dp);
        float w = right - left, h = bottom - top;

        paint.setStyle(Paint.Style.FILL);
        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels; i++) {
                float v = yMin + (yMax - yMin) * i / (labels - 1);
                float y = bottom - h * (v - yMin) / (yMax - yMin);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, paint);
                }
                paint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(v), left - axisLeft.getXOffset() * dp, y + paint.getTextSize() / 3, paint);
            }
            if (axisLeft.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, top, left, bottom, paint);
            }
        }
        // The x labels always go below the plot, whatever getPosition says; the library puts them
        // at the top unless told otherwise.
        if (xAxis.isEnabled()) {
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            // Unlike the library's rounded spacing, the step starts at the granularity and doubles
            // until at most 12 intervals remain: for 0 to 30 with granularity 1 it goes 1, 2, 4,
            // giving labels 0, 4, ..., 28.
            float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1;
            while ((xMax - xMin) / step > 12) {
                step *= 2;
            }
            for (float v = xMin; v <= xMax + step / 1000; v += step) {
                float x = left + w * (v - xMin) / (xMax - xMin);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(x, top, x, bottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, bottom + (xAxis.getYOffset() + xAxis.getTextSize()) * dp, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, bottom, right, bottom, paint);
            }
        }

        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < values.size(); i++) {
                float x = left + w * (values.get(i).getX() - xMin) / (xMax - xMin);
                float y = bottom - h * (values.get(i).getY() - yMin) / (yMax - yMin);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(left + w * (values.get(values.size() - 1).getX() - xMin) / (xMax - xMin), bottom);
                fill.lineTo(left + w * (values.get(0).getX() - xMin) / (xMax - xMin), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(set.getValueTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : values) {
                float x = left + w * (e.getX() - xMin) / (xMax - xMin);
                float y = bottom - h * (e.getY() - yMin) / (yMax - yMin);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * dp, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleRadius() * dp / 2, paint);
                }
                paint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - set.getCircleRadius() * dp - 2 * dp, paint);
            }
        }
    }
}
