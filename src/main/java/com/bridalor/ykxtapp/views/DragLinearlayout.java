/*
 * A LinearLayout the user can drag around the screen, where a touch that moves less than 5dp
 * counts as a click. onDraw caches the screen size and the view's own canvas size. The move
 * handler uses them to keep the view on screen and at least 100dp above the bottom edge. Releasing
 * after a real drag animates the horizontal translation back to zero.
 */
package com.bridalor.ykxtapp.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.bridalor.ykxtapp.App;
import com.bridalor.ykxtapp.utils.ScreenUtil;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class DragLinearlayout extends LinearLayout {

    private float width;
    private float height;
    private float mOriginalX;
    private float mOriginalY;
    private float touchX;
    private float touchY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Status bar height, subtracted from the raw Y during a drag; only the two-argument
     * constructor fills it, otherwise it stays 0.
     */
    int barHeight = 0;
    private Context context;

    public DragLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = ScreenUtil.INSTANCE.getStatusHeight(context);
        this.context = context;
    }

    public DragLinearlayout(Context context) {
        super(context);
        this.context = context;
    }

    public DragLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public DragLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        screenWidth = ScreenUtil.INSTANCE.getScreenWidth(getContext());
        screenHeight = ScreenUtil.INSTANCE.getScreenHeight(getContext());
        width = (float) canvas.getWidth();
        height = (float) canvas.getHeight();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // touchX and touchY are the finger's offset inside the view, and mOriginalX and
            // mOriginalY are the raw screen start point. Returning true keeps the later MOVE and
            // UP events coming to this view.
            case MotionEvent.ACTION_DOWN:
                clearAnimation();
                touchX = event.getX();
                touchY = event.getY();
                mOriginalX = event.getRawX();
                mOriginalY = event.getRawY();

                return true;
            case MotionEvent.ACTION_MOVE:
                // 移动距离小于5dp时不视为拖动
                if (Math.abs(event.getRawX() - mOriginalX) < ToolUtils.dip2px(App.Companion.getInstance(), 5) &&
                        Math.abs(event.getRawY() - mOriginalY) < ToolUtils.dip2px(App.Companion.getInstance(), 5)) {
                } else {
                    // Subtracting the in-view offset keeps the point under the finger fixed while
                    // the view moves.
                    float nowY = event.getRawY() - touchY - barHeight;//减去状态栏高度
                    float nowX = event.getRawX() - touchX;
                    // Clamps so the whole view stays within the cached screen width and height.
                    if (nowX < 0) {
                        nowX = 0;
                    } else if (nowX + width > screenWidth) {
                        nowX = screenWidth - width;
                    }
                    if (nowY < 0) {
                        nowY = 0;
                    } else if (nowY + height > screenHeight) {
                        nowY = screenHeight - height;
                    }
                    // This extra cap keeps the bottom edge at least 100dp above the screen bottom
                    // and overrides the earlier clamp. For example, screenHeight 2000, height 200
                    // and 100dp as 300px cap nowY at 1500.
                    if (nowY > screenHeight - height - ToolUtils.dip2px(context, 100)) {
                        nowY = screenHeight - height - ToolUtils.dip2px(context, 100);
                    }
                    setY(nowY);
                    setX(nowX);
                    invalidate();//重新执行onDraw()
                }
                return true;
            case MotionEvent.ACTION_UP:
                float centerX = getX() + width / 2;
                // Travel is measured from the DOWN point, not the last MOVE, so a drag that ends
                // back near its start still counts as a click.
                if (Math.abs(event.getRawX() - mOriginalX) < ToolUtils.dip2px(App.Companion.getInstance(), 5) &&
                        Math.abs(event.getRawY() - mOriginalY) < ToolUtils.dip2px(App.Companion.getInstance(), 5)) {
                    this.performClick();
                } else {//表示拖动结束
                    // Animates translationX from the current x value to 0 over 500ms.
                    ObjectAnimator.ofFloat(this, "translationX", getX(),
                            0).setDuration(500).start();
                }
                // The offsets are cleared after each gesture; the next DOWN sets them again.
                touchX = 0;
                touchY = 0;
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
