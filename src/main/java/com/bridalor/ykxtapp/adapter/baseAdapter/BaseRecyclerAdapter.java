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
 * RecyclerView adapter over a list of models, one layout for every row. Subclasses bind a row in
 * {@link #onBindViewHolder(SmartViewHolder, Object, int)}; a tap on a row goes to the item listener
 * with the row's position.
 * <p>
 * The adapter keeps its own copy of the rows: {@link #refresh} replaces them and
 * {@link #loadMore} appends to them, so a caller may refresh with the list it keeps itself.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final List<T> mList = new ArrayList<>();
    private final int mLayoutId;
    private final AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(Collection<? extends T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        if (collection != null) {
            mList.addAll(collection);
        }
        mLayoutId = layoutId;
        mListener = listener;
    }

    /**
     * Binds one row. Adapters written in the {@link #convert} form leave this to it.
     */
    protected void onBindViewHolder(SmartViewHolder holder, T model, int position) {
        convert(holder, model, position);
    }

    // home
    /**
     * The other form of binding a row (CourseFragment's class list), with the row's
     * {@link BaseViewHolder}; it binds nothing unless overridden.
     */
    protected void convert(BaseViewHolder holder, T model, int position) {
    }

    @NonNull
    @Override
    public SmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new SmartViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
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

    /**
     * Appends these rows after the current ones.
     */
    public void loadMore(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = mList.size();
        mList.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    // orders

    /** Redraws every row after the list's items changed in place. */
    public void notifyListDataSetChanged() {
        notifyDataSetChanged();
    }

    // exams

    /**
     * The form MockExamListActivity's mock list builds it in: the rows, their layout and a
     * typeface (the list passes none); no item listener, the rows set their own click.
     */
    public BaseRecyclerAdapter(android.content.Context context, Collection<? extends T> collection, @LayoutRes int layoutId, android.graphics.Typeface typeface) {
        this(collection, layoutId, null);
    }

    /**
     * The {@link RecyclerHolder} form of binding a row (the mock list); unless overridden it binds
     * through {@link #convert(BaseViewHolder, Object, int)}.
     */
    protected void convert(RecyclerHolder holder, T model, int position) {
        convert((BaseViewHolder) holder, model, position);
    }
}
