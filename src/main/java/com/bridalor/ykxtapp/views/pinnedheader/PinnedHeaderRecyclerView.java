package com.bridalor.ykxtapp.views.pinnedheader;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose pinned header (drawn by a PinnedHeaderItemDecoration) takes the touches
 * that land on it, so the rows scrolling beneath it are not tapped through it.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && getItemDecorationCount() > 0
                && getItemDecorationAt(0) instanceof IPinnedHeaderDecoration) {
            Rect rect = ((IPinnedHeaderDecoration) getItemDecorationAt(0)).getPinnedHeaderRect();
            if (rect != null && rect.contains((int) e.getX(), (int) e.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
