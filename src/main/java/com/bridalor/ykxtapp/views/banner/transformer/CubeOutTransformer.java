/*
 * Page transform that rotates each page about its vertical axis by 90 degrees per unit of
 * position, e.g. -0.5 gives -45.
 */
package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * .5f);
        page.setRotationY(90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
