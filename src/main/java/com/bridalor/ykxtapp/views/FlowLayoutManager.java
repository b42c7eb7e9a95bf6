/*
 * RecyclerView layout manager that places every adapter item on each layout pass, wrapping rows by
 * measured width, and scrolls by shifting the views already placed. onLayoutChildren computes all
 * frames and totalHeight, and scrollVerticallyBy clamps its moves to that height. Both share
 * verticalScrollOffset, so a relayout keeps the scroll position.
 */
package com.bridalor.ykxtapp.views;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a list's items out like words in a paragraph: left to right, wrapping to a new line when
 * the next item does not fit; the lines scroll vertically when they outgrow the list. Meant for
 * short tag lists: every item is laid out.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled down from the top, kept between 0 and totalHeight minus the view height.
     */
    private int verticalScrollOffset = 0;
    private int totalHeight = 0;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || state.isPreLayout()) {
            verticalScrollOffset = 0;
            totalHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int maxRight = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        List<View> children = new ArrayList<>();
        List<Rect> frames = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            // Wraps only when the line already holds an item, so an item wider than the row still
            // gets a line of its own. With a 300px row and 120px items, the third starts at x=240;
            // since 360>300, it moves to x=0 on the next line, lowered by the tallest item of the
            // line above.
            if (x + width > maxRight && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            children.add(child);
            frames.add(new Rect(x, y, x + width, y + height));
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // Clamped so that fewer or shorter items after a data change leave no blank space at the
        // bottom.
        verticalScrollOffset = Math.min(verticalScrollOffset, Math.max(0, totalHeight - getHeight()));
        for (int i = 0; i < children.size(); i++) {
            Rect frame = frames.get(i);
            layoutDecoratedWithMargins(children.get(i), frame.left, frame.top - verticalScrollOffset,
                    frame.right, frame.bottom - verticalScrollOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: totalHeight 900 and height 600 give maxOffset 300. At offset 250, a dy of 100
        // moves only 50, and the returned 50 tells RecyclerView how much was consumed.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        int travel = dy;
        if (verticalScrollOffset + dy < 0) {
            travel = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > maxOffset) {
            travel = maxOffset - verticalScrollOffset;
        }
        verticalScrollOffset += travel;
        // Negative because scrolling down moves the content up.
        offsetChildrenVertical(-travel);
        return travel;
    }
}
