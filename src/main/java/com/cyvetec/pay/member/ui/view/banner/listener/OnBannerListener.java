package com.cyvetec.pay.member.ui.view.banner.listener;

/**
 * Click on one banner page; position is the index in the real (unlooped) list.
 */
public interface OnBannerListener<T> {

    /**
     * data is null when position falls outside the adapter's list.
     */
    void onBannerClick(T data, int position);
}
