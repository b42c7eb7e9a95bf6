/*
 * Draws each day cell of a month grid for the haibin calendar library: a day number, a course
 * label under it for days that carry a scheme, and a diagonal strike over days the intercept check
 * rejects. The base MonthView calls onPreviewHook before drawing, then for each cell
 * onDrawSelected, onDrawScheme and onDrawText. All of them share the base class's paints and the
 * cell size held in mItemWidth and mItemHeight.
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

public class CourseMonthView extends MonthView {

    /**
     * 画笔
     */
    private Paint mDisablePaint = new Paint();

    /**
     * 圆点半径
     */
    private int mRadius;

    /**
     * 禁用日期划线的边距
     */
    private int mH;

    public CourseMonthView(Context context) {
        super(context);

        //允许绘制模糊效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        // Blur mask filters are not drawn under hardware acceleration, which is why the view is
        // put on a software layer just above.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        mDisablePaint.setColor(0xFF9F9F9F);
        mDisablePaint.setAntiAlias(true);
        mDisablePaint.setStrokeWidth(2);
        mDisablePaint.setFakeBoldText(false);


        // Inset of the strike line from each cell corner; 15 dp at density 1.5 gives 15 * 1.5 +
        // 0.5 = 23 px.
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
        // Integer division runs first, so a 100 px cell gives 100 / 6 = 16, times 2 = 32, not 33.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 15));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Returning true lets the base view go on to draw the scheme for a selected day as well;
        // no selection mark is painted here.
        return true;
    }


    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    //底部课程
        mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : Color.parseColor("#999999"));
        mSchemePaint.setTextSize(dipToPx(getContext(), 10));
        // The label is centred by hand: in a 60 px cell a 24 px wide label starts at x + 18, with
        // its baseline 1 dp above the cell's bottom edge.
        canvas.drawText(calendar.getScheme(), x + (mItemWidth - mSchemePaint.measureText(calendar.getScheme())) / 2F, y + mItemHeight - dipToPx(getContext(), 1), mSchemePaint);
        mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2, y + mTextBaseLine - dipToPx(getContext(), 1), mCurMonthTextPaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The day number sits 1 dp above the library's baseline, the same spot onDrawScheme uses.
        final float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        // The colour is set on the shared paint for every cell, since otherwise the previous
        // cell's colour would carry over.
        if (hasScheme) {
            mCurMonthTextPaint.setColor(Color.parseColor("#333333"));
        } else {
            mCurMonthTextPaint.setColor(Color.parseColor("#999999"));
        }
        canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);
        if (onCalendarIntercept(calendar)) {
            // The strike runs diagonally inside the mH inset: in a 100 px cell with mH 23 it goes
            // from (x + 23, y + 23) to (x + 77, y + 77).
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }

    /**
     * Converts dp to px, adding 0.5 before the int cast so the result rounds to the nearest pixel.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
