package com.bridalor.ykxtapp.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A badge drawn in the text (the 讲师 / 助教 labels of the chat): the spanned characters in their own
 * size and colour, on a rounded background of the given colour and style. Sizes are in pixels:
 * radius of the corners, margin left of the badge, and the padding round the text.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final Paint.Style style;
    private final int textColor;
    private final int bgColor;
    private final int textSize;
    private final int radius;
    private final int marginLeft;
    private final int paddingLeft;
    private final int paddingRight;
    private final int paddingTop;
    private final int paddingBottom;

    public RoundBackgroundColorSpan(Paint.Style style, int textColor, int bgColor, int textSize, int radius,
                                    int marginLeft, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        this.style = style;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.textSize = textSize;
        this.radius = radius;
        this.marginLeft = marginLeft;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    private float textWidth(Paint paint, CharSequence text, int start, int end) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        float width = paint.measureText(text, start, end);
        paint.setTextSize(oldSize);
        return width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (marginLeft + paddingLeft + textWidth(paint, text, start, end) + paddingRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();
        Paint.Style oldStyle = paint.getStyle();

        paint.setTextSize(textSize);
        float width = paint.measureText(text, start, end);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float centre = (top + bottom) / 2f;
        RectF rect = new RectF(x + marginLeft, centre - textHeight / 2 - paddingTop,
                x + marginLeft + paddingLeft + width + paddingRight, centre + textHeight / 2 + paddingBottom);
        paint.setColor(bgColor);
        paint.setStyle(style);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + marginLeft + paddingLeft, centre - (metrics.ascent + metrics.descent) / 2, paint);

        paint.setColor(oldColor);
        paint.setTextSize(oldSize);
        paint.setStyle(oldStyle);
    }
}
