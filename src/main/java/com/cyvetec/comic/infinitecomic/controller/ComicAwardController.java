/*
 * Drives the award features of the reader. On create it refreshes award data through
 * AwardController and hands the response over with the page name of the launching comic detail. An
 * AwardStartRequestEvent loads the award pop for the current topic, at most once per controller,
 * and a pay layer that starts showing dismisses that pop. Taking the benefit finishes the activity
 * and then either notifies the open reader by event or opens the topic again through the service.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.util.Log;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.comic.business.award.AwardCallback;
import com.cyvetec.comic.business.award.ComicAwardPopController;
import com.cyvetec.comic.business.award.IComicAwardPopCallBak;
import com.cyvetec.comic.infinitecomic.event.AwardStartRequestEvent;
import com.cyvetec.comic.infinitecomic.event.AwardTakeSuccessfullyEvent;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.manager.AwardController;
import com.cyvetec.comic.rest.model.API.award.AwardResponse;
import com.cyvetec.comic.rest.model.API.award.ComicAwardPopBenefitResponse;
import com.cyvetec.library.arch.base.BaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComicAwardController extends BaseComicDetailController {

    private AwardController awardController;
    private ComicAwardPopController awardPopController;
    /**
     * Set before the load starts and never reset in this class, so later start events are ignored
     * even when the first load fails.
     */
    private boolean popShown;

    public ComicAwardController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAwardController();
    }

    private void initAwardController() {
        // Requires the context to be a BaseActivity.
        awardController = new AwardController((BaseActivity) context);
        awardController.refreshAward(new AwardCallback() {
            @Override
            public void onSuccess(AwardResponse response) {
                // Stays null when the context is not a ComicInfiniteActivity or has no launch
                // detail; the response is handled either way.
                String pageName = null;
                if (context instanceof ComicInfiniteActivity) {
                    LaunchComicDetail detail = ((ComicInfiniteActivity) context).getComicDetail();
                    if (null != detail) {
                        pageName = detail.getPageName();
                    }
                }
                awardController.handleAwardResponse(response, pageName);
            }

            @Override
            public void onFail() {
                Log.e("TAG", "failure");
            }
        });
    }

    private void requestAwardPop() {
        if (!popShown) {
            popShown = true;
            // Relies on dataProvider from setFeatureAccess, since the topic id is read both to
            // create the pop and to load it.
            awardPopController = ComicAwardPopController.Companion.create(dataProvider.getTopicId());
            awardPopController.loadAwardPop(context, dataProvider.getTopicId(), new IComicAwardPopCallBak() {
                @Override
                public void onBenefitTaken(ComicAwardPopBenefitResponse response) {
                    // A null response or a comic count of 0 is treated as failure and shows the
                    // same toast as onBenefitFailed.
                    if (null != response && 0 != response.getComicCount()) {
                        KKToast.makeTextString(UIUtil.getStringById(R.string.grab_success)).show();
                        // The activity is finished before the service lookup, so it closes even
                        // when the service does not resolve.
                        featureAccess.getMvpActivity().finish();
                        IKKComicInfiniteService kkService = ARouter.getInstance().navigation(IKKComicInfiniteService.class);
                        if (null != kkService) {
                            // When a reader is already open, it is told by event instead of the
                            // topic being opened again with position 25.
                            if (kkService.isInComicReader()) {
                                EventBus.getDefault().post(new AwardTakeSuccessfullyEvent());
                            } else {
                                kkService.openComicWithPosition(context, dataProvider.getTopicId(), 25);
                            }
                        }
                    } else {
                        KKToast.makeTextString(UIUtil.getStringById(R.string.welfare_take_fail)).show();
                    }
                }

                @Override
                public void onBenefitFailed() {
                    KKToast.makeTextString(UIUtil.getStringById(R.string.welfare_take_fail)).show();
                }
            });
        }
    }

    /**
     * Only dismisses a pop already created by requestAwardPop; before that, it does nothing.
     */
    public void showComicAwardPop() {
        if (null != awardPopController) {
            awardPopController.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartComicPayEvent(ComicPayLayerShowingEvent event) {
        // Only a pay layer that is showing dismisses the pop.
        if (event != null && event.isShowing()) {
            showComicAwardPop();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRequestAwardPop(AwardStartRequestEvent event) {
        if (event != null) {
            requestAwardPop();
        }
    }

}
