/*
 * Draws a grey full ring, then an orange arc over it for the progress, with the percentage text
 * centred inside. Everything fits in the largest square that fits at the view's top-left corner.
 */
package com.bridalor.ykxtapp.views.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (a lesson's study or homework progress) with the number in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The progress in percent, kept between 0 and 100. */
    public synchronized void setProgress(int progress) {
        // Values outside 0 to 100 are clamped, so 150 becomes 100 and -5 becomes 0. postInvalidate
        // lets this be called from off the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 2 * density;
        float size = Math.min(getWidth(), getHeight());
        // The stroke is centred on the oval, so insetting the oval by the stroke width keeps the
        // whole ring inside the square.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#F2F2F2"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF4E00"));
        // The arc starts at -90 degrees, the top, and sweeps clockwise: a progress of 25 gives 90
        // degrees, ending at the right.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is moved down by half of ascent plus descent (ascent is negative), so the
        // text's glyph box is centred vertically rather than its baseline.
        canvas.drawText(progress + "%", size / 2, size / 2 - (fm.ascent + fm.descent) / 2, paint);
    }
}
