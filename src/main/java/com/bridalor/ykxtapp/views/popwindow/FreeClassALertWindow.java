/*
 * Shows a full-screen, focusable popup from pop_free_mine_course and, on request, animates its
 * image out of view. The Activity constructor inflates the layout, binds its views and configures
 * the window. showAtLocation shows the window only for a live activity and then calls
 * ToolUtils.setBackgroundAlpha with 0.5f, and dismiss calls it with 1f. animatorEnd hides the
 * content panel and runs a two-second slide-and-fade on imageAnima, reporting progress through the
 * listener given at construction.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class FreeClassALertWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private RelativeLayout popLl, allLl;
    private TextView titleTv,goTv,timeTv;
    private ImageView imageAnima;
    private AnimatorSet animatorSet;
    private Animator.AnimatorListener animatorListener;
    private ObjectAnimator animator,animator1;

    /**
     * Builds no content and leaves context and the views null, so the overridden showAtLocation
     * returns without showing anything.
     */
    public FreeClassALertWindow(Context context) {
        super(context);
    }

    public FreeClassALertWindow(Activity context, Animator.AnimatorListener animatorListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.context=context;
        this.animatorListener=animatorListener;
        mMenuView = inflater.inflate(R.layout.pop_free_mine_course, null);
        titleTv=mMenuView.findViewById(R.id.titleTv);
        goTv=mMenuView.findViewById(R.id.goTv);
        timeTv=mMenuView.findViewById(R.id.timeTv);
        imageAnima = mMenuView.findViewById(R.id.imageAnima);
        allLl=mMenuView.findViewById(R.id.allLl);
        popLl=mMenuView.findViewById(R.id.popLl);
        //內容區域的點擊不向外傳遞
        popLl.setOnClickListener(v -> {

        });
        //設置彈出窗體的View
        this.setContentView(mMenuView);
        //設置彈出窗體的寬
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //設置彈出窗體可獲取焦點
        this.setFocusable(true);

        // Touches outside the window are not allowed to close it, so closing is left to code that
        // calls dismiss.
        this.setOutsideTouchable(false);

        //實例化一個ColorDrawable顏色為透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //設置彈出窗體的背景
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Hides popLl with INVISIBLE, which keeps its layout space, then slides imageAnima down while
     * fading it from opaque to transparent. Both animators are played in one AnimatorSet with no
     * ordering between them, so they run together for the set's 2000 ms. The end point comes from
     * the view's current layout: with getBottom() 800 and getHeight() 200, translationY runs from
     * its current value, say 0, to 1000 pixels.
     */
    public void animatorEnd() {
        popLl.setVisibility(View.INVISIBLE);

        float curTranslationY = imageAnima.getTranslationY();
        float endTranslationY = imageAnima.getBottom() + imageAnima.getHeight();

        animator = ObjectAnimator.ofFloat(imageAnima, "translationY", curTranslationY, endTranslationY);
        animator1 = ObjectAnimator.ofFloat(imageAnima,"alpha",1.0f, 0.0f);

        animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.play(animator1);
        animatorSet.setDuration(2000);
        animatorSet.start();

        // The caller's listener is attached to the translation animator only; both animators share
        // the set's duration, so its end callback also marks the end of the fade.
        animator.addListener(animatorListener);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
