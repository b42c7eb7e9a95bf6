/*
 * Shows a bottom sheet that lists course activities through a caller-built adapter, with a course
 * title and a sign-up button. Two flags set the button's label and action: a bought course calls
 * goToDetail and any other calls signUp. A shelved course disables the button whatever the bought
 * flag says. Clicks go to the hosting CourseDetailActivity, and the show and dismiss overrides
 * pair the 0.5f and 1f background-alpha calls.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.activitys.CourseDetailActivity;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.utils.ToolUtils;

public class CourseActivitiesWindow extends PopupWindow {

    private View mMenuView;
    private ImageView closeIv;
    private TextView signupTv;
    private LinearLayout popLl;
    private Activity context;
    private RecyclerView activitiesRl;

    /**
     * context must be a CourseDetailActivity or the sign-up click fails its cast. Both Boolean
     * flags must be non-null, since they are unboxed.
     */
    public CourseActivitiesWindow(Activity context, BaseRecyclerAdapter adapter,String title, Boolean isBuyFlag, Boolean shelfFlag) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        mMenuView = inflater.inflate(R.layout.pop_activities, null);
        closeIv = (ImageView) mMenuView.findViewById(R.id.closeIv);
        signupTv = (TextView) mMenuView.findViewById(R.id.signupTv);
        popLl = (LinearLayout) mMenuView.findViewById(R.id.popLl);
        activitiesRl = (RecyclerView) mMenuView.findViewById(R.id.activitiesRl);
        TextView courseTitle = (TextView) mMenuView.findViewById(R.id.courseTitle);
        courseTitle.setText(title);


        if(isBuyFlag){

            signupTv.setText("进入班级");
        }else{
            signupTv.setText("立刻报名");
        }

        // Runs after the bought check, so a shelved course overrides that label; the else branch
        // re-enables the button and resets its color.
        if(shelfFlag){
            signupTv.setText("已暂停售卖");
            signupTv.setBackgroundColor(context.getResources().getColor(R.color.color_cccccc));
            signupTv.setEnabled(false);
        }else{
            signupTv.setEnabled(true);
            signupTv.setBackgroundColor(context.getResources().getColor(R.color.color_ff4e00));
        }
        activitiesRl.setAdapter(adapter);
        activitiesRl.setLayoutManager(new LinearLayoutManager(context));
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        signupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the constructor flag, so the action matches the bought label; a shelved
                // course's disabled button does not respond to taps.
                if(isBuyFlag){
                    ((CourseDetailActivity) context).goToDetail();
                }else{
                    ((CourseDetailActivity) context).signUp();
                }
                // Dismisses after the activity call, and the dismiss override also restores the
                // background alpha.
                dismiss();
            }


        });
        // Consumes taps on the panel, so the root's dismiss listener below fires only for taps
        // outside it.
        popLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mMenuView.setOnClickListener(v -> dismiss());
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
        // A null or finishing activity skips both the show and the dimming.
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
