/*
 * Draws month-grid day cells for the haibin calendar library: a filled circle behind the selected
 * day, a small dot at the bottom of days with a scheme, and the day number. Days before today are
 * told apart by hasObsolete, which greys their dot and switches their number to the other-month
 * paint. The base MonthView calls onPreviewHook first, then for each cell onDrawSelected,
 * onDrawScheme and onDrawText, all using the shared paints and cell size. Days rejected by the
 * intercept check get a diagonal strike.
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

public class SingleMonthView extends MonthView {

    /**
     * Fill paint for the scheme dot; its colour is reset before every draw depending on whether
     * the day is past.
     */
    private Paint mPointPaint = new Paint();

    /**
     * 画笔
     */
    private Paint mDisablePaint = new Paint();

    /**
     * 圆点半径
     */
    private int mRadius;

    /**
     * 内容边距
     */
    private int mPadding;

    private float mPointRadius;

    /**
     * 禁用日期划线的边距
     */
    private int mH;

    public SingleMonthView(Context context) {
        super(context);

        //允许绘制模糊效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);

        // Mask filters need the software layer requested just above to be drawn.
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);

        mSchemePaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID));

        mDisablePaint.setColor(0xFF9F9F9F);
        mDisablePaint.setAntiAlias(true);
        mDisablePaint.setStrokeWidth(2);
        mDisablePaint.setFakeBoldText(false);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        // Gap between the dot's centre and the cell's bottom edge.
        mPadding = dipToPx(getContext(), 2);

        // With mPadding also 2 dp, the dot's lowest point touches the bottom edge of the cell.
        mPointRadius = dipToPx(context, 2);

        mH = dipToPx(context, 15);

        mSelectTextPaint.setFakeBoldText(false);
        mSelectedPaint.setFakeBoldText(false);
        mPointPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mDisablePaint.setFakeBoldText(false);

    }

    @Override
    protected void onPreviewHook() {
        // Selection circle radius: a 96 px cell gives 96 / 6 * 2 = 32.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 14));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        // Returning false tells the base view to skip onDrawScheme for the selected day, so its
        // dot comes only from onDrawText.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // Past days get a grey dot, today and later days the other colour.
        if (hasObsolete(calendar)) {
            mPointPaint.setColor(Color.parseColor("#FF999999"));
        } else {
            mPointPaint.setColor(Color.parseColor("#FFFF5D05"));
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 1, mPointRadius, mPointPaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The day number is drawn 1 dp above the library's baseline.
        final float baselineY = mTextBaseLine + y - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        // The dot is drawn here whenever the day has a scheme, whether or not it is selected, in
        // the same place and colours as onDrawScheme.
        if (hasScheme) {
            if (hasObsolete(calendar)) {
                mPointPaint.setColor(Color.parseColor("#FF999999"));
            } else {
                mPointPaint.setColor(Color.parseColor("#FFFF5D05"));
            }
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 1, mPointRadius, mPointPaint);
        }

        // A selected day uses the selection text paint over the circle; other days use the
        // other-month paint if already past.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, hasObsolete(calendar) ? mOtherMonthTextPaint : mCurMonthTextPaint);
        }
        // Rejected days get a corner-to-corner strike inset by mH on each side.
        if (onCalendarIntercept(calendar)) {
            canvas.drawLine(x + mH, y + mH, x + mItemWidth - mH, y + mItemHeight - mH, mDisablePaint);
        }
    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns true only for days strictly before today's date on the device clock. It compares
     * year, then month, then day, so a later year, a later month or today itself all end in false.
     * java.util.Calendar months start at 0, so 1 is added to match the 1-based month of the
     * library's Calendar: the third month is index 2 there and 3 here.
     */
    private static boolean hasObsolete(Calendar calendar) {
        java.util.Calendar nowDate = java.util.Calendar.getInstance();
        if (calendar.getYear() < nowDate.get(java.util.Calendar.YEAR)) {
            return true;
        } else if (calendar.getYear() == nowDate.get(java.util.Calendar.YEAR)) {
            if (calendar.getMonth() < nowDate.get(java.util.Calendar.MONTH) + 1) {
                return true;
            } else if (calendar.getMonth() == nowDate.get(java.util.Calendar.MONTH) + 1) {
                if (calendar.getDay() < nowDate.get(java.util.Calendar.DAY_OF_MONTH)) {
                    return true;
                }
            } else if (calendar.getMonth() > nowDate.get(java.util.Calendar.MONTH) + 1) {
                return false;
            }
        }

        return false;

    }
}
