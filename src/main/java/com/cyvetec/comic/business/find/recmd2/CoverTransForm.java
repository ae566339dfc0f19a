/*
 * A ViewPager page transformer that scales and shifts each page by the square of its offset from
 * the center. The centered page stays at full size with no translation, and pages one step away
 * reach the configured scale and translation. Pages farther off keep those configured values
 * unchanged.
 */
package com.cyvetec.comic.business.find.recmd2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverTransForm implements ViewPager.PageTransformer {
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX = 0.0f;
    private float translationY = 0.0f;

    public CoverTransForm(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public void transformPage(View page, float position) {
        float customScaleX = scaleX;
        float customScaleY = scaleY;
        float customTranslationX = translationX;
        float customTranslationY = translationY;

        if (position >= -1 && position <= 1) {
            customScaleY = (scaleY - 1.0f) * (float) Math.pow(position, 2) + 1.0f;
            customScaleX = (scaleX - 1.0f) * (float) Math.pow(position, 2) + 1.0f;
            // Example: with scaleX 0.8, translationX 100 and position 0.5, the factor is 0.25.
            // That gives scaleX (0.8-1)*0.25+1 = 0.95 and translationX 0.25*0.95*100 = 23.75.
            customTranslationX = (float) Math.pow(position, 2) * customScaleX * translationX;
            customTranslationY = (float) Math.pow(position, 2) * customScaleY * translationY;
        }

        page.setScaleX(customScaleX);
        page.setScaleY(customScaleY);

        page.setTranslationX(customTranslationX);
        page.setTranslationY(customTranslationY);
    }
}
