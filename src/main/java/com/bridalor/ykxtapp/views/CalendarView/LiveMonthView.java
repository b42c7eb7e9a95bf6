/*
 * Draws month-grid day cells for the haibin calendar library, showing a day number, the scheme
 * text under it for days that have one, and a fixed placeholder label for days that do not. The
 * base MonthView calls onPreviewHook first, then for each cell onDrawSelected, onDrawScheme for
 * scheme days, and onDrawText. All of these share the base class's paints and cell size. Days
 * rejected by the intercept check also get a diagonal strike.
 */
package com.bridalor.ykxtapp.views.CalendarView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class LiveMonthView extends MonthView {


    private Paint mDisablePaint = new Paint();

    /**
     * 圆点半径
     */
    private int mRadius;

    /**
     * 禁用日期划线的边距
     */
    private int mH;

    public LiveMonthView(Context context) {
        super(context);

        //允许绘制模糊效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // A blur mask filter only takes effect on a software layer, hence the layer type set just
        // above.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        mDisablePaint.setColor(0xFF9F9F9F);
        mDisablePaint.setAntiAlias(true);
        mDisablePaint.setStrokeWidth(2);
        mDisablePaint.setFakeBoldText(false);

        // Corner inset for the strike line, rounded from dp to px by dipToPx.
        mH = dipToPx(context, 15);

        mSelectTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 15));
        mSelectedPaint.setFakeBoldText(false);

        mOtherMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mDisablePaint.setFakeBoldText(false);
        mSchemePaint.setFakeBoldText(false);
    }

    @Override
    protected void onPreviewHook() {
        // Two thirds of the cell's shorter side, using integer division first: a 90 px cell gives
        // 90 / 6 = 15, times 2 = 30.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 15));
    }



    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Returning true keeps the base view drawing the scheme for a selected day as well.
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : Color.parseColor("#999999"));
        mSchemePaint.setTextSize(dipToPx(getContext(), 10));
        // Centred by subtracting the measured text width: a 20 px label in a 60 px cell starts at
        // x + 20.
        canvas.drawText(calendar.getScheme(), x + (mItemWidth - mSchemePaint.measureText(calendar.getScheme())) / 2F, y + mItemHeight - dipToPx(getContext(), 1), mSchemePaint);
        mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        // The number is drawn in the darker colour at the same baseline onDrawText uses.
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, y + mTextBaseLine - dipToPx(getContext(), 1), mCurMonthTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The baseline is raised 1 dp above the library's text baseline.
        final float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        if (hasScheme) {
            mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        } else {
            // Days without a scheme have no scheme text, so this branch fills the label slot with
            // the placeholder instead. It sets size and colour on the shared scheme paint first,
            // because onDrawScheme may have left other values there.
            mCurMonthTextPaint.setColor(Color.parseColor("#999999"));
            mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : Color.parseColor("#999999"));
            mSchemePaint.setTextSize(dipToPx(getContext(), 10));
            canvas.drawText("无课", x + (mItemWidth - mSchemePaint.measureText("无课")) / 2F, y + mItemHeight - dipToPx(getContext(), 1), mSchemePaint);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
        // A day the intercept check rejects gets a line from the top-left to the bottom-right of
        // the cell, each end mH pixels in from its corner.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
