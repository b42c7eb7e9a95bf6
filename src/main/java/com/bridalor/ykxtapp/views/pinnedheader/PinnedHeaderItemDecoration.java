/*
 * Redraws the pinned header on every frame: it finds the nearest header at or above the first
 * visible row and binds it into a cached off-screen ViewHolder. It then measures and lays that
 * view out by hand and draws it at the list's top, shifted up when the next header is nearer than
 * its height. The drawn position and rectangle are kept for the two getters, which
 * PinnedHeaderRecyclerView reads to take touches on the header.
 */
package com.bridalor.ykxtapp.views.pinnedheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header row of the section at the top of a list drawn over it while the section
 * scrolls, and pushes it up as the next header arrives. The adapter tells which positions are
 * headers through {@link PinnedHeaderAdapter}.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements IPinnedHeaderDecoration {

    /** An adapter whose header rows get pinned. */
    public interface PinnedHeaderAdapter {
        boolean isPinnedPosition(int position);
    }

    private final Rect pinnedHeaderRect = new Rect();
    private int pinnedHeaderPosition = -1;
    private RecyclerView.ViewHolder headerHolder;
    private int headerViewType = -1;

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // These are cleared first so that, when nothing is drawn this frame, the rectangle is
        // empty and no touch is taken for an old header.
        pinnedHeaderPosition = -1;
        pinnedHeaderRect.setEmpty();
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || parent.getChildCount() == 0) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int header = -1;
        // Walks back from the first visible position to the nearest header. If that position is
        // NO_POSITION (-1), the loop does not run and nothing is pinned.
        for (int i = first; i >= 0; i--) {
            if (((PinnedHeaderAdapter) adapter).isPinnedPosition(i)) {
                header = i;
                break;
            }
        }
        if (header < 0) {
            return;
        }
        int viewType = adapter.getItemViewType(header);
        // One holder is reused across frames and made anew only when the header's view type
        // changes. It is rebound every frame because the header position can change.
        if (headerHolder == null || headerViewType != viewType) {
            headerHolder = adapter.createViewHolder(parent, viewType);
            headerViewType = viewType;
        }
        adapter.bindViewHolder(headerHolder, header);
        View headerView = headerHolder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // A positive height in the layout params is used exactly. Otherwise the header is measured
        // with no height limit.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headerView.measure(widthSpec, heightSpec);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        // The next header pushes this one up once it reaches it.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > header && ((PinnedHeaderAdapter) adapter).isPinnedPosition(position)) {
                // With a 100 px header and the next header's top at 60, offset is -40, so with no
                // top padding the pinned header ends where the next one begins. The loop stops at
                // the first later header.
                if (child.getTop() < headerView.getMeasuredHeight()) {
                    offset = child.getTop() - headerView.getMeasuredHeight();
                }
                break;
            }
        }
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.save();
        c.translate(left, top);
        headerView.draw(c);
        c.restore();
        pinnedHeaderPosition = header;
        pinnedHeaderRect.set(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
    }

    @Override
    public Rect getPinnedHeaderRect() {
        return pinnedHeaderRect;
    }

    @Override
    public int getPinnedHeaderPosition() {
        return pinnedHeaderPosition;
    }
}
