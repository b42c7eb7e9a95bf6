/*
 * Full-screen exam prompt that lists tag names from the passed list and offers no and yes buttons,
 * both reported to the caller's listener. The list is shown as given, with no selection or click
 * handling. Showing dims the activity background to half alpha, and dismissing restores it. Unlike
 * most popups here, it has no tap-outside-to-close handler on the root view.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.RespMainTagBean;
import com.bridalor.ykxtapp.utils.ToolUtils;

import java.util.List;

/**
 * 考试弹窗
 */
public class ChooseExamWindow extends PopupWindow {
    private View mMenuView;
    private RecyclerView tagRl;
    private TextView noTv, yesTv;
    private Activity context;

    public ChooseExamWindow(Context context) {
        super(context);
    }

    public ChooseExamWindow(Activity context, List<RespMainTagBean.DataBean> list, View.OnClickListener itemsOnClick) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_choose_exam, null);
        noTv = mMenuView.findViewById(R.id.noTv);
        yesTv = mMenuView.findViewById(R.id.yesTv);
        tagRl = mMenuView.findViewById(R.id.tagRl);
        // The item listener is null, so the rows only display tag names and react to nothing.
        BaseRecyclerAdapter<RespMainTagBean.DataBean> adapter = new BaseRecyclerAdapter<RespMainTagBean.DataBean>(list, R.layout.item_main_tag, null
        ) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespMainTagBean.DataBean model, int position) {
                // A null tag name is bound as empty text, so a recycled row never keeps the
                // previous item's name.
                if (model.getTagName() != null) {
                    holder.text(R.id.tagTv, model.getTagName());
                } else {
                    holder.text(R.id.tagTv, "");
                }
            }
        };
        tagRl.setAdapter(adapter);
        tagRl.setLayoutManager(new LinearLayoutManager(context));
        // Both buttons share the caller's listener, which can tell them apart by view id; neither
        // button dismisses the popup here.
        noTv.setOnClickListener(itemsOnClick);
        yesTv.setOnClickListener(itemsOnClick);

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
        // Returns early for a null or finishing activity, so a popup built with the
        // single-argument constructor is never shown.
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
