/*
 * Shows the top-level download rows, each with a checkbox, an expand toggle and two nested lists:
 * categories through DownLevelTwoAdapter and loose coursewares through DownLevelFourAdapter. Each
 * bind builds fresh child adapters over the same shared list, passing the row index and this
 * adapter so children can read their parent entry and ask it to redraw. Checking a row pushes its
 * new state down to every category, every courseware in those categories and every direct
 * courseware, while clicking the row body flips its spread flag. Both actions end with a full
 * refresh, which rebinds rows and rebuilds the child adapters from the changed data.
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

/**
 * 第一次分级显示
 */
public class DownLevelOneAdapter extends RecyclerView.Adapter<DownLevelOneAdapter.MainViewHolder> {

    private List<CourseDownInfo.RowsBean> list;
    private Context context;
    /**
     * Holds only the child adapter created by the most recent bind; each bind of a row with
     * categories replaces it.
     */
    private DownLevelTwoAdapter levelTwoAdapter;
    /**
     * Holds only the courseware adapter from the most recent bind; each bind of a row with
     * coursewares replaces it.
     */
    private DownLevelFourAdapter levelFourAdapter;


    public DownLevelOneAdapter(List<CourseDownInfo.RowsBean> list, Context context) {
        this.list = list;
        this.context = context;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.item_down_lesson_one,parent,false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getName());
        if (list.get(position).isCheck()){
            holder.iv_check.setImageResource(R.drawable.icon_check_select);
        }else {
            holder.iv_check.setImageResource(R.drawable.icon_pay_uncheck);
        }

        // The spread flag drives both nested lists together and picks the arrow icon.
        if (list.get(position).isSpread()){
            holder.iv_back.setImageResource(R.drawable.icon_bottom_more);
            holder.rv_child.setVisibility(View.VISIBLE);
            holder.rv_four.setVisibility(View.VISIBLE);
        }else {

            holder.iv_back.setImageResource(R.drawable.icon_more);
            holder.rv_child.setVisibility(View.GONE);
            holder.rv_four.setVisibility(View.GONE);
        }

        // A row without categories gets no adapter, so a recycled holder does not keep showing
        // another row's children.
        if (list.get(position).getCoursewareCategroyVoList()!=null&&
                !list.get(position).getCoursewareCategroyVoList().isEmpty()){
            levelTwoAdapter=new DownLevelTwoAdapter(list,context,position,this);
            LinearLayoutManager manager=new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
            holder.rv_child.setLayoutManager(manager);
            holder.rv_child.setAdapter(levelTwoAdapter);
        }else {
            holder.rv_child.setAdapter(null);
        }

        // The same rule for direct coursewares: the child list is only attached when there is
        // something to show.
        if (list.get(position).getCoursewares()!=null&&
        !list.get(position).getCoursewares().isEmpty()){
            levelFourAdapter=new DownLevelFourAdapter(list,context,position,this);
            LinearLayoutManager mLayoutManager =
                    new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            holder.rv_four.setLayoutManager(mLayoutManager);
            holder.rv_four.setAdapter(levelFourAdapter);
        }else {
            holder.rv_four.setAdapter(null);
        }

        holder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the row, then the loops copy its new value downward; e.g. an unchecked row
                // with two categories of three coursewares each plus one direct courseware sets
                // all nine items (two categories, six nested, one direct) to true.
                list.get(position).setCheck(!list.get(position).isCheck());
                if (list.get(position).getCoursewareCategroyVoList()!=null&&
                        !list.get(position).getCoursewareCategroyVoList().isEmpty()) {
                    for (int i=0;i<list.get(position).getCoursewareCategroyVoList().size();i++){
                        list.get(position).getCoursewareCategroyVoList().get(i).setCheck(list.get(position).isCheck());
                        if (list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList()!=null&&
                                !list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().isEmpty()){
                            for (int t=0;t<list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().size();t++){
                                list.get(position).getCoursewareCategroyVoList().get(i).getCoursewareList().get(t).setCheck(list.get(position).isCheck());
                            }
                        }
                    }
                }

                if (list.get(position).getCoursewares()!=null&&
                        !list.get(position).getCoursewares().isEmpty()) {
                    for (int i=0;i<list.get(position).getCoursewares().size();i++){
                        list.get(position).getCoursewares().get(i).setCheck(list.get(position).isCheck());
                    }
                }

                // A full refresh rebuilds the child adapters, so the nested lists show the values
                // just written.
                notifyDataSetChanged();

            }
        });

        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only toggles visibility; check state is left untouched.
                list.get(position).setSpread(!list.get(position).isSpread());
                notifyDataSetChanged();
            }
        });



    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list!=null?list.size():0;
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        ImageView iv_back,iv_check;
        RecyclerView rv_child,rv_four;
        LinearLayout ll_all;
        public MainViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_name);
            iv_back=itemView.findViewById(R.id.iv_back);
            iv_check=itemView.findViewById(R.id.iv_check);
            rv_child=itemView.findViewById(R.id.rv_two);
            rv_four=itemView.findViewById(R.id.rv_four);
            ll_all=itemView.findViewById(R.id.ll_all);

        }
    }
}
