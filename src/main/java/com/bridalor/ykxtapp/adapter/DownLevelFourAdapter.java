/*
 * Shows the coursewares directly under one top-level row as a checkable list and keeps that row's
 * check state in step with them. It reads the shared list at index onePosition on every bind and
 * click, so it and the level-one adapter view and change the same objects. A click flips one
 * courseware, recomputes the parent's flag from all of its coursewares and categories, then
 * refreshes both the level-one adapter and itself so the parent checkbox and this list redraw.
 */
package com.bridalor.ykxtapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;
import com.bridalor.ykxtapp.entity.CourseDownInfo;

import java.util.List;

/**
 * 下载第四级
 */
public class DownLevelFourAdapter extends RecyclerView.Adapter<DownLevelFourAdapter.MainViewHolder> {

    /**
     * Whole top-level list shared with the level-one adapter; only the entry at onePosition is
     * shown here.
     */
    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Index of the parent row in list; every lookup in this adapter goes through it.
     */
    private int onePosition;
    /**
     * Refreshed after each toggle so the parent row's checkbox shows the recomputed state.
     */
    private DownLevelOneAdapter levelOneAdapter;

    public DownLevelFourAdapter(List<CourseDownInfo.RowsBean> list, Context context, int onePosition, DownLevelOneAdapter levelOneAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.levelOneAdapter = levelOneAdapter;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_data_lesson_three,parent,false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Title and check icon come from the courseware at this position inside the parent row.
        holder.tv_title.setText(list.get(onePosition).getCoursewares().get(position).getName());
        if (list.get(onePosition).getCoursewares().get(position).isCheck()){
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        }else {
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(onePosition).getCoursewares().get(position).setCheck(!list.get(onePosition).getCoursewares().get(position).isCheck());

                // The parent stays checked only if every courseware and every category beneath it
                // is checked; e.g. with three coursewares and one of them unchecked, flag ends
                // false.
                boolean flag=true;
                for (int i=0;i<list.get(onePosition).getCoursewares().size();i++){
                    if (!list.get(onePosition).getCoursewares().get(i).isCheck()){
                        flag=false;
                    }
                }
                // A null or empty category list adds no condition, so the coursewares alone decide
                // the flag.
                if (list.get(onePosition).getCoursewareCategroyVoList()!=null&&
                        !list.get(onePosition).getCoursewareCategroyVoList().isEmpty()){
                    for (int i=0;i<list.get(onePosition).getCoursewareCategroyVoList().size();i++){

                        if (!list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck()){
                            flag=false;
                        }
                    }
                }

                list.get(onePosition).setCheck(flag);

                // Refreshing the parent rebinds its rows, which builds new child adapters from the
                // changed data; the next call refreshes this instance as well.
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the parent row has no courseware list.
        return list.get(onePosition).getCoursewares()!=null?list.get(onePosition).getCoursewares().size():0;

    }

    /**
     * Replaces the list but keeps onePosition, so the new list must still have an entry at that
     * index.
     */
    public void setList(List<CourseDownInfo.RowsBean> mlist){
        this.list=mlist;
        notifyDataSetChanged();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        ImageView iv_check;
        LinearLayout ll_all;


        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_name);
            iv_check=itemView.findViewById(R.id.iv_check);
            ll_all=itemView.findViewById(R.id.ll_all);

        }
    }
}
