/*
 * Shows a full-screen bottom sheet with take-photo and pick-photo actions that slides in using
 * AnimBottom. Both actions go to the caller's listener, while releasing a touch above the sheet's
 * top dismisses the window. Showing passes 0.5f to ToolUtils.setBackgroundAlpha and dismissing
 * passes 1f.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChoosePhotoPopWindow extends PopupWindow {
    private Activity context;
    private View mMenuView;
    private TextView btn_takephoto, btn_pickphoto;

    public ChoosePhotoPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_takephoto, null);
        btn_takephoto = (TextView) mMenuView.findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) mMenuView.findViewById(R.id.btn_pickphoto);
        // One listener serves both actions, so the caller distinguishes them by view; these clicks
        // do not close the sheet themselves.
        btn_takephoto.setOnClickListener(itemsOnClick);
        btn_pickphoto.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //设置触屏范围
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Compares the touch's y in root coordinates with the top of rl_p: if rl_p starts at
            // 1500, a release at y 800 dismisses and one at 1600 does not. Returning true consumes
            // every event reaching the root, even those that do not dismiss.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_p).getTop();
                int y = (int) event.getY();
                // Only the release counts, so a touch that ends over the sheet does not close it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Leaves context null, so showAtLocation returns without showing.
     */
    public ChoosePhotoPopWindow(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing, and the 0.5f alpha, when no activity is stored or it is finishing.
        if (context == null){
            return;
        }
        if (context.isFinishing()){
            return;
        }
        super.showAtLocation(parent, gravity, x, y);

        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
