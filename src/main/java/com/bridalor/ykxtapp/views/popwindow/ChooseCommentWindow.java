/*
 * Bottom-sliding rating sheet with a star bar, a three-column grid of selectable tags, a comment
 * field and a send button whose click goes to the caller. The caller fills it through setData,
 * setList and setTitle, and reads the result back through getTag and getComment. setEnable
 * switches it between an editable form and a read-only view. Star changes go to the caller's
 * listener, while tag clicks are handled here and update tagId and starList in place. Showing dims
 * the activity background and dismissing restores it.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.RespStarTagBean;
import com.bridalor.ykxtapp.utils.ToolUtils;
import com.bridalor.ykxtapp.views.StarBar;
import com.bridalor.ykxtapp.views.decoration.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */
public class ChooseCommentWindow extends PopupWindow {
    private View mMenuView;
    private TextView titleTv, sendTv, numTv;
    private EditText commentEt;
    private Activity context;
    private RelativeLayout allLl;
    private LinearLayout popLl;
    private StarBar appraiseSb;
    private RecyclerView appraiseRl;
    /**
     * Bound to starList, and setList changes that same list before refreshing, so the click
     * handler's positions always index what is shown.
     */
    private BaseRecyclerAdapter<RespStarTagBean.DataBean> adapter;
    private ArrayList<RespStarTagBean.DataBean> starList = new ArrayList<>();
    /**
     * Id of the selected tag, empty when none is selected. Tag clicks set it, and setTitle
     * overwrites it.
     */
    private String tagId = "";

    public ChooseCommentWindow(Context context) {
        super(context);
    }

    public ChooseCommentWindow(Activity context, View.OnClickListener itemsOnClick, StarBar.OnStarChangeListener listener) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_comment, null);

        appraiseSb = mMenuView.findViewById(R.id.appraiseSb);
        allLl = mMenuView.findViewById(R.id.allLl);
        popLl = mMenuView.findViewById(R.id.popLl);
        appraiseRl = mMenuView.findViewById(R.id.appraiseRl);
        commentEt = mMenuView.findViewById(R.id.commentEt);
        numTv = mMenuView.findViewById(R.id.numTv);
        titleTv = mMenuView.findViewById(R.id.titleTv);
        sendTv = mMenuView.findViewById(R.id.sendTv);

        // Starts at five stars and cannot be changed by touch until setEnable(true) turns input
        // on.
        appraiseSb.setStarMark(5f);
        appraiseSb.setIntegerMark(true);
        appraiseSb.setClickAble(false);

        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration.Builder(context).
                setHorizontalSpan(R.dimen.common_vew_column_padding).
                setVerticalSpan(R.dimen.common_vew_column_padding).
                setColorResource(R.color.white).
                setShowLastLine(false).
                build();
        // Three tags per row, so seven tags lay out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        appraiseRl.addItemDecoration(dividerGridItemDecoration);
        appraiseRl.setLayoutManager(gridLayoutManager);
        adapter = new BaseRecyclerAdapter<RespStarTagBean.DataBean>(starList, R.layout.item_appraise, (parent, view, position, id) -> {
            // The enabled state of sendTv doubles as the edit flag set by setEnable, so tags
            // cannot be toggled in read-only mode.
            if (sendTv.isEnabled()) {
                // Only one id is tracked. Checking a tag stores its id; unchecking a tag keeps the
                // id of another checked tag, or clears it to empty when none is left.
                starList.get(position).setCheck(!starList.get(position).isCheck());
                if (starList.get(position).isCheck()) {
                    tagId = starList.get(position).getId();
                } else {
                    tagId = "";
                    for (RespStarTagBean.DataBean bean : starList) {
                        if (bean.isCheck()) {
                            tagId = bean.getId();
                            break;
                        }
                    }
                }
                // Rebinds every row so that each tag's colours follow its new isCheck value.
                adapter.notifyDataSetChanged();
            }
        }) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespStarTagBean.DataBean model, int position) {
                holder.text(R.id.titleTv, model.getTagText());
                // Checked tags get white text and the ff4e00 shape; unchecked tags get
                // color_1A1A1A text and the f2f2f2 shape.
                if (model.isCheck()) {
                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_3dp);
                } else {
                    ((TextView) holder.findViewById(R.id.titleTv)).setTextColor(ContextCompat.getColor(context, R.color.color_1A1A1A));
                    holder.findViewById(R.id.titleTv).setBackgroundResource(R.drawable.shape_ellipse_solid_f2f2f2_3dp);
                }
            }
        };
        appraiseRl.setAdapter(adapter);

        appraiseSb.setOnStarChangeListener(listener);

        sendTv.setOnClickListener(itemsOnClick);
        popLl.setOnClickListener(view -> {
        });
        mMenuView.setOnClickListener(view -> dismiss());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Replaces the title text and the star mark shown on the bar.
     */
    public void setData(String title, float star) {
        this.titleTv.setText(title);
        appraiseSb.setStarMark(star);
    }

    /**
     * Replaces the contents of starList rather than the list object, because both the adapter and
     * the click handler hold starList. The bean objects are shared with the caller, so toggling a
     * tag also changes the caller's beans.
     */
    public void setList(List<RespStarTagBean.DataBean> list) {
        starList.clear();
        starList.addAll(list);
        adapter.refresh(starList);
    }

    /**
     * Enabling turns on send, text entry and star input together. Disabling makes the sheet
     * read-only, which also blocks tag toggling through the sendTv check in the click handler.
     */
    public void setEnable(boolean enable) {
        sendTv.setEnabled(enable);
        commentEt.setEnabled(enable);
        appraiseSb.setClickAble(enable);
    }

    /**
     * Returns the tag id last chosen by a click or set by setTitle, or an empty string when none
     * is selected.
     */
    public String getTag() {
        return tagId;
    }

    public void setEdit(String title) {
        commentEt.setText(title);
    }

    public String getComment() {
        return commentEt.getText().toString();
    }

    /**
     * Sets tagId directly without touching any tag's check flag, so the grid highlight and the
     * returned id can differ until the user clicks a tag.
     */
    public void setTitle(String title, String id) {
        tagId = id;
        titleTv.setText(title);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToolUtils.setBackgroundAlpha(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips showing for a missing or finishing activity, so the background is not dimmed
        // without a visible popup.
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
