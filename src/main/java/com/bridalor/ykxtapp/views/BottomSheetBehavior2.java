/*
 * Material bottom sheet behaviour with a typed lookup for views that carry this subclass.
 */
package com.bridalor.ykxtapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom-sheet behaviour of the mock exam's written-answer sheet (set in the layout with
 * app:layout_behavior): material's bottom sheet, found on a view of a CoordinatorLayout.
 */
public class BottomSheetBehavior2<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetBehavior2() {
    }

    /**
     * CoordinatorLayout builds behaviours named in app:layout_behavior through this two-argument
     * constructor.
     */
    public BottomSheetBehavior2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does the same lookup as BottomSheetBehavior.from but rejects a plain material bottom sheet.
     * The view's layout params must come from a CoordinatorLayout and carry this class or a
     * subclass; otherwise it throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior2<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior2)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior2");
        }
        return (BottomSheetBehavior2<V>) behavior;
    }
}
