/*
 * Draws a thin grey border around each cell of a RecyclerView grid. The constructor fixes the
 * colour and the line width. getItemOffsets reserves that width to the right of and below each
 * cell, and onDraw paints all four edges of each visible child into those gaps. As a result, one
 * cell's right line and its neighbour's left line fall on the same pixels.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalor.ykxtapp.R;

/**
 * Thin lines around every cell of a grid (the character grids of the homework screens): each cell
 * gets a line on all four sides, so neighbouring cells share theirs.
 */
public class GridAllDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int width;

    public GridAllDividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.color_e5e5e5));
        // Half a dip, never less than one pixel. At density 3, 1.5 is truncated to 1 px; at
        // density 1, 0.5 truncates to 0 and is raised to 1.
        width = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the right and bottom are reserved. A cell's left and top lines are drawn into the
        // gap its neighbour reserved.
        outRect.set(0, 0, width, width);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // The top and bottom strips reach width past both sides, so they also fill the corners
            // that the side strips leave open.
            c.drawRect(left - width, top - width, right + width, top, paint);
            c.drawRect(left - width, bottom, right + width, bottom + width, paint);
            c.drawRect(left - width, top, left, bottom, paint);
            c.drawRect(right, top, right + width, bottom, paint);
        }
    }
}
