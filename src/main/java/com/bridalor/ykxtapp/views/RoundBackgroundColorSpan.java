package com.bridalor.ykxtapp.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A role badge inside a chat or answer line ("讲师", "助教"): the covered text drawn in textColor, in
 * textSize px, on a rounded rectangle of bgColor. padding is the room left and right of the text,
 * margin the room after the badge; the badge's top corners are rounded by radiusTL/radiusTR and
 * its bottom ones by radiusBL/radiusBR (the larger of each pair is used).
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final Paint.Style style;
    private final int textColor;
    private final int bgColor;
    private final int textSize;
    private final int padding;
    private final int margin;
    private final int radiusTL;
    private final int radiusTR;
    private final int radiusBL;
    private final int radiusBR;

    public RoundBackgroundColorSpan(Paint.Style style, int textColor, int bgColor, int textSize, int padding, int margin,
                                    int radiusTL, int radiusTR, int radiusBL, int radiusBR) {
        this.style = style;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.textSize = textSize;
        this.padding = padding;
        this.margin = margin;
        this.radiusTL = radiusTL;
        this.radiusTR = radiusTR;
        this.radiusBL = radiusBL;
        this.radiusBR = radiusBR;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint badge = badgePaint(paint);
        return (int) badge.measureText(text, start, end) + 2 * padding + margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint badge = badgePaint(paint);
        float width = badge.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics metrics = badge.getFontMetrics();
        float badgeTop = y + metrics.ascent;
        float badgeBottom = y + metrics.descent;
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();
        paint.setColor(bgColor);
        paint.setStyle(style);
        float radius = Math.max(Math.max(radiusTL, radiusTR), Math.max(radiusBL, radiusBR));
        canvas.drawRoundRect(new RectF(x, badgeTop, x + width, badgeBottom), radius, radius, paint);
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        badge.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y, badge);
    }

    private Paint badgePaint(Paint paint) {
        Paint badge = new Paint(paint);
        badge.setTextSize(textSize);
        return badge;
    }
}
