/*
 * Lets a view be dragged with one finger and keep its new place. On a press the listener records
 * the screen size and where the touch sits inside the view. Each move then lays the view out under
 * the finger, held inside the screen. On release it writes the position into layout params and
 * reports it through the drag callback, and it also reports a click when the finger barely moved.
 */
package com.bridalor.ykxtapp.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridalor.ykxtapp.App;

public class OnDragTouchListener implements View.OnTouchListener {
    private OnDraggableClickListener mListener;
    private float mOriginalX;
    private float mOriginalY;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Offset from the view's left and top edges to the touch point, taken on press so the view
     * does not jump to put its corner under the finger.
     */
    private float mDistanceY;
    private float mDistanceX;

    /**
     * Position from the latest move, or the one taken on press; startAutoPull reads left and top
     * on release.
     */
    private int left,right,top,bottom;

    private Context context;
    /**
     * 标识符,这个View是否有自动贴近屏幕边缘
     */
    private boolean hasAutoPullToBorder;

    public OnDragTouchListener(Context context) {
        this.context = context;
    }

    public OnDragTouchListener(boolean isAutoPullToBorder, Context context) {
        this.hasAutoPullToBorder = isAutoPullToBorder;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed by returning true, so clicks are raised by hand on release
        // instead of by the view's default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Screen size is read again on each press, so a rotation between drags is picked
                // up.
                mScreenWidth = v.getResources().getDisplayMetrics().widthPixels;
                mScreenHeight = v.getResources().getDisplayMetrics().heightPixels;
                mOriginalX = event.getRawX();
                mOriginalY = event.getRawY();
                mDistanceX = event.getRawX() - v.getLeft();
                mDistanceY = event.getRawY() - v.getTop();
                left = v.getLeft();
                top = v.getTop();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a press at raw x 300 with the view's left at 250 gives an offset of 50,
                // so a move to raw x 420 puts left at 370.
                left = (int) (event.getRawX() - mDistanceX);
                top = (int) (event.getRawY() - mDistanceY);
                right = left + v.getWidth();
                bottom = top + v.getHeight();
                if (left < 0) {
                    left = 0;
                    right = left + v.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + v.getHeight();
                }
                // Right and bottom are checked after left and top, so when both sides apply the
                // far edge wins. Example: a 200 px wide view moved to left 950 on a 1080 px screen
                // has right 1150, which is clamped to 1080 with left 880.
                if (right > mScreenWidth) {
                    right = mScreenWidth;
                    left = right - v.getWidth();
                }
                if (bottom > mScreenHeight) {
                    bottom = mScreenHeight;
                    top = bottom - v.getHeight();

                }
                // layout only moves the view until the parent next lays out, which is why release
                // stores the place in layout params.
                v.layout(left, top, right, bottom);
                break;

            case MotionEvent.ACTION_UP:
                // Uses left and top from the last MOVE. A release with no move uses the view's
                // position recorded on DOWN.
                startAutoPull(v);
                // A tap needs the finger to end within 5 dp of the press point on both axes. The
                // drag report has already gone out by then, and performClick runs either way.
                if (Math.abs(event.getRawX() - mOriginalX) < ToolUtils.dip2px(App.Companion.getInstance(), 5)&&
                        Math.abs(event.getRawY() - mOriginalY) < ToolUtils.dip2px(App.Companion.getInstance(), 5)) {
                    if (mListener!=null){
                        mListener.onClick(v);
                    }
                }
                v.performClick();
                break;
        }
        return true;
    }

    public OnDraggableClickListener getOnDraggableClickListener() {
        return this.mListener;
    }

    public void setOnDraggableClickListener(OnDraggableClickListener listener) {
        this.mListener = listener;
    }

    public interface OnDraggableClickListener {
        void onDragged(View view, int l, int t);

        void onClick(View view);
    }


    public boolean isHasAutoPullToBorder() {
        return hasAutoPullToBorder;
    }

    public void setHasAutoPullToBorder(boolean hasAutoPullToBorder) {
        this.hasAutoPullToBorder = hasAutoPullToBorder;
    }

    private void startAutoPull(View v) {
        // Fixed 100 by 75 dp params replace whatever size the view had, with the dragged left and
        // top carried as margins so the position outlasts the next layout pass.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ToolUtils.dip2px(context, 100), ToolUtils.dip2px(context, 75));
        layoutParams.setMargins(left, top, 0, 0);
        v.setLayoutParams(layoutParams);
        if (this.mListener != null) {
            this.mListener.onDragged(v, left, top);
        }
    }
}
