/*
 * Page transform that tilts each page in plane about its bottom-center point, the angle growing
 * linearly with position.
 */
package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

/**
 * ViewPager向下翻转的旋转切面
 */

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View page, float position) {
        final float width = page.getWidth();
        final float height = page.getHeight();
        // The net factor is -15 × -1.25 = 18.75, so position 1 tilts 18.75 degrees and -1 tilts
        // -18.75.
        final float rotation = ROT_MOD * position * -1.25f;

        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        page.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
