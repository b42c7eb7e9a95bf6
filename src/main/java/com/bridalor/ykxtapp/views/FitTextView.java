/*
 * Single-line TextView that shrinks its font in 1px steps whenever its text or width changes,
 * until the text fits between the paddings.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that makes its text smaller when the text is wider than the view.
 */
public class FitTextView extends AppCompatTextView {

    /**
     * Upper bound recorded at construction. fit() never changes it, so shorter text grows back
     * toward it.
     */
    private float maxTextSize;

    public FitTextView(Context context) {
        this(context, null);
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w);
    }

    private void fit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Covers layout before a width exists, and calls that arrive before the constructor has
        // recorded maxTextSize.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        String text = getText().toString();
        // Example: text measuring 300px at 40px, with 250px available, steps down to about 33px,
        // the first size whose width is at most 250. The loop stops at 1px even if the text still
        // overflows.
        while (size > 1 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
