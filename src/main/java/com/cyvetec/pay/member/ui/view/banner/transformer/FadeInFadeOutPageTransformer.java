package com.cyvetec.pay.member.ui.view.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages stay in place and cross-fade instead of sliding.
 */
public class FadeInFadeOutPageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages a full width or more away are hidden and reset, so a reused page keeps no old
        // offset.
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
            page.setTranslationX(0f);
            return;
        }
        // Cancels the slide so pages stay in place; position 0.3 on a 1080px page gives
        // translation -324px and alpha 0.7.
        page.setTranslationX(-position * page.getWidth());
        page.setAlpha(1f - Math.abs(position));
    }
}
