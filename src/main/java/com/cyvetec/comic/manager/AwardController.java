/*
 * Fetches award data when an A/B check allows it, refreshes two global memory-cache entries (the
 * first-registration award and the search award) from the response, and reports the result to a
 * callback. Separately, handleAwardResponse picks a type-4 award from the response list, capped by
 * a show counter kept in shared preferences, and shows one of two dialog layers depending on
 * whether a background image is present. Closing either layer dismisses it and hands the close
 * flag to the home float-window priority manager.
 */
package com.cyvetec.comic.manager;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriority;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriorityManager;
import com.cyvetec.comic.business.award.AwardAbTest;
import com.cyvetec.comic.business.award.AwardCallback;
import com.cyvetec.comic.rest.model.API.award.AwardBenefits;
import com.cyvetec.comic.rest.model.API.award.AwardResponse;
import com.cyvetec.comic.ui.view.dialog.AwardLayer;
import com.cyvetec.comic.ui.view.dialog.AwardLayerNew;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.arch.base.BaseActivity;
import com.cyvetec.library.biz.zz.award.net.AwardInterface;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.GlobalMemoryCache;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

import java.lang.ref.WeakReference;
import java.util.List;

public class AwardController {
    /**
     * Held weakly so the controller does not keep the activity alive; getActivity can then return
     * null, and that null is passed on to the request and the layer calls.
     */
    private final WeakReference<BaseActivity> activityRef;
    /**
     * Set by pickAwardBenefits to 4 or 0; recordAwardShown reads it to decide whether to spend a
     * show.
     */
    private int awardType = 0;
    private HomeFloatWindowPriority floatWindowPriority = null;
    private int welfareType = 1;
    String launchFromKey = "edit_personal_launch_from";

    public AwardController(BaseActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    private BaseActivity getActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public void loadAward(final AwardCallback callback) {
        if (AwardAbTest.shouldShowHomepageRecommend()) {
            // When the A/B check is false nothing is requested and the callback is never called,
            // neither onSuccess nor onFail.
            AwardInterface.Companion.getInst().getAwardInfo().enqueueWith(new UiCallBack() {
                @Override
                public void onSuccessful(Object response) {
                    handleResponse((AwardResponse) response);
                }

                @Override
                public void onFailure(NetException exception) {
                    if (callback != null) {
                        callback.onFail();
                    }
                }

                public void handleResponse(AwardResponse response) {
                    // Both entries are cleared before the response is read, so an award cached by
                    // an earlier load never survives; with a null response the cache stays empty.
                    AwardController.clearAwardCache();
                    AwardController.clearSearchAwardCache();
                    if (response != null) {
                        AwardBenefits firstRegAward = response.getMineAward();
                        if (firstRegAward != null) {
                            IKKAccountDataProvider iAccountDataProvider = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
                            // Cached for guests, or always when the welfare type is 2
                            if ((iAccountDataProvider != null && !iAccountDataProvider.isLoggedIn()) || firstRegAward.getWelfareType() == 2) {
                                GlobalMemoryCache.getInstance().put("key_first_reg_coin_72e62", firstRegAward);
                            }
                        }
                        AwardBenefits searchAward = response.getSearchAward();
                        if (searchAward != null) {
                            GlobalMemoryCache.getInstance().put("key_search_award", searchAward);
                        }
                        // A null response reaches neither onSuccess nor onFail.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }
            }, getActivity());
        }
    }

    static void clearAwardCache() {
        removeFirstRegCoinAward();
    }

    static void clearSearchAwardCache() {
        removeSearchAward();
    }

    /**
     * Example: list [type 2, type 4] with a stored count of 1 gives awardType 4; the loop returns
     * the type-4 entry, copies its welfare type and records the show, which drops the count to 0,
     * so the next call returns null at the early exit.
     */
    private AwardBenefits pickAwardBenefits(AwardResponse response) {
        List<AwardBenefits> awardBenefitsList = response.getAwardBenefits();
        this.awardType = findAwardType(awardBenefitsList);
        int showMaxTimes = getShowTimes();
        if (this.awardType == 0 || awardBenefitsList == null || showMaxTimes == 0) {
            return null;
        }
        for (AwardBenefits ab : awardBenefitsList) {
            if (ab.getAwardType() == this.awardType) {
                this.welfareType = ab.getWelfareType();
                recordAwardShown(showMaxTimes);
                return ab;
            }
        }
        return null;
    }

    /**
     * The counter defaults to 1 when never stored, so the first refresh loads; once type-4 shows
     * use it up, refreshes stop requesting.
     */
    public void refreshAward(AwardCallback callback) {
        if (getShowTimes() > 0) {
            loadAward(callback);
        }
    }

    public void handleAwardResponse(AwardResponse response, String eventPage) {
        AwardBenefits awardBenefit = pickAwardBenefits(response);
        if (awardBenefit != null) {
            showAwardLayer(awardBenefit);
        }
    }

    private int getShowTimes() {
        return DefaultSharePrefUtil.getInt("times_show_new_free", 1);
    }

    private void recordAwardShown(int showMaxTimes) {
        // The time is recorded for every picked award, whatever its type.
        DefaultSharePrefUtil.putString("key_show_award_layer", DateUtil.getCurrentTime());
        // Only award type 4 consumes one of the remaining show times
        if (this.awardType == 4) {
            DefaultSharePrefUtil.putInt("times_show_new_free", showMaxTimes - 1);
        }
    }

    /**
     * Returns 4 if any non-null entry has award type 4 and 0 otherwise, including for an empty
     * list; the count comes from Utility.size.
     */
    private int findAwardType(List<AwardBenefits> awardBenefitsList) {
        int count = Utility.size(awardBenefitsList);
        for (int i = 0; i < count; i++) {
            AwardBenefits benefit = awardBenefitsList.get(i);
            if (benefit != null && benefit.getAwardType() == 4) {
                return 4;
            }
        }
        return 0;
    }

    private void showAwardLayer(AwardBenefits awardBenefit) {
        // A background image selects the new layer; otherwise the older layer is filled with the
        // left and right title and description texts. Both listeners dismiss their layer and then
        // pass the close flag on.
        if (awardBenefit.getAwardBenefitsBackgroundImage() != null) {
            AwardLayerNew awardLayer = AwardLayerNew.show(getActivity(), "FindNewPage_推荐");
            awardLayer.setAwardData(awardBenefit.getAwardBenefitsBackgroundImage());
            awardLayer.setListener(new AwardLayerNew.OnLayerListener() {
                @Override
                public void onLayerAction(boolean close) {
                    AwardLayerNew.dismiss(AwardController.this.getActivity());
                    AwardController.this.updateFloatWindow(close);
                }
            });
            awardLayer.bindClickListener();
            return;
        }
        AwardLayer awardLayerOld = AwardLayer.show(getActivity());
        awardLayerOld.setLeftTexts(awardBenefit.getAwardContentLeftTitle(), awardBenefit.getAwardContentLeftDes());
        awardLayerOld.setRightTexts(awardBenefit.getAwardContentRightTitle(), awardBenefit.getAwardContentRightDes());
        awardLayerOld.setListener(new AwardLayer.OnLayerListener() {
            @Override
            public void onLayerAction(boolean close) {
                AwardLayer.dismiss(AwardController.this.getActivity());
                AwardController.this.updateFloatWindow(close);
            }
        });
        awardLayerOld.bindClickListeners();
    }

    private void updateFloatWindow(boolean close) {
        // Forwards the controller's own priority entry together with the close flag.
        HomeFloatWindowPriorityManager.getInstance().remove(this.floatWindowPriority, close);
    }

    /**
     * Static so the static clear methods, which the anonymous network callback calls, can reach it
     * without an instance.
     */
    private static void removeFirstRegCoinAward() {
        GlobalMemoryCache.getInstance().remove("key_first_reg_coin_72e62");
    }

    private static void removeSearchAward() {
        GlobalMemoryCache.getInstance().remove("key_search_award");
    }
}
