package com.bridalor.ykxtapp.adapter.baseAdapter;

import android.widget.AdapterView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A {@link BaseRecyclerAdapter} whose rows also get the payloads of a partial change
 * ({@code notifyItemChanged(position, payload)}): an empty list means a full bind, so a row can
 * restyle itself without loading its content again.
 */
public abstract class SayRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private List<Object> payloads = Collections.emptyList();

    public SayRecyclerAdapter(Collection<? extends T> collection, @LayoutRes int layoutId, AdapterView.OnItemClickListener listener) {
        super(collection, layoutId, listener);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position, List<Object> payloads);

    @Override
    public void onBindViewHolder(@NonNull SmartViewHolder holder, int position, @NonNull List<Object> payloads) {
        this.payloads = payloads;
        try {
            onBindViewHolder(holder, position);
        } finally {
            this.payloads = Collections.emptyList();
        }
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, T model, int position) {
        onBindViewHolder(holder, model, position, payloads);
    }
}
