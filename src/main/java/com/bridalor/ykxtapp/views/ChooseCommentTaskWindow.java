/*
 * Shows a full-screen popup with a star bar for rating a task. An existing rating is shown
 * read-only; otherwise the bar is editable and confirm and cancel buttons appear. The caller
 * supplies the confirm click listener and reads the chosen mark back through getStar. Showing the
 * popup dims the host Activity to half alpha and dismiss restores full alpha, so the two overrides
 * must stay paired.
 */
package com.bridalor.ykxtapp.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseCommentTaskWindow extends PopupWindow {

    private View mMenuView;
    private StarBar commentStarBar;
    private TextView cancelTv, sureTv;
    /**
     * Held as an Activity so showAtLocation can check isFinishing and both overrides can change
     * the window's alpha.
     */
    private Activity context;
    private RelativeLayout allLl;
    private LinearLayout popLl;

    public ChooseCommentTaskWindow(Context context) {
        super(context);
    }

    /**
     * A starNum above zero means the task is already rated, so the bar shows that mark, both
     * buttons are hidden and taps are ignored; zero or less gives an editable bar.
     */
    public ChooseCommentTaskWindow(final Activity context, int starNum,
                                   View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        mMenuView = inflater.inflate(R.layout.pop_task_comment, null);

        cancelTv = (TextView) mMenuView.findViewById(R.id.cancelTv);
        sureTv = (TextView) mMenuView.findViewById(R.id.sureTv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        commentStarBar = (StarBar) mMenuView.findViewById(R.id.commentStarBar);
        // Integer mode keeps the mark at whole stars, which matches getStar truncating it to int.
        commentStarBar.setIntegerMark(true);
        // 已评分时只展示星级，不可再修改
        if (starNum > 0) {
            commentStarBar.setStarMark(starNum);
            cancelTv.setVisibility(View.GONE);
            sureTv.setVisibility(View.GONE);
            commentStarBar.setClickAble(false);

        } else {
            sureTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
            commentStarBar.setClickAble(true);
        }

        // 设置按钮监听
        sureTv.setOnClickListener(itemsOnClick);
        // The empty listener consumes taps on the inner panel so they do not fall through to the
        // full-screen root view, whose listener dismisses the popup.
        popLl.setOnClickListener(v -> {

        });
        cancelTv.setOnClickListener(v -> dismiss());
        mMenuView.setOnClickListener(v -> dismiss());

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public String getStar() {
        // The float mark is cast to int and turned into text, so a mark of 3.0 yields "3".
        return "" + (int) commentStarBar.getStarMark();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null or finishing Activity skips showing, so the background is only dimmed when the
        // popup actually appears.
        if (context == null) return;
        if (context.isFinishing()) return;
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
