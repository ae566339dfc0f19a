/*
 * Keeps the profile page's business configuration and starts three network requests: the profile
 * config, the task-center list and the task-reward claim. loadProfileConfig hands a
 * MainProfileConfigCallback to the client, and that callback stores the result here through
 * setBusinessResponse, so hasRedPoint answers from the last response received. Task-center results
 * and failures go straight to the given wrapper, and a successful reward claim reloads the task
 * center. Dismissed reminders are read from preferences as two id lists, one for remind type 1 and
 * one for remind type 2.
 */
package com.cyvetec.comic.business.profile;

import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse;
import com.cyvetec.comic.rest.model.API.SignInCheckResponse;
import com.cyvetec.comic.rest.model.API.award.RewardResponse;
import com.cyvetec.comic.rest.model.API.signin.TaskCenter;
import com.cyvetec.comic.rest.model.API.signin.TaskCenterListResponse;
import com.cyvetec.comic.rest.model.MainProfileItemConfig;
import com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.modularization.tracker.BizComicTracker;
import com.cyvetec.net.BizAPIRestClient;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.List;

/**
 * <p>
 * 个人中心管理器
 */
final public class MainProfileManager {

    /**
     * Package-private so the callback can set it; it stays null until the first config response
     * arrives, and until then hasRedPoint returns false.
     */
    MainProfileBusinessResponse businessResponse;
    private SignInCheckResponse signInCheckResponse;

    private MainProfileManager() { }

    private static class Holder {
        private static final MainProfileManager instance = new MainProfileManager();
    }

    /**
     * The holder class creates the single instance the first time getInstance is called.
     */
    public static MainProfileManager getInstance() {
        return Holder.instance;
    }

    public void setBusinessResponse(MainProfileBusinessResponse businessResponse) {
        this.businessResponse = businessResponse;
    }

    public SignInCheckResponse getSignInCheckResponse() {
        return signInCheckResponse;
    }

    /** 后台下发的配置中是否有需要在底部展示且未被消除的红点 */
    public boolean hasRedPoint() {
        if (businessResponse == null) {
            return false;
        }
        List<MainProfileItemConfig> itemConfigs = businessResponse.getProfileItemConfigs();
        if (Utility.isEmpty(itemConfigs)) {
            return false;
        }

        // Both lists are read once per call and shared by every entry checked below.
        List<Integer> showIds = BizPreferenceUtils.getMainProfileShowIds();
        List<Integer> showLabelIds = BizPreferenceUtils.getMainProfileLabelShowIds();
        for (MainProfileItemConfig itemConfig : itemConfigs) {
            if (itemConfig == null) {
                continue;
            }

            // A null or empty list skips only this entry.
            List<MainProfileItemConfig.BusinessConfig> businessConfigs = itemConfig.getBusinessConfig();
            if (Utility.isEmpty(businessConfigs)) {
                continue;
            }

            for (MainProfileItemConfig.BusinessConfig businessConfig : businessConfigs) {
                if (businessConfig == null) {
                    continue;
                }
                // An entry raises the bottom dot only if it asks for a red point, refers to the
                // bottom dot and its reminder is not yet dismissed; the first such entry ends the
                // scan.
                if (businessConfig.isShowRedPoint() && businessConfig.isReferBottomRedDot() && !isRemindDismissed(businessConfig, showIds, showLabelIds)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isRemindDismissed(MainProfileItemConfig.BusinessConfig businessConfig, List<Integer> showIds, List<Integer> showLabelIds) {
        // Type 1 is looked up in the show ids and type 2 in the label show ids; any other type
        // counts as dismissed, so it never raises the dot. For example, id 7 with type 1 and show
        // ids [3, 7] gives true.
        if (businessConfig.getRemindType() == 1) {
            return showIds.contains(businessConfig.getId());
        } else if (businessConfig.getRemindType() == 2) {
            return showLabelIds.contains(businessConfig.getId());
        }
        return true;
    }

    /**
     * 获取我的页面的业务配置，交给 MainProfileConfigCallback 处理
     */
    public void loadProfileConfig(Context context, MainProfileWrapper profileWrapper, Runnable callback) {
        // The wrapper and the callback may be null; the callback object checks both before using
        // them.
        MainProfileConfigCallback uiCallBack = new MainProfileConfigCallback();
        uiCallBack.callback = callback;
        uiCallBack.context = context;
        uiCallBack.manager = this;
        uiCallBack.profileWrapper = profileWrapper;
        // The request carries the current data category and is enqueued on the UI context derived
        // from the given context.
        BizAPIRestClient.INSTANCE
                .getMainProfileConfig(DataCategoryManager.getInstance().getCategory())
                .enqueueOn(NetUtil.getUiContext(context), uiCallBack);
    }

    public void loadTaskCenter(final Context context, final MainProfileWrapper profileWrapper) {
        // The exposure is tracked each time the floor is loaded, before the request returns.
        BizComicTracker.trackMyPageExp("任务楼层");
        final int category = DataCategoryManager.getInstance().getCategory();
        BizAPIRestClient.INSTANCE
                .taskCenterList(category)
                .enqueueOn(NetUtil.getUiContext(context), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        handleTaskCenterResponse((TaskCenterListResponse) result);
                    }

                    @Override
                    public void onFailure(NetException e) {
                        // On failure the task center is still bound, with null.
                        if (profileWrapper != null) {
                            profileWrapper.setTaskCenterData(null);
                        }
                    }

                    public void handleTaskCenterResponse(TaskCenterListResponse response) {
                        if (profileWrapper != null) {
                            profileWrapper.setTaskCenterData(response);
                        }
                    }
                });
    }

    public void claimTaskReward(final Context context, TaskCenter center, final MainProfileWrapper profileWrapper) {
        if (center == null) {
            return;
        }
        BizAPIRestClient.INSTANCE.taskAccept(center.getId(), center.getTaskType())
                .enqueueOn(NetUtil.getUiContext(context), new UiCallBack() {
                    @Override
                    public void onSuccessful(Object result) {
                        handleRewardResponse((RewardResponse) result);
                    }

                    // A failed claim neither opens a page nor reloads the task center.
                    @Override
                    public void onFailure(NetException e) {}

                    public void handleRewardResponse(RewardResponse response) {
                        // No null check on the response; a reward without welfare info opens no
                        // award page.
                        RewardResponse.WelFareInfo welFareInfo = response.getWelFareInfo();
                        IKKAwardApiExternalService service =
                                ARouter.getInstance().navigation(IKKAwardApiExternalService.class);
                        // The award page opens only when the router finds the service and the
                        // reply has welfare info; the task title is passed to it.
                        if (service != null && welFareInfo != null) {
                            service.openAwardUrl(welFareInfo.getTaskTitle());
                        }
                        // The task list is fetched again after every successful claim, whether or
                        // not an award page opened.
                        loadTaskCenter(context, profileWrapper);
                    }
                });
    }

}
