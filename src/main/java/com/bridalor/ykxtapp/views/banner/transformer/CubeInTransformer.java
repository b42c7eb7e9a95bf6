/*
 * Page transform that turns each page about its vertical axis by -90 degrees per unit of position,
 * e.g. 0.5 gives -45.
 */
package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View page, float position) {
        page.setPivotX(position > 0 ? 0 : page.getWidth());
        page.setPivotY(0);
        page.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
