/*
 * Swaps a screen's content for a status view and back. onFinishInflate records the inflated
 * children as the content. Each show method builds its status view on first use, adds it on top
 * filling the layout, and passes it to show, which hides the content and every other built status
 * view. showContent makes the content visible again and hides all status views.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content (the children the layout gives it) and shows, instead of it, one of
 * its own status views: loading, empty (with an optional hint), error or no network (tap to
 * retry). Only one state shows at a time; showContent brings the content back.
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * State codes stored in viewStatus by the show methods; STATUS_CONTENT is the starting state.
     */
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private static final String EMPTY_TEXT = "暂无数据";
    private static final String ERROR_TEXT = "加载失败，点击重试";
    private static final String NO_NETWORK_TEXT = "网络异常，点击重试";

    /**
     * The children present when inflation finished. Status views are added later, so they are
     * never treated as content.
     */
    private final List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private LinearLayout emptyView;
    private TextView emptyTv;
    private TextView emptyButton;
    private TextView errorView;
    private TextView noNetworkView;
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children added by code after inflation are not recorded here, so show never hides them
        // behind a status view.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
    }

    public void showContent() {
        viewStatus = STATUS_CONTENT;
        for (View view : contentViews) {
            view.setVisibility(VISIBLE);
        }
        // Passing null excludes nothing, so every status view built so far is hidden.
        hideStatusViews(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            LinearLayout box = new LinearLayout(getContext());
            box.setGravity(Gravity.CENTER);
            box.addView(new ProgressBar(getContext()));
            // The centred default spinner is built on the first call and reused on later ones.
            loadingView = addStatusView(box);
        }
        show(STATUS_LOADING, loadingView);
    }

    public void showEmpty() {
        showEmpty(EMPTY_TEXT);
    }

    public void showEmpty(String hint) {
        showEmpty(hint, null, null);
    }

    /**
     * The empty view with a hint and, when buttonText is given, a button that runs the listener
     * (e.g. "去购买").
     */
    public void showEmpty(String hint, String buttonText, OnClickListener onButtonClickListener) {
        // Built once on the first call; later calls only update the hint, the button text and the
        // listener.
        if (emptyView == null) {
            emptyView = new LinearLayout(getContext());
            emptyView.setOrientation(LinearLayout.VERTICAL);
            emptyView.setGravity(Gravity.CENTER);
            emptyTv = statusText();
            emptyView.addView(emptyTv);
            emptyButton = statusText();
            // 8 dp in pixels, doubled for the sides. At density 3 the button gets 48 px left and
            // right and 24 px top and bottom.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            emptyButton.setPadding(padding * 2, padding, padding * 2, padding);
            emptyButton.setTextColor(Color.parseColor("#FE805C"));
            emptyView.addView(emptyButton);
            addStatusView(emptyView);
        }
        emptyTv.setText(hint);
        // These three steps run on every call, so a later call replaces the earlier listener, and
        // a null buttonText hides the button.
        emptyButton.setText(buttonText);
        emptyButton.setOnClickListener(onButtonClickListener);
        emptyButton.setVisibility(buttonText == null ? GONE : VISIBLE);
        show(STATUS_EMPTY, emptyView);
    }

    public void showError() {
        if (errorView == null) {
            // A plain grey text line; unlike the no-network view, it gets no click listener here.
            errorView = (TextView) addStatusView(statusText());
            errorView.setText(ERROR_TEXT);
        }
        show(STATUS_ERROR, errorView);
    }

    /**
     * The no-network view; a tap on it runs the retry listener.
     */
    public void showNoNetwork(OnClickListener onRetryClickListener) {
        if (noNetworkView == null) {
            noNetworkView = (TextView) addStatusView(statusText());
            noNetworkView.setText(NO_NETWORK_TEXT);
        }
        // Set on every call even though the view is reused, so the latest retry listener replaces
        // the earlier one.
        noNetworkView.setOnClickListener(onRetryClickListener);
        show(STATUS_NO_NETWORK, noNetworkView);
    }

    private TextView statusText() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#999999"));
        return textView;
    }

    private View addStatusView(View view) {
        // Added as the last child so it draws above the content, filling the whole layout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * The content is hidden and every other status view is hidden before the requested one is made
     * visible.
     */
    private void show(int status, View statusView) {
        viewStatus = status;
        for (View view : contentViews) {
            view.setVisibility(GONE);
        }
        hideStatusViews(statusView);
        statusView.setVisibility(VISIBLE);
    }

    private void hideStatusViews(View except) {
        // The array is rebuilt on each call because the fields are filled in lazily. Views that
        // are still null are skipped.
        View[] statusViews = {loadingView, emptyView, errorView, noNetworkView};
        for (View view : statusViews) {
            if (view != null && view != except) {
                view.setVisibility(GONE);
            }
        }
    }
}
