/*
 * Binds the profile page's entry views to the server's item configs. updateProfile first resets
 * the game and event entries from local switches, then routes each config by module type to one
 * entry view. For each entry, bindItemView sorts its business configs and picks the first whose
 * reminder is not dismissed according to the preference id lists. It then shows that config's URL,
 * sub text, image and red dot. The coupon config is kept so refreshCouponItem can rebind that
 * entry later, and task-center data is passed straight to its view.
 */
package com.cyvetec.comic.business.profile;

import android.text.TextUtils;
import android.view.View;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.business.game.GameUtils;
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse;
import com.cyvetec.comic.rest.model.API.signin.TaskCenterListResponse;
import com.cyvetec.comic.rest.model.MainProfileItemConfig;
import com.cyvetec.comic.ui.view.ProfileHItemView;
import com.cyvetec.community.eventbus.GameRedDot;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.main.mine.view.TaskCenterView;
import com.cyvetec.modularization.utils.KKBizManager;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 个人中心数据封装
 */
public class MainProfileWrapper {

    ProfileHItemView firstItemView;
    /**
     * Set by updateProfile when a module type 2 config arrives; refreshCouponItem binds this
     * stored config, which is null before then.
     */
    MainProfileItemConfig couponConfig;
    ProfileHItemView couponItemView;
    MainProfileItemConfig gameConfig;
    ProfileHItemView  gameItemView;
    ProfileHItemView welfareItemView;
    private TaskCenterView taskCenterView;
    ProfileHItemView eventItemView;

    ProfileHItemView adItemView;

    /**
     * Finds the entries and the task center in the profile page's view.
     */
    public MainProfileWrapper(View root) {
        // taskCenterView is used right away, so the given root must contain it.
        firstItemView = root.findViewById(R.id.profile_first_item);
        couponItemView = root.findViewById(R.id.profile_coupon_item);
        gameItemView = root.findViewById(R.id.profile_game_item);
        welfareItemView = root.findViewById(R.id.profile_welfare_item);
        eventItemView = root.findViewById(R.id.profile_event_item);
        adItemView = root.findViewById(R.id.profile_ad_item);
        taskCenterView = root.findViewById(R.id.profile_task_center);
        taskCenterView.setMainProfileManager(this);
    }

    public void updateProfile(MainProfileBusinessResponse businessResponse) {
        // These run before the null checks, so the game and event entries are refreshed even when
        // the response is null or empty.
        refreshGameVisibility();
        refreshEventVisibility();

        if (businessResponse == null) {
            return;
        }
        List<MainProfileItemConfig> itemConfigs = businessResponse.getProfileItemConfigs();
        if (Utility.isEmpty(itemConfigs)) {
            return;
        }

        List<Integer> showIds = BizPreferenceUtils.getMainProfileShowIds();
        List<Integer> showLabelIds = BizPreferenceUtils.getMainProfileLabelShowIds();

        for (MainProfileItemConfig itemConfig : itemConfigs) {
            // Types 1 to 4 map to the first, coupon, game and welfare entries, and 5 maps to the
            // ad entry; other types are ignored. A later config of the same type rebinds the same
            // view.
            switch (itemConfig.getModuleType()) {
                case 1:
                    bindItemView(firstItemView, itemConfig, showIds, showLabelIds);
                    break;
                case 2:
                    couponConfig = itemConfig;
                    bindItemView(couponItemView, itemConfig, showIds, showLabelIds);
                    break;
                case 3:
                    gameConfig = itemConfig;
                    bindItemView(gameItemView, itemConfig, showIds, showLabelIds);
                    break;
                case 4:
                    bindItemView(welfareItemView, itemConfig, showIds, showLabelIds);
                    break;
                case 5:
                    bindAdItem(itemConfig, showIds, showLabelIds);
                    break;
                default:
                    break;
            }
        }
    }

    private void bindAdItem(MainProfileItemConfig itemConfig, List<Integer> showIds, List<Integer> showLabelIds) {
        // The ad entry is bound only while it is not GONE; once a config without showItem hides
        // it, later configs skip it while it stays GONE.
        if(adItemView.getVisibility() == View.GONE){
            return;
        }

        List<MainProfileItemConfig.BusinessConfig> businessConfig = itemConfig.getBusinessConfig();
        // With two or more business configs and no red point on the first, the second config's
        // text is cleared in the list itself. For example, [A without dot, B "new"] makes B show
        // an empty sub text if B is the one picked.
        if(!CollectionUtils.isEmpty(businessConfig) && businessConfig.size() > 1){
            if(!businessConfig.get(0).isShowRedPoint()){
                businessConfig.get(1).setText("");
            }
        }
        bindItemView(adItemView, itemConfig, showIds, showLabelIds);
    }

    /** 根据配置绑定条目 View 的显示状态、跳转地址和提示内容 */
    private void bindItemView(ProfileHItemView itemView, MainProfileItemConfig itemConfig, List<Integer> showIds, List<Integer> showLabelIds) {
        if (itemView == null || itemConfig == null) {
            return;
        }

        // Teenager mode hides every entry.
        boolean shouldShow = itemConfig.isShowItem() && !KKBizManager.INSTANCE.isTeenager();
        // Outside teenager mode, the game entry's visibility comes only from
        // refreshGameVisibility; a game config without showItem still stops binding but leaves the
        // view as it was.
        if (itemView != this.gameItemView || KKBizManager.INSTANCE.isTeenager()) {
            itemView.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
        if (!shouldShow) {
            return;
        }
        MainProfileItemConfig.ActionProtocol actionProtocol = itemConfig.getDefaultActionProtocol();
        String defaultUrl = null;
        if (actionProtocol != null) {
            defaultUrl = actionProtocol.getTargetWebUrl();
        }

        List<MainProfileItemConfig.BusinessConfig> businessConfigs = itemConfig.getBusinessConfig();
        if (Utility.isEmpty(businessConfigs)) {
            itemView.setTargetUrl(defaultUrl);
            return;
        }
        // Sorting uses BusinessConfig's own ordering and reorders the config's list in place, so
        // the pick below follows that order.
        Collections.sort(businessConfigs);

        MainProfileItemConfig.BusinessConfig dataConfig = null;
        // A type 1 config is skipped when its id is in the show ids, and a type 2 config when its
        // id is in the label show ids; any other type is taken at once. For example, sorted [type
        // 1 id 4, type 2 id 9] with show ids [4] and empty label ids picks id 9.
        for (MainProfileItemConfig.BusinessConfig bizConfig : businessConfigs) {
            if (bizConfig.getRemindType() == 1) {
                if (!showIds.contains(bizConfig.getId())) {
                    dataConfig = bizConfig;
                    break;
                }
            } else if (bizConfig.getRemindType() == 2) {
                if (!showLabelIds.contains(bizConfig.getId())) {
                    dataConfig = bizConfig;
                    break;
                }
            } else {
                dataConfig = bizConfig;
                break;
            }
        }

        // The view gets null when every config has been dismissed, and the URL then falls back to
        // the default.
        itemView.setBusinessConfig(dataConfig);
        if (dataConfig == null) {
            itemView.setTargetUrl(defaultUrl);
            return;
        }

        // An empty config URL falls back to the default action URL, which may itself be null.
        String targetUrl = !TextUtils.isEmpty(dataConfig.getTargetUrl()) ? dataConfig.getTargetUrl() : defaultUrl;
        itemView.setTargetUrl(targetUrl);
        bindSubText(itemView, dataConfig.getText(), dataConfig.getImageUrl(), dataConfig.isShowRedPoint());

        // A red point on the game entry is also announced on the default EventBus.
        if (itemView == gameItemView && dataConfig.isShowRedPoint()) {
            EventBus.getDefault().post(new GameRedDot(true, "FROM_PROFILE"));
        }
    }

    private void bindSubText(ProfileHItemView itemView, String text, String imgUrl, boolean isShow) {
        if (itemView == null) {
            return;
        }
        itemView.setSubTxt(text);
        if (TextUtils.isEmpty(imgUrl)) {
            itemView.hideSubImage();
        } else {
            itemView.showSubImage();
            itemView.setSubImage(imgUrl);
        }
        itemView.setRedDotVisible(isShow);
    }

    private void refreshEventVisibility() {
        if (this.eventItemView == null) {
            return;
        }
        // The event entry shows only while teenager mode is enabled.
        if (!KKBizManager.INSTANCE.isTeenagerModeEnabled()) {
            this.eventItemView.setVisibility(View.GONE);
            return;
        }
        this.eventItemView.setVisibility(View.VISIBLE);
    }

    /** 游戏入口根据配置判断是否展现 */
    private void refreshGameVisibility() {
        if (gameItemView == null) {
            return;
        }
        // This runs on every updateProfile, so the game center switch decides the game entry's
        // visibility before its config is bound.
        int visibility = GameUtils.isGameCenterEnabled() ? View.VISIBLE : View.GONE;
        gameItemView.setVisibility(visibility);
    }

    public void refreshCouponItem(List<Integer> showIds, List<Integer> showLabelIds) {
        // Nothing is rebound while the coupon entry is hidden. Null lists are read from
        // preferences, and a null couponConfig makes bindItemView return at once.
        if (!UIUtil.isViewVisible(couponItemView)) {
            return;
        }

        if (showIds == null) {
            showIds = BizPreferenceUtils.getMainProfileShowIds();
        }

        if (showLabelIds == null) {
            showLabelIds = BizPreferenceUtils.getMainProfileLabelShowIds();
        }

        bindItemView(couponItemView, couponConfig, showIds, showLabelIds);
    }

    /**
     * 设置任务中心数据
     */
    public void setTaskCenterData(TaskCenterListResponse response) {
        if (taskCenterView == null) {
            return;
        }
        // A null response is passed on too, as the task-center failure path does.
        taskCenterView.bindResponse(response);
    }
}
