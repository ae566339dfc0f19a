package com.cyvetec.pay.member.ui.view.banner.listener;

/**
 * Page changes of a banner; positions are indexes in the real (unlooped) list.
 */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Not repeated for the same page; a loop wrap reports once.
     */
    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
