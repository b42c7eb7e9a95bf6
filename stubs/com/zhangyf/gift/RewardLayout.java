// Stand-in for RewardLayout (com.zhangyf.gift), which is not served: a column of gift rows. A gift put in
// updates the row of the same gift (the adapter's checkUnique) or opens a row from the layout's
// gift_item_layout attribute, at most max_gift rows (3 unless set), the rest waiting. A row leaves, with the
// adapter's out animation, 2 s after its last gift (the stay every caller gives its gifts).
package com.zhangyf.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RewardLayout extends LinearLayout {

    public abstract static class GiftAdapter<T> {
        public abstract View onInit(View view, T bean);

        public abstract View onUpdate(View view, T bean);

        public abstract void onKickEnd(T bean);

        public abstract void onComboEnd(T bean);

        public abstract void addAnim(View view);

        public abstract AnimationSet outAnim();

        public abstract boolean checkUnique(T o, T t);

        public abstract T generateBean(T bean);
    }

    private static final long STAY = 2000;

    private int maxGift = 3;
    private int itemLayout;
    private GiftAdapter<Object> adapter;
    private final Map<View, Object> beans = new IdentityHashMap<>();
    private final Map<View, Long> lastGift = new IdentityHashMap<>();
    private final List<Object> waiting = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            for (View row : new ArrayList<>(lastGift.keySet())) {
                if (now - lastGift.get(row) >= STAY) {
                    leave(row);
                }
            }
            schedule();
        }
    };

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name.equals("gift_item_layout") || name.endsWith(":gift_item_layout")) {
                itemLayout = attrs.getAttributeResourceValue(i, 0);
            } else if (name.equals("max_gift") || name.endsWith(":max_gift")) {
                maxGift = attrs.getAttributeIntValue(i, maxGift);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setGiftAdapter(GiftAdapter<?> adapter) {
        this.adapter = (GiftAdapter<Object>) adapter;
    }

    public void put(Object bean) {
        if (adapter == null || itemLayout == 0) {
            return;
        }
        for (View row : lastGift.keySet()) {
            if (adapter.checkUnique(bean, beans.get(row))) {
                adapter.onUpdate(row, beans.get(row));
                lastGift.put(row, SystemClock.uptimeMillis());
                return;
            }
        }
        if (lastGift.size() >= maxGift) {
            waiting.add(bean);
            return;
        }
        Object shown = adapter.generateBean(bean);
        if (shown == null) {
            shown = bean;
        }
        View row = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
        adapter.onInit(row, shown);
        addView(row);
        beans.put(row, shown);
        lastGift.put(row, SystemClock.uptimeMillis());
        adapter.addAnim(row);
        schedule();
    }

    private void leave(final View row) {
        final Object bean = beans.remove(row);
        lastGift.remove(row);
        adapter.onComboEnd(bean);
        AnimationSet out = adapter.outAnim();
        row.startAnimation(out);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(row);
                adapter.onKickEnd(bean);
                if (!waiting.isEmpty()) {
                    put(waiting.remove(0));
                }
            }
        }, out.computeDurationHint());
    }

    private void schedule() {
        handler.removeCallbacks(sweep);
        if (!paused && !lastGift.isEmpty()) {
            handler.postDelayed(sweep, 200);
        }
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(sweep);
    }

    public void onResume() {
        paused = false;
        schedule();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        beans.clear();
        lastGift.clear();
        waiting.clear();
        removeAllViews();
    }
}
