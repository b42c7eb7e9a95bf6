// Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter.adapter), which is not served: a
// RecyclerView adapter that lays each group out as header, children, footer, from the counts and layouts its
// subclass gives, and inserts or removes a group's children as the group opens or closes.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    // Per group: {header (0/1), children, footer (0/1)} as last laid out, so that removed children can be counted.
    private final List<int[]> structure = new ArrayList<>();
    private boolean structureChanged = true;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                structureChanged = true;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    private int[] groupStructure(int groupPosition) {
        return new int[]{hasHeader(groupPosition) ? 1 : 0, getChildrenCount(groupPosition), hasFooter(groupPosition) ? 1 : 0};
    }

    private void refreshStructure() {
        if (structureChanged) {
            structure.clear();
            for (int i = 0; i < getGroupCount(); i++) {
                structure.add(groupStructure(i));
            }
            structureChanged = false;
        }
    }

    private int groupStart(int groupPosition) {
        refreshStructure();
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            int[] group = structure.get(i);
            position += group[0] + group[1] + group[2];
        }
        return position;
    }

    // {group, type, child} of an adapter position
    private int[] locate(int position) {
        refreshStructure();
        for (int i = 0; i < structure.size(); i++) {
            int[] group = structure.get(i);
            if (position < group[0]) {
                return new int[]{i, TYPE_HEADER, -1};
            }
            position -= group[0];
            if (position < group[1]) {
                return new int[]{i, TYPE_CHILD, position};
            }
            position -= group[1];
            if (position < group[2]) {
                return new int[]{i, TYPE_FOOTER, -1};
            }
            position -= group[2];
        }
        return new int[]{-1, 0, -1};
    }

    @Override
    public int getItemCount() {
        refreshStructure();
        return groupStart(structure.size());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] now = locate(holder.getLayoutPosition());
                    if (mOnHeaderClickListener != null && now[0] >= 0) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, now[0]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
        }
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChildrenInserted(int groupPosition) {
        int start = groupStart(groupPosition) + structure.get(groupPosition)[0];
        int old = structure.get(groupPosition)[1];
        int count = getChildrenCount(groupPosition);
        structure.get(groupPosition)[1] = count;
        if (count > old) {
            notifyItemRangeInserted(start + old, count - old);
        }
    }

    public void notifyChildrenRemoved(int groupPosition) {
        int start = groupStart(groupPosition) + structure.get(groupPosition)[0];
        int old = structure.get(groupPosition)[1];
        int count = getChildrenCount(groupPosition);
        structure.get(groupPosition)[1] = count;
        if (old > count) {
            notifyItemRangeRemoved(start + count, old - count);
        }
    }

    public void notifyChildChanged(int groupPosition, int childPosition) {
        notifyItemChanged(groupStart(groupPosition) + structure.get(groupPosition)[0] + childPosition);
    }
}
