/*
 * Leaves pages at negative positions in place and shifts the others left by width × position (1000
 * px at 0.5 gives -500).
 */
package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View page, float position) {
        page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    }
}
