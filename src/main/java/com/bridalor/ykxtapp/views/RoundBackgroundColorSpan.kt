package com.bridalor.ykxtapp.views

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a small badge (the "讲师"/"助教" labels of the chat and question lists): a
 * rounded rectangle in bgColor, painted with paintStyle, with the text in textColor at textSize px
 * inside it. rect1Padding is the horizontal padding inside the badge, rect2Padding the gap kept
 * after it; rectTL/rectTR are the corner radii at the top and rectBL/rectBR those at the bottom.
 */
class RoundBackgroundColorSpan(
    private val paintStyle: Paint.Style,
    private val textColor: Int,
    private val bgColor: Int,
    private val textSize: Int,
    private val rect1Padding: Int,
    private val rect2Padding: Int,
    private val rectTL: Int,
    private val rectTR: Int,
    private val rectBL: Int,
    private val rectBR: Int
) : ReplacementSpan() {

    private var width = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val badgePaint = Paint(paint)
        badgePaint.textSize = textSize.toFloat()
        width = (badgePaint.measureText(text, start, end) + rect1Padding * 2).toInt()
        return width + rect2Padding
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldColor = paint.color
        val oldStyle = paint.style
        val oldSize = paint.textSize
        paint.textSize = textSize.toFloat()
        val metrics = paint.fontMetrics
        val textHeight = metrics.descent - metrics.ascent
        val centerY = y + (paint.fontMetrics.descent + paint.fontMetrics.ascent) / 2
        val rect = RectF(x, centerY - textHeight / 2, x + width, centerY + textHeight / 2)
        paint.color = bgColor
        paint.style = paintStyle
        val topRadius = (rectTL + rectTR) / 2f
        val bottomRadius = (rectBL + rectBR) / 2f
        canvas.drawRoundRect(rect, maxOf(topRadius, bottomRadius), maxOf(topRadius, bottomRadius), paint)
        paint.color = textColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text ?: "", start, end, x + rect1Padding, y.toFloat(), paint)
        paint.color = oldColor
        paint.style = oldStyle
        paint.textSize = oldSize
    }
}
