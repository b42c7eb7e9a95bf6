/*
 * Shows the coursewares of one category (picked by twoPosition) inside one row (picked by
 * onePosition) as checkable items, reading and writing check flags directly on the shared row
 * list. Tapping an item flips its flag, then derives the category flag and the row flag from their
 * children, then refreshes this adapter and both parent adapters so all three levels show the new
 * state. It is built by DownLevelTwoAdapter for each category it binds, which passes itself and
 * the level-one adapter in.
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

public class DownLevelThreeAdapter extends RecyclerView.Adapter<DownLevelThreeAdapter.MainViewHolder> {

    /**
     * The same row list the parent adapters hold; check flags are changed on it in place, so
     * parents only need a refresh to show them.
     */
    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Kept only so a tap here can make the parent levels redraw their derived check marks.
     */
    private DownLevelTwoAdapter levelTwoAdapter;
    private DownLevelOneAdapter levelOneAdapter;

    /**
     * onePosition indexes the row in list and twoPosition the category inside that row; every item
     * here is a courseware of that category.
     */
    private int onePosition, twoPosition;

    public DownLevelThreeAdapter(List<CourseDownInfo.RowsBean> list, Context context, int onePosition, int twoPosition, DownLevelOneAdapter levelOneAdapter, DownLevelTwoAdapter levelTwoAdapter) {
        this.list = list;
        this.context = context;
        this.onePosition = onePosition;
        this.twoPosition = twoPosition;
        this.levelOneAdapter = levelOneAdapter;
        this.levelTwoAdapter = levelTwoAdapter;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_data_lesson_three, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.tv_title.setText(list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(position).getName());
        if (list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(position).isCheck()) {
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        } else {
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }

        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the tapped courseware first, because both derived flags below are computed
                // from the updated value.
                list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(position).setCheck(!list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(position).isCheck());

                // checkAll becomes the category flag and checkOneAll the row flag; each starts
                // true and any unchecked child clears it.
                boolean checkAll = true;
                boolean checkOneAll = true;
                // Example: a category with three coursewares, two already checked; tapping the
                // third leaves checkAll true, so the category turns checked.
                if (list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().isEmpty()) {
                    for (int t = 0; t < list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().size(); t++) {
                        if (!list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().get(t).isCheck()) {
                            checkAll = false;
                        }
                    }
                }
                // The category flag is written before the row scan below, which reads it.
                list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).setCheck(checkAll);

                // The row stays checked only if every category flag and every courseware in every
                // category is checked.
                for (int i = 0; i < list.get(onePosition).getCoursewareCategroyVoList().size(); i++) {
                    if (!list.get(onePosition).getCoursewareCategroyVoList().get(i).isCheck()) {
                        checkOneAll = false;
                    }
                    if (list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList() != null && !list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().isEmpty()) {
                        for (int t = 0; t < list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().size(); t++) {
                            if (!list.get(onePosition).getCoursewareCategroyVoList().get(i).getCoursewareList().get(t).isCheck()) {
                                checkOneAll = false;
                            }
                        }
                    }
                }
                // Coursewares attached to the row itself, outside any category, must also all be
                // checked.
                if (list.get(onePosition).getCoursewares() != null && !list.get(onePosition).getCoursewares().isEmpty()) {
                    for (int i = 0; i < list.get(onePosition).getCoursewares().size(); i++) {
                        if (!list.get(onePosition).getCoursewares().get(i).isCheck()) {
                            checkOneAll = false;
                        }
                    }
                }

                list.get(onePosition).setCheck(checkOneAll);

                // The level-two rebind also builds new child adapters, so the refresh of this one
                // mainly repaints the current view.
                levelTwoAdapter.notifyDataSetChanged();
                levelOneAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null courseware list is treated as an empty category.
        return list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList() != null ? list.get(onePosition).getCoursewareCategroyVoList().get(twoPosition).getCoursewareList().size() : 0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_check;
        LinearLayout ll_all;

        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_name);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
        }
    }

    /**
     * Swaps in a new row list; onePosition and twoPosition are kept, so they must still be valid
     * for it.
     */
    public void setList(List<CourseDownInfo.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

}
