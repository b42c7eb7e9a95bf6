/*
 * Shows the categories of one row (picked by onePosition) with a check mark and an expand toggle,
 * each holding a nested list of that category's coursewares. Every bind creates a new
 * DownLevelThreeAdapter for the nested list and passes this adapter and the level-one adapter to
 * it, so a tap on a courseware can refresh upward. Tapping the check mark sets the category and
 * all its coursewares to the new value and then works out the row flag. Tapping the row area only
 * flips the expanded state. All state lives as flags on the shared row list.
 */
package com.bridalor.ykxtapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.entity.CourseDownInfo;

import java.util.List;

public class DownLevelTwoAdapter extends RecyclerView.Adapter<DownLevelTwoAdapter.MainViewHolder> {

    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Overwritten on each bind, so it holds only the child adapter from the most recent bind.
     */
    private DownLevelThreeAdapter levelThreeAdapter;
    private DownLevelOneAdapter levelOneAdapter;
    /**
     * Index of the row in list whose categories this adapter shows.
     */
    private int onePosition;

    public DownLevelTwoAdapter(List<CourseDownInfo.RowsBean> list, Context context, int onePosition, DownLevelOneAdapter levelOneAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.levelOneAdapter = levelOneAdapter;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_data_lesson_two, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.tv_title.setText(list.get(onePosition).getCoursewareCategroyVoList().get(position).getName());
        if (list.get(onePosition).getCoursewareCategroyVoList().get(position).isCheck()) {
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        } else {
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }
        // The spread flag picks both the arrow icon and whether the nested courseware list is
        // visible.
        if (list.get(onePosition).getCoursewareCategroyVoList().get(position).isSpread()) {
            holder.iv_back.setImageResource(R.drawable.icon_bottom_more);
            holder.rv_child.setVisibility(View.VISIBLE);
        } else {
            holder.iv_back.setImageResource(R.drawable.icon_more);
            holder.rv_child.setVisibility(View.GONE);
        }
        // A fresh child adapter per bind means a refresh here rebuilds every nested list from the
        // current flags.
        levelThreeAdapter = new DownLevelThreeAdapter(list, context, onePosition, position, levelOneAdapter, this);
        holder.rv_child.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        holder.rv_child.setAdapter(levelThreeAdapter);

        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle the category, then copy its new value to each of its coursewares so
                // parent and children agree.
                list.get(onePosition).getCoursewareCategroyVoList().get(position).setCheck(!list.get(onePosition).getCoursewareCategroyVoList().get(position).isCheck());
                if (list.get(onePosition).getCoursewareCategroyVoList().get(position).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(position).getCoursewareList().isEmpty()) {
                    for (int i = 0; i < list.get(onePosition).getCoursewareCategroyVoList().get(position).getCoursewareList().size(); i++) {
                        list.get(onePosition).getCoursewareCategroyVoList().get(position).getCoursewareList().get(i).setCheck(list.get(onePosition).getCoursewareCategroyVoList().get(position).isCheck());
                    }
                }

                // The row flag here checks only category flags, not each courseware; that is
                // consistent because the cascade above just set them.
                boolean checkAll = true;
                for (int i = 0; i < list.get(onePosition).getCoursewareCategroyVoList().size(); i++) {
                    if (!list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck()) {
                        checkAll = false;
                    }
                }
                // Example: all categories checked but one coursewares entry directly on the row
                // unchecked gives checkAll false.
                if (list.get(onePosition).getCoursewares() != null && !list.get(onePosition).getCoursewares().isEmpty()) {
                    for (int i = 0; i < list.get(onePosition).getCoursewares().size(); i++) {
                        if (!list.get(onePosition).getCoursewares().get(i).isCheck()) {
                            checkAll = false;
                        }
                    }
                }

                list.get(onePosition).setCheck(checkAll);

                // Level one repaints the row mark; this refresh repaints categories and, through
                // new child adapters, their coursewares.
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });

        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the expand state changes; check flags are untouched.
                list.get(onePosition).getCoursewareCategroyVoList().get(position).setSpread(!list.get(onePosition).getCoursewareCategroyVoList().get(position).isSpread());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null category list shows no rows.
        return list.get(onePosition).getCoursewareCategroyVoList() != null ? list.get(onePosition).getCoursewareCategroyVoList().size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_back, iv_check;
        RecyclerView rv_child;
        LinearLayout ll_all;

        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            iv_back = (ImageView) itemView.findViewById(R.id.iv_back);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            rv_child = (RecyclerView) itemView.findViewById(R.id.rv_two);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
        }
    }

    /**
     * Replaces the row list; onePosition is kept and must still index a valid row.
     */
    public void setList(List<CourseDownInfo.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
