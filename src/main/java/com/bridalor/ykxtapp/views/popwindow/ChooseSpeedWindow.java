/*
 * Shows a popup that slides in from the right and lists speed options in a RecyclerView. The entry
 * whose title equals the current speed title is drawn in the highlight color and the rest in
 * white. Item clicks go to the caller's AdapterView listener through BaseRecyclerAdapter. The
 * class keeps no activity reference and does not override show or dismiss, so it makes no
 * background-alpha calls.
 */
package com.bridalor.ykxtapp.views.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.adapter.baseAdapter.BaseRecyclerAdapter;
import com.bridalor.ykxtapp.adapter.baseAdapter.SmartViewHolder;
import com.bridalor.ykxtapp.entity.SpeedBean;

import java.util.List;

public class ChooseSpeedWindow extends PopupWindow {

    private View mMenuView;
    private BaseRecyclerAdapter<SpeedBean> adapter;
    private RecyclerView speedRl;

    /**
     * Builds a popup with no content view, adapter or size, so refreshData does nothing on it
     * because adapter stays null.
     */
    public ChooseSpeedWindow(Context context) {
        super(context);
    }
    @SuppressLint("InflateParams")
    public ChooseSpeedWindow(final Activity context, List<SpeedBean> mStringList, String speedTitle, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_quality_new, null);

        speedRl = (RecyclerView) mMenuView.findViewById(R.id.qualityRl);

        // mark the entry matching the current speed
        for(int i=0;i<mStringList.size();i++){
            // Changes the caller's beans in place. A null speedTitle unchecks every entry, since
            // equals(null) is false, while a null bean title would throw.
            if(mStringList.get(i).getTitle().equals(speedTitle)){
                mStringList.get(i).setCheck(true);
            }else{
                mStringList.get(i).setCheck(false);
            }
        }

        adapter = new BaseRecyclerAdapter<SpeedBean>(mStringList,R.layout.item_quality,onItemClickListener) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, SpeedBean model, int position) {

                holder.text(R.id.itemTv,model.getTitle());

                // The color is set on both branches because a recycled holder would otherwise keep
                // the previous row's color.
                if(model.isCheck()){
                    holder.textColorId(R.id.itemTv,R.color.color_FF4E00);
                }else{
                    holder.textColorId(R.id.itemTv,R.color.white);
                }
            }
        };

        speedRl.setLayoutManager(new LinearLayoutManager(context));

        speedRl.setAdapter(adapter);

        this.setContentView(mMenuView);
        // The width is 300 raw pixels, not scaled for density, while the height fills the parent.
        this.setWidth(300);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimRight);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Rebinds every row, so check flags the caller has changed are redrawn.
     */
    public void refreshData(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

}
