/*
 * Builds a share sheet that slides in from the bottom, with four option rows that all report to
 * one caller-supplied click listener and are told apart by view id. Both Activity constructors
 * inflate the same layout and wire the same rows and touch handler. The three-argument one can
 * also force the circle-of-friends row visible. A touch listener on the root dismisses the sheet
 * when a finger lifts above the panel's top edge. showAtLocation and dismiss pair the 0.5f and 1f
 * background-alpha calls.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseShareWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private LinearLayout ll_wxCircleFriends,ll_sendWxFriend,ll_QQFriend,ll_microblog;

    /**
     * Leaves context null, so showAtLocation returns without showing anything.
     */
    public ChooseShareWindow(Context context) {
        super(context);
    }
    /**
     * The layout is inflated without a parent, so the MATCH_PARENT size set below, not the layout
     * root's params, decides the window size.
     */
    @SuppressLint("InflateParams")
    public ChooseShareWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_shape, null);
        ll_wxCircleFriends = (LinearLayout) mMenuView.findViewById(R.id.ll_wxCircleFriends);
        ll_sendWxFriend = (LinearLayout) mMenuView.findViewById(R.id.ll_sendWxFriend);
        ll_QQFriend = (LinearLayout) mMenuView.findViewById(R.id.ll_QQFriend);
        ll_microblog = (LinearLayout) mMenuView.findViewById(R.id.ll_microblog);
        ll_wxCircleFriends.setOnClickListener(itemsOnClick);
        ll_sendWxFriend.setOnClickListener(itemsOnClick);
        ll_QQFriend.setOnClickListener(itemsOnClick);
        ll_microblog.setOnClickListener(itemsOnClick);

        // dismiss when the touch is released above the panel
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top is read again on every event, so it reflects the current layout:
                // with the panel top at 800, a release at y 500 dismisses and a release at y 900
                // does not.
                int height = mMenuView.findViewById(R.id.rl_p).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true for every event, including the down event, keeps the root
                // receiving the rest of the gesture, so the up event reaches the check above.
                return true;
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back, and turning clipping off lets the
        // full-screen window extend past the usual screen bounds.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        // Color 0 is fully transparent, so the full-screen window shows only the inflated layout
        // over the activity.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Same setup as the two-argument constructor, plus the choice to show the circle-of-friends
     * row.
     */
    public ChooseShareWindow(final Activity context, boolean isShowCircleOfFriends, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_shape, null);
        ll_wxCircleFriends = (LinearLayout) mMenuView.findViewById(R.id.ll_wxCircleFriends);
        ll_sendWxFriend = (LinearLayout) mMenuView.findViewById(R.id.ll_sendWxFriend);
        ll_QQFriend = (LinearLayout) mMenuView.findViewById(R.id.ll_QQFriend);
        ll_microblog = (LinearLayout) mMenuView.findViewById(R.id.ll_microblog);
        ll_wxCircleFriends.setOnClickListener(itemsOnClick);
        ll_sendWxFriend.setOnClickListener(itemsOnClick);
        ll_QQFriend.setOnClickListener(itemsOnClick);
        ll_microblog.setOnClickListener(itemsOnClick);

        // dismiss when the touch is released above the panel
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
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

        // Only a true value changes visibility; false leaves the row as the layout defines it.
        if(isShowCircleOfFriends){
            ll_wxCircleFriends.setVisibility(View.VISIBLE);
        }

        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        this.setBackgroundDrawable(new ColorDrawable(0));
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
        // Returns before super.showAtLocation for a null or finishing activity, so nothing is
        // shown and the background alpha is not changed.
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
