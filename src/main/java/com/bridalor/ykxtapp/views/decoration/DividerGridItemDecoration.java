/*
 * Offsets and paints a grid's gaps in two passes: getItemOffsets reserves each cell's share of the
 * column gap and its bottom gap, and onDraw fills exactly those areas with the paint, using the
 * same formulas. The span count comes from a GridLayoutManager or StaggeredGridLayoutManager, else
 * 1. The column is taken as position % spanCount, which matches layouts where each item takes one
 * span. Instances come only from Builder, which turns dimension resources into pixels.
 */
package com.bridalor.ykxtapp.views.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Dividers of a grid: horizontalSpan pixels between the columns, verticalSpan pixels below each
 * row (below the last row only when showLastLine), drawn in one colour. The column gaps are shared
 * out so every cell keeps the same width.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private DividerGridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any other layout manager counts as one column, which leaves no column gaps and only the
     * bottom ones.
     */
    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Rows are itemCount divided by spanCount, rounded up: 7 items in 3 columns give (7 + 2) / 3 =
     * 3 rows, so only position 6 falls in the last row.
     */
    private boolean isLastRow(int position, int spanCount, int itemCount) {
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position (NO_POSITION, -1) gets no offsets.
        if (position < 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // With horizontalSpan 30 and 3 columns, column 0 gets 0 left and 20 right, column 1 gets
        // 10 and 10, and column 2 gets 20 and 0. Every cell gives up 20 pixels, so all cells are
        // equally wide, and each pair of neighbouring insets adds up to 30.
        int left = column * horizontalSpan / spanCount;
        int right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        int bottom = isLastRow(position, spanCount, state.getItemCount()) && !showLastLine ? 0 : verticalSpan;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            // These are the same insets getItemOffsets reserved, so the strips land in that space,
            // just outside the child's margins.
            int column = position % spanCount;
            int rightGap = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
            int leftGap = column * horizontalSpan / spanCount;
            if (rightGap > 0) {
                c.drawRect(right, top, right + rightGap, bottom, paint);
            }
            if (leftGap > 0) {
                c.drawRect(left - leftGap, top, left, bottom, paint);
            }
            boolean drawBottom = !isLastRow(position, spanCount, state.getItemCount()) || showLastLine;
            if (drawBottom && verticalSpan > 0) {
                // The bottom strip runs from the outer edge of the left gap to that of the right
                // gap, so it also fills the corners where a column gap meets the row gap.
                c.drawRect(left - leftGap, bottom, right + rightGap, bottom + verticalSpan, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color;
        /**
         * If no setter is called, the decoration has zero spans, a white colour and a bottom gap
         * under the last row.
         */
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
            this.color = ContextCompat.getColor(context, android.R.color.white);
        }

        public Builder setHorizontalSpan(@DimenRes int horizontalSpan) {
            // This takes a dimension resource id, not a pixel value, and converts it with
            // getDimensionPixelSize.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(horizontalSpan);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int verticalSpan) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(verticalSpan);
            return this;
        }

        public Builder setColorResource(@ColorRes int color) {
            this.color = ContextCompat.getColor(context, color);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public DividerGridItemDecoration build() {
            return new DividerGridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
