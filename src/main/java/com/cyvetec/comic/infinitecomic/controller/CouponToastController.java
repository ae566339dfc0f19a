/*
 * Drives the coupon toast and the catalogue discount bubble from data-change events. When the
 * current comic changes, it resets the presenter and loads toast data for the topic and comic, and
 * applyBubble passes the result to ToolController. On scroll updates it shows the toast once
 * reading progress passes 90 percent. The presenter is created in onCreate and cleared again in
 * onStop.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;

import com.cyvetec.comic.comicdetails.coupontoast.CatalogueBubble;
import com.cyvetec.comic.comicdetails.coupontoast.CouponToastPresenter;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.mvp.BaseView;

public class CouponToastController extends BaseComicDetailController {

    private CouponToastPresenter toastPresenter;

    public CouponToastController(Context context) {
        super(context);
    }

    @Override public void onCreate() {
        super.onCreate();

        toastPresenter = new CouponToastPresenter();
        // The cast requires the MVP activity to implement BaseView; it throws otherwise.
        toastPresenter.attachView((BaseView) featureAccess.getMvpActivity());
    }

    @Override public void onDataChanged(DataChangedEvent event) {
        switch (event.type) {
            case CURRENT_COMIC:
                // Clearing first drops state left over from the previous comic before loading data
                // for the new one.
                toastPresenter.clear();
                toastPresenter.loadToastData(featureAccess.getDataProvider().getTopicId(), dataProvider.getCurrentComicId(), this::applyBubble);
                break;
            case SCROLL_INFO:
                ComicDetailResponse currentComicDetail = featureAccess.getDataProvider().getCurrentComicDetail();
                // The check is strictly greater than 90, so a progress of exactly 90 percent does
                // not show the toast.
                if (ComicUtil.getProgressPercent(currentComicDetail, featureAccess.getDataProvider().getCurrentPosition()) > 90) {
                    toastPresenter.showCouponToast(currentComicDetail);
                }
                break;
        }
    }

    private void applyBubble(CatalogueBubble bubble) {
        // No null check is made, so a ToolController must be registered when the bubble arrives.
        ToolController toolController = featureAccess.findController(ToolController.class);
        toolController.refreshPayDiscountInfo(bubble);
    }

    @Override public void onStop() {
        super.onStop();
        toastPresenter.clear();
    }
}
