// Stand-in for CalendarView's MonthView (com.haibin.calendarview), which is not served: draws the shown month's
// days in a grid of seven columns through the hooks its subclass overrides, with the library's paints and cell
// sizes, and tells the CalendarView which day is tapped.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MonthView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    private CalendarView calendarView;

    public MonthView(Context context) {
        super(context);
        float dp = context.getResources().getDisplayMetrics().density;
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint};
        int[] colors = {0xFF111111, 0xFFE1E1E1, 0xFF111111};
        for (int i = 0; i < texts.length; i++) {
            texts[i].setAntiAlias(true);
            texts[i].setTextAlign(Paint.Align.CENTER);
            texts[i].setColor(colors[i]);
            texts[i].setTextSize(15 * dp);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x50CFCFCF);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFEFEFEF);
        mItemHeight = (int) (56 * dp);
    }

    void setCalendarView(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    protected void onPreviewHook() {
    }

    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                isSelected ? mSelectTextPaint : mCurMonthTextPaint);
    }

    protected boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    private int rows() {
        return (calendarView.firstWeekday() + calendarView.days().size() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        setMeasuredDimension(width, rows() * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        List<Calendar> days = calendarView.days();
        int first = calendarView.firstWeekday();
        // Only the shown month's days are drawn, and the row count fits the month, whereas the
        // library's default month view fills six rows and draws the leading and trailing
        // neighbouring-month days with mOtherMonthTextPaint.
        for (int i = 0; i < days.size(); i++) {
            Calendar calendar = days.get(i);
            int x = (first + i) % 7 * mItemWidth;
            int y = (first + i) / 7 * mItemHeight;
            boolean isSelected = calendar.equals(calendarView.selected());
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    mSchemePaint.setColor(calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : 0xFFEFEFEF);
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int cell = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth) - calendarView.firstWeekday();
            List<Calendar> days = calendarView.days();
            if (cell >= 0 && cell < days.size() && !onCalendarIntercept(days.get(cell))) {
                calendarView.select(days.get(cell));
            }
        }
        return true;
    }
}
