package com.bridalor.ykxtapp.adapter.baseAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

/**
 * Row holder as {@link BaseRecyclerAdapter#convert(RecyclerHolder, Object, int)} hands it over
 * (MockExamListActivity's mock list): the views by id, their text and pictures.
 */
public class RecyclerHolder extends BaseViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public RecyclerHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }
}
