/*
 * Page transform that scales pages around their center, shrinking as they move away from position
 * 0, and hides them outside [-1, 1].
 */
package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

public class ZoomInTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View page, float position) {
        final float scale = position < 0 ? position + 1f :  Math.abs(1f - position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(page.getWidth() * .5f);
        page.setPivotY(page.getHeight() * .5f);
        // Inside the range alpha is 2 - scale, so position 0 with scale 1 gives alpha 1.
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }
}
