/*
 * Bottom-anchored confirmation sheet for deleting a comment. The close icon and the cancel button
 * dismiss it directly, while the confirm button's click goes to the caller. It does not override
 * showAtLocation or dismiss, so it leaves the activity background alpha unchanged.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;

public class ChooseDelSayCommentWindow extends PopupWindow {
    private View mMenuView;
    private TextView sureTv, cancelTv;
    private ImageView closeIv;
    private Activity context;

    public ChooseDelSayCommentWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_del_comment, null);

        closeIv = mMenuView.findViewById(R.id.closeIv);
        sureTv = mMenuView.findViewById(R.id.sureTv);
        cancelTv = mMenuView.findViewById(R.id.cancelTv);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the confirm click leaves this class, and the caller decides whether to dismiss
        // afterwards.
        sureTv.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height wraps the content, so the window covers only the sheet and not the full
        // screen.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // Closes when a finger lifts above the top edge of rl_p. With rl_p's top at 400px, a
        // release at y=150 dismisses and a release at y=500 does not. Returning true consumes
        // every touch on the root view.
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
}
