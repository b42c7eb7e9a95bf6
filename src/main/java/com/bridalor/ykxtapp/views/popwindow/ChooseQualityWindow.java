/*
 * Shows a right-side popup listing quality options, with clicks forwarded to the caller's
 * listener. The constructor marks the entry whose title equals qualityTitle as checked on the
 * caller's beans, and binding draws that same title in orange and all others in white. refreshData
 * rebinds the list after the caller changes it.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.QualityBean;

import java.util.List;

public class ChooseQualityWindow extends PopupWindow {
    private View mMenuView;
    private RecyclerView qualityRl;
    private BaseRecyclerAdapter<QualityBean> adapter;

    public ChooseQualityWindow(Context context) {
        super(context);
    }

    public ChooseQualityWindow(Activity context, List<QualityBean> qualityList, String qualityTitle, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_quality_new, null);

        qualityRl = mMenuView.findViewById(R.id.qualityRl);
        // Every item's title must be non-null since equals is called on it; if several titles
        // match, each is marked checked.
        for (int i = 0; i <qualityList.size() ; i++) {
           if(qualityList.get(i).getTitle().equals(qualityTitle)){
               qualityList.get(i).setCheck(true);
           }else {
               qualityList.get(i).setCheck(false);
           }
        }
        adapter = new BaseRecyclerAdapter<QualityBean>(qualityList, R.layout.item_quality, onItemClickListener) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final QualityBean model, int position) {
                holder.text(R.id.itemTv, model.getTitle());
                // The highlight compares against the constructor's qualityTitle, not the check
                // flag, so changing flags and calling refreshData does not move it.
                if (model.getTitle().equals(qualityTitle)) {
                    holder.textColorId(R.id.itemTv, R.color.color_FF4E00);
                } else {
                    holder.textColorId(R.id.itemTv, R.color.white);
                }
            }
        };
        qualityRl.setLayoutManager(new LinearLayoutManager(context));
        qualityRl.setAdapter(adapter);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(300);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置获得焦点，获取事件
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimRight);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(dw);
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The adapter is null when the bare constructor was used, so the call is skipped.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

}
