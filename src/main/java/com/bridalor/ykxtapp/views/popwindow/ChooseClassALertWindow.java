/*
 * Shows a full-screen course reminder on a transparent background, with a title, an optional
 * watched-up-to time and a go button whose click is passed to the caller. The second constructor
 * does all the setup. The one-argument constructor leaves context null, which makes showAtLocation
 * return without showing. Showing dims the host activity's background to half alpha, and dismiss
 * restores full alpha.
 */
package com.bridalor.ykxtapp.views.popwindow;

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
import com.tencent.liteav.demo.play.utils.TCTimeUtils;

public class ChooseClassALertWindow extends PopupWindow {
    private View mMenuView;
    private Activity context;
    private TextView titleTv, timeTv, goTv;
    private ImageView closeIv;
    private RelativeLayout allLl, popLl;

    public ChooseClassALertWindow(Context context) {
        super(context);
    }

    public ChooseClassALertWindow(Activity context, String title, String study_end_time, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_alert_mine_course, null);

        titleTv = (TextView) mMenuView.findViewById(R.id.titleTv);
        goTv = (TextView) mMenuView.findViewById(R.id.goTv);
        timeTv = (TextView) mMenuView.findViewById(R.id.timeTv);
        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = (RelativeLayout) mMenuView.findViewById(R.id.popLl);

        goTv.setOnClickListener(itemsOnClick);
        // A non-empty study_end_time must be a whole-number string, because Long.parseLong throws
        // NumberFormatException otherwise. When it is null or empty, timeTv keeps the text from
        // its layout.
        if (study_end_time != null && !study_end_time.isEmpty()) {
            timeTv.setText("已观看至" + TCTimeUtils.formattedTime(Long.parseLong(study_end_time)));
        }
        if (title != null) {
            titleTv.setText(title);
        }

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes the card clickable, so taps inside it are consumed there and
        // never reach the root view's dismissing listener.
        popLl.setOnClickListener(view -> {
        });
        // Taps on the surrounding full-screen area fall through to the root view and close the
        // popup.
        mMenuView.setOnClickListener(view -> dismiss());

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Returns without showing when the activity is missing or finishing, so the background is
        // never dimmed for a popup that is not on screen.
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
