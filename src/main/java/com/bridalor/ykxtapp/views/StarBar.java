/*
 * Draws five stars of fixed size and spacing, filling each from the left by the part of the mark
 * that falls on it. Both setStarMark and touches pass the mark through normalize, so starMark
 * stays between 0 and 5, either whole or at one decimal. onTouchEvent maps the finger's x to a
 * star index and a fraction within that star. It calls the listener only when the mark changes.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5. When clickable, a touch sets the mark under the
 * finger and tells the listener; setStarMark only shows a mark. With integer marks on, a mark is
 * rounded up to whole stars, else to one decimal.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILL_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Pixel sizes fixed once from density, rounded to the nearest pixel: at density 3, 20 dp is 60
     * px and 6 dp is 18 px.
     */
    private final int starSize;
    private final int starDistance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    private float starMark = 0f;
    /**
     * Read by normalize on each call, so switching it does not re-round a mark already set until
     * the next set or touch.
     */
    private boolean integerMark = false;
    private boolean clickAble = true;
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (20 * density + 0.5f);
        starDistance = (int) (6 * density + 0.5f);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public void setStarMark(float mark) {
        starMark = normalize(mark);
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    private float normalize(float mark) {
        float clamped = Math.max(0f, Math.min(STAR_COUNT, mark));
        // Clamp, then round. Without integer marks, 3.24 becomes 3.2; with them, 3.01 becomes 4
        // and 0 stays 0.
        return integerMark ? (float) Math.ceil(clamped) : Math.round(clamped * 10) / 10f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps. At density 3 that is 5 × 60 + 4 × 18 = 372 px plus padding.
        // resolveSize lets an exact parent size win, or a smaller at-most limit.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starDistance + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            buildStar(left, getPaddingTop());
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
            // Share of star i covered by the mark. With mark 3.2, stars 0 to 2 get 1, star 3 gets
            // about 0.2, and star 4 gets 0 and stays grey.
            float fill = Math.max(0f, Math.min(1f, starMark - i));
            if (fill > 0f) {
                canvas.save();
                // The gold star is clipped to the left fill fraction of its box and drawn over the
                // grey one, so a partial mark shows a partly filled star.
                canvas.clipRect(left, getPaddingTop(), left + starSize * fill, getPaddingTop() + starSize);
                paint.setColor(FILL_COLOR);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        // Ten points 36 degrees apart alternate between the outer radius and an inner one of 0.4
        // times it. Starting straight up at minus 90 degrees, they trace the five-pointed outline.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble || !isEnabled()) {
            return false;
        }
        float x = event.getX() - getPaddingLeft();
        // A touch left of the first star counts as position 0.
        if (x < 0) {
            x = 0;
        }
        // At density 3 one star plus its gap is 78 px. x = 100 gives index 1 and within (100 − 78)
        // / 60 ≈ 0.37, so the mark is 1.4. A point inside a gap gives within 1, filling the star
        // before it. Positions past the last star are clamped to 5 by normalize.
        int index = (int) (x / (starSize + starDistance));
        float within = Math.min(1f, (x - index * (starSize + starDistance)) / starSize);
        float mark = normalize(index + within);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Compared after normalize, so moves that round to the same mark cause no redraw
                // and no callback.
                if (mark != starMark) {
                    starMark = mark;
                    invalidate();
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(starMark);
                    }
                }
                // The click is reported once, on the final up, after the new mark is stored.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as cancel, are consumed but leave the mark unchanged.
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
