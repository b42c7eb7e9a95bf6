package com.bridalor.ykxtapp.adapter.baseAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter of the homework screens: like {@link BaseRecyclerAdapter}, one layout for
 * every row, but a row is bound with the payloads of its change, so a screen can redraw only part
 * of a row (notifyItemChanged(position, payload)); an empty payload list means a full bind.
 */
public abstract class TaskRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> mList = new ArrayList<>();
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;

    public TaskRecyclerAdapter(Collection<? extends T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        if (collection != null) {
            mList.addAll(collection);
        }
        mLayoutId = layoutId;
        mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position, List<Object> payloads);

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, mList.get(position), position, payloads);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Shows these rows in place of the current ones (null shows none).
     */
    public void refresh(Collection<? extends T> collection) {
        mList.clear();
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
    }
}
