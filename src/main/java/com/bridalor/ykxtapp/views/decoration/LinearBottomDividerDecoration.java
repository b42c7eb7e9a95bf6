package com.bridalor.ykxtapp.views.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list's gap below each item: space pixels below every item, the last included.
 */
public class LinearBottomDividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public LinearBottomDividerDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
