/*
 * Shows a full-screen, transparent popup with four tappable texts, all wired to the one click
 * listener the caller passes in, so the caller tells them apart by view id. Showing goes through
 * showAtLocation, which refuses to show for a missing or finishing activity and otherwise passes
 * 0.5f to ToolUtils.setBackgroundAlpha after showing. dismiss passes 1f, so the two calls pair up
 * around each visible period.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class ChooseServiceWindow extends PopupWindow {

    private View mMenuView;
    private Activity context;
    private TextView leftTv,rightTv,userAgreementTv,privateProtocolTv;
    private LinearLayout popLl;
    private RelativeLayout allLl;

    /**
     * Leaves context null, so showAtLocation on a window built this way returns without showing
     * anything.
     */
    public ChooseServiceWindow(Context context) {
        super(context);
    }
    /**
     * The layout is inflated without a parent, which is why the lint warning is suppressed; the
     * window size set below decides the size, not the layout root's params.
     */
    @SuppressLint("InflateParams")
    public ChooseServiceWindow(final Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_service, null);
        userAgreementTv = (TextView) mMenuView.findViewById(R.id.userAgreementTv);
        privateProtocolTv = (TextView) mMenuView.findViewById(R.id.privateProtocolTv);
        leftTv = (TextView) mMenuView.findViewById(R.id.leftTv);
        rightTv = (TextView) mMenuView.findViewById(R.id.rightTv);
        allLl = (RelativeLayout) mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        leftTv.setOnClickListener(itemsOnClick);
        rightTv.setOnClickListener(itemsOnClick);
        privateProtocolTv.setOnClickListener(itemsOnClick);
        userAgreementTv.setOnClickListener(itemsOnClick);

        // swallow clicks on the content so they don't reach the backdrop
        popLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.setContentView(mMenuView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key events such as back, and turning clipping off lets the
        // full-screen window extend past the usual screen bounds.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        // Color 0 is fully transparent, so only the inflated layout is visible over the activity.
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
        // The dimming call sits after both guards, so a skipped show leaves the background alpha
        // untouched.
        if (context.isFinishing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        ToolUtils.setBackgroundAlpha(context, 0.5f);
    }
}
