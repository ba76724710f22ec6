package com.evvevan.man.photo.suit.maker;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Scales a page down and fades it out as it moves off the screen.
 */
public class ImageViewTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Position is 0 for the page in view and ±1 one page away, clamped beyond that. At 0.5 the
        // page is scaled to 0.875 and half faded.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - offset);
    }
}
