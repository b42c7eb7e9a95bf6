// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview), which is not served: a RecyclerView in a
// line that snaps one item to the centre, keeps offscreen items laid out, applies the item transformer, and
// tells its listeners when a scroll starts and when it settles on an item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        /**
         * This stub never calls onScroll; the library calls it as items move between positions,
         * passing the progress from the current item to the next one.
         */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener<?>> listeners = new ArrayList<>();
    private ScaleTransformer transformer;
    private int offscreenItems;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            protected void calculateExtraLayoutSpace(State state, int[] extraLayoutSpace) {
                int extent = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
                extraLayoutSpace[0] = offscreenItems * extent;
                extraLayoutSpace[1] = offscreenItems * extent;
            }
        };
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
    }

    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add(listener);
    }

    private int currentPosition() {
        View view = snapHelper.findSnapView(layoutManager);
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyListeners(boolean start) {
        int position = currentPosition();
        ViewHolder holder = position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        for (ScrollStateChangeListener listener : listeners) {
            if (start) {
                listener.onScrollStart(holder, position);
            } else {
                listener.onScrollEnd(holder, position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE && !scrolling) {
            scrolling = true;
            notifyListeners(true);
        } else if (state == SCROLL_STATE_IDLE && scrolling) {
            scrolling = false;
            notifyListeners(false);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, size == 0 ? 0 : (childCenter - center) / size);
        }
    }
}
