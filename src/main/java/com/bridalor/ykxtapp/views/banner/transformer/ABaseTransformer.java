package com.bridalor.ykxtapp.views.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Base of the banner's page transformers. Each page first gets back its plain state (no rotation
 * or scale, full alpha on screen, none off screen), then the subclass's {@link #onTransform}.
 * Unless {@link #isPagingEnabled()} says the pages keep sliding, every page is moved back over
 * the centre one, so the subclass alone decides how pages come and go.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position the page's offset from the centre page: 0 centred, -1 one page to the left,
     *                 1 one page to the right
     */
    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        final float width = page.getWidth();

        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0f : -width * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);

        onTransform(page, position);
    }

    /**
     * True if the pages slide as ViewPager lays them out; false (the default) stacks them all on
     * the centre page.
     */
    protected boolean isPagingEnabled() {
        return false;
    }
}
