/*
 * Draws a three-by-three prize grid with a start button in the middle. Tapping and releasing the
 * button runs a 5-second animation that steps a highlight around the eight outer cells and stops
 * on index mLuckNum. Cell rectangles are rebuilt in onSizeChanged. onDraw paints the prize
 * bitmaps, covers every outer cell except the highlighted one with a background bitmap, then
 * paints the centre button. When the spin ends, the listener gets the stopping index and the
 * matching mLuckStr entry.
 */
package com.bridalor.ykxtapp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class NineLuckPan extends View {

    private int mRectSize;
    private float mStrokWidth = 5f;
    private Paint mPaint;
    private ArrayList<RectF> mRects;
    private int[] mItemColor = {0xff00ff00, 0xffff0000};
    private boolean mClickStartFlag = false;
    private ValueAnimator mAnimator;
    private Context context;
    /**
     * Number of full laps the highlight makes before travelling on to mLuckNum.
     */
    private int mRepeatCount = 3;
    /**
     * Value the next spin counts from; set to mLuckNum after each spin so the highlight continues
     * from where it stopped.
     */
    private int mStartLuckPosition = 0;
    /**
     * Target cell index 0 to 7, in the clockwise order built by initRect.
     */
    private int mLuckNum = 3;
    /**
     * Highlighted outer cell; -1 means none, so every cell shows the background bitmap until the
     * first spin.
     */
    private int mPosition = -1;
    /**
     * Gap between cells, in dp.
     */
    private int landSpace = 8;

    public NineLuckPan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.context = context;
    }

    public NineLuckPan(Context context) {
        this(context, null);
    }

    public NineLuckPan(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private List<Bitmap> mImgs = new ArrayList<>();
    private String[] mLuckStr = {"豆腐", "鸡腿", "米饭", "卷心菜", "南瓜",
            "糖葫芦", "大虾", "香肠"};

    public Bitmap getCenterButtonImage() {
        return centerButtonImage;
    }

    public void setCenterButtonImage(Bitmap centerButtonImage) {
        this.centerButtonImage = centerButtonImage;
        invalidate();
    }

    private Bitmap centerButtonImage;

    public int getmLuckNum() {
        return mLuckNum;
    }

    public void setmLuckNum(int mLuckNum) {
        this.mLuckNum = mLuckNum;
    }

    public List<Bitmap> getmImgs() {
        return mImgs;
    }


    public void setmImgs(List<Bitmap> mImgs) {
        this.mImgs = mImgs;
        invalidate();
    }

    public String[] getmLuckStr() {
        return mLuckStr;
    }


    public void setmLuckStr(String[] mLuckStr) {
        this.mLuckStr = mLuckStr;
        invalidate();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokWidth);
        mRects = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Three cells plus two 8dp gaps fill the shorter side. For example, a 1000px square at
        // density 2 subtracts 32px and gives 322px cells starting at x 0, 338 and 676.
        mRectSize = (Math.min(w, h) - ToolUtils.dip2px(context, 16)) / 3;
        mRects.clear();
        initRect();
    }

    // 按顺时针依次生成外圈8个格子，最后一个为中间的按钮
    private void initRect() {

        // Top row, left to right, indices 0 to 2; each is shifted right by one gap per preceding
        // column.
        for (int x = 0; x < 3; x++) {
            if (x == 0) {
                RectF rectF = new RectF(mRectSize * x, 0, mRectSize * (x + 1), mRectSize);
                mRects.add(rectF);
            } else if (x == 1) {
                RectF rectF = new RectF(mRectSize * x + ToolUtils.dip2px(context, landSpace), 0, mRectSize * (x + 1) + ToolUtils.dip2px(context, landSpace), mRectSize);
                mRects.add(rectF);
            } else if (x == 2) {
                RectF rectF = new RectF(mRectSize * x + ToolUtils.dip2px(context, landSpace * 2), 0, mRectSize * (x + 1) + ToolUtils.dip2px(context, landSpace * 2), mRectSize);
                mRects.add(rectF);
            }

        }

        // Index 3, the right column's middle cell, anchored to the view's right edge.
        mRects.add(new RectF(getWidth() - mRectSize, mRectSize + ToolUtils.dip2px(context, landSpace), getWidth(), mRectSize * 2 + ToolUtils.dip2px(context, landSpace)));

        // Bottom row right to left, indices 4 to 6; counting y down from 3 makes 4 - y the cell's
        // column counted from the right.
        for (int y = 3; y > 0; y--) {
            if (y == 3) {
                RectF rectF = new RectF(getWidth() - mRectSize * (4 - y), mRectSize * 2 + ToolUtils.dip2px(context, landSpace * 2), (y - 3) * mRectSize + getWidth(), mRectSize * 3 + ToolUtils.dip2px(context, landSpace * 2));
                mRects.add(rectF);
            } else if (y == 2) {
                RectF rectF = new RectF(getWidth() - mRectSize * (4 - y) - ToolUtils.dip2px(context, landSpace), mRectSize * 2 + ToolUtils.dip2px(context, landSpace * 2), (y - 3) * mRectSize + getWidth() - ToolUtils.dip2px(context, landSpace), mRectSize * 3 + ToolUtils.dip2px(context, landSpace * 2));
                mRects.add(rectF);
            } else if (y == 1) {
                RectF rectF = new RectF(0, mRectSize * 2 + ToolUtils.dip2px(context, landSpace * 2), (y - 3) * mRectSize + getWidth() - ToolUtils.dip2px(context, landSpace * 2), mRectSize * 3 + ToolUtils.dip2px(context, landSpace * 2));
                mRects.add(rectF);
            }
        }

        // Index 7 is the left middle cell and index 8 the centre button, which onTouchEvent and
        // drawRects pick out by that position.
        mRects.add(new RectF(0, mRectSize + ToolUtils.dip2px(context, landSpace), mRectSize, mRectSize * 2 + ToolUtils.dip2px(context, landSpace)));

        mRects.add(new RectF(mRectSize + ToolUtils.dip2px(context, landSpace), mRectSize + ToolUtils.dip2px(context, landSpace), mRectSize * 2 + ToolUtils.dip2px(context, landSpace), mRectSize * 2 + ToolUtils.dip2px(context, landSpace)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on DOWN lets this view receive the UP; the flag records whether the press
        // began on the centre button.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mRects.get(8).contains(event.getX(), event.getY())) {
                mClickStartFlag = true;
            } else {
                mClickStartFlag = false;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && mClickStartFlag) {
            // A spin starts only when press and release both fall inside the button and no earlier
            // spin is still running.
            if (mRects.get(8).contains(event.getX(), event.getY())
                    && (mAnimator == null || !mAnimator.isRunning())) {
                startAnim();
            }
            mClickStartFlag = false;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Backgrounds are drawn after the images and hide them everywhere except the highlighted
        // cell.
        drawImages(canvas);
        drawRects(canvas);
    }

    private void drawImages(Canvas canvas) {
        for (int x = 0; x < mRects.size(); x++) {
            RectF rectF = mRects.get(x);
            float left = rectF.centerX() - mRectSize / 2;
            float top = rectF.centerY() - mRectSize / 2;


            // Only the eight outer cells take prize images, indexed by the same clockwise position
            // as mRects; each is scaled to mRectSize square and centred on its cell.
            if (mImgs.size() > 0 && x < 8 && mImgs.get(x) != null) {
                Bitmap bitmap = mImgs.get(x);
                canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, mRectSize, mRectSize, false), left, top, null);
            }

        }
    }

    private void drawRects(Canvas canvas) {
        for (int x = 0; x < mRects.size(); x++) {
            RectF rectF = mRects.get(x);
            float left = rectF.centerX() - mRectSize / 2;
            float top = rectF.centerY() - mRectSize / 2;

            // The centre cell draws the button image if one has been set, and nothing otherwise.
            if (x == 8) {
                if (centerButtonImage != null) {
                    canvas.drawBitmap(Bitmap.createScaledBitmap(centerButtonImage, mRectSize, mRectSize, false), left, top, null);
                }
            } else {
                // 选中的格子不覆盖背景图，露出下面的奖品图片
                if (mPosition == x) {
                    // Colour 0 is fully transparent, so this fill leaves the prize image
                    // underneath visible.
                    mPaint.setColor(0);
                    canvas.drawRect(rectF, mPaint);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_draw_luck_bg);
                    canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, mRectSize, mRectSize, false), left, top, null);
                }


            }
        }

    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
        invalidate();
    }

    private void startAnim() {
        // Counts from mStartLuckPosition to mRepeatCount*8 + mLuckNum; with the defaults that is 0
        // to 27, and 27 % 8 lands on cell 3 after three laps. Later spins start at mLuckNum, so
        // the end cell is the same and the path is slightly shorter.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * 8 + mLuckNum).setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Modulo 8 maps the running count onto the outer cells, wrapping after index 7.
                setPosition(animatedValue % 8);
            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // mPosition here holds the last value from the update listener, which for the
                // final count equals mLuckNum % 8.
                mStartLuckPosition = mLuckNum;
                if (onLuckPanAnimEndListener != null) {
                    onLuckPanAnimEndListener.onAnimEnd(mPosition, mLuckStr[mPosition]);
                }
            }
        });
        // Kept so onTouchEvent can refuse a new spin while this one runs.
        mAnimator = valueAnimator;
        valueAnimator.start();
    }

    /**
     * Called when a spin ends, with the stopping cell index and its label.
     */
    public interface OnLuckPanAnimEndListener {
        void onAnimEnd(int position, String luckStr);
    }

    private OnLuckPanAnimEndListener onLuckPanAnimEndListener;

    public OnLuckPanAnimEndListener getOnLuckPanAnimEndListener() {
        return onLuckPanAnimEndListener;
    }

    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener onLuckPanAnimEndListener) {
        this.onLuckPanAnimEndListener = onLuckPanAnimEndListener;
    }

}
