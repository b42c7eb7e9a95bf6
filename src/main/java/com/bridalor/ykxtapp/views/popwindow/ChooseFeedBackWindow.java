/*
 * Bottom-sliding feedback sheet that collects a star rating and text, then publishes them itself
 * instead of calling a caller's listener. On send it checks that at least one star is chosen,
 * posts a CommentInfoEvent on the default EventBus and dismisses, so subscribers to that event
 * receive the rating. The star label updates as the mark changes, and a finger lift above rl_p
 * closes the sheet. Showing dims the activity background until dismiss restores it.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.event.CommentInfoEvent;
import com.bridalor.ykxtapp.utils.ToastUtil;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.StarBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价弹窗
 */
public class ChooseFeedBackWindow extends PopupWindow {
    private View mMenuView;
    private StarBar starBar;
    private TextView starNumTv, sendTv;
    private EditText contentEt;
    private Activity context;

    public ChooseFeedBackWindow(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_feedback_comment, null);
        starBar = mMenuView.findViewById(R.id.starBar);
        starNumTv = mMenuView.findViewById(R.id.starNumTv);
        sendTv = mMenuView.findViewById(R.id.sendTv);
        contentEt = mMenuView.findViewById(R.id.contentEt);

        // Uses whole-star marks and starts at five.
        starBar.setIntegerMark(true);
        starBar.setStarMark(5);
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Maps marks 1 through 5 to fixed labels; any other value, such as 0, leaves the
                // label unchanged.
                if (mark == 1) {
                    starNumTv.setText("一星");
                } else if (mark == 2) {
                    starNumTv.setText("二星");
                } else if (mark == 3) {
                    starNumTv.setText("三星");
                } else if (mark == 4) {
                    starNumTv.setText("四星");
                } else if (mark == 5) {
                    starNumTv.setText("五星");
                }
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mark below 1 shows a toast and keeps the sheet open.
                if (starBar.getStarMark() < 1) {
                    ToastUtil.showShort(context, "请选择评价星级");
                    return;
                }
                // The mark is sent as a float string, so four stars arrives as "4.0". The comment
                // text may be empty.
                EventBus.getDefault().post(new CommentInfoEvent(starBar.getStarMark() + "", contentEt.getText().toString()));
                dismiss();
            }
        });

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // A finger lift above rl_p's top closes the sheet, and every touch on the root view is
        // consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.rl_p).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Does nothing for a missing or finishing activity, leaving the background undimmed.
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
