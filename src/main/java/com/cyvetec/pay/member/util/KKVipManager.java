/*
 * Keeps the user's VIP status and charge-tip data in UserVipCache and refreshes it from the
 * server. The sync methods enqueue PayInterface requests whose callbacks write the response into
 * the cache and then post an EventBus event. On failure they post the same event only if older
 * data is already cached, so listeners always find something in the cache to read. The static
 * getters read only the cache and fall back to false, 0 or a default label when nothing is cached,
 * while the getters that return whole objects pass the cached value through and may return null.
 */
package com.cyvetec.pay.member.util;

import android.content.Context;

import com.cyvetec.comic.event.SyncChargeTipEvent;
import com.cyvetec.comic.rest.model.API.ChargeTipListResponse;
import com.cyvetec.comic.rest.model.API.ChargeTipsResponse;
import com.cyvetec.comic.rest.model.API.UserVipInfoResponse;
import com.cyvetec.comic.rest.model.UserVipInfo;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.pay.comic.event.UserVipSyncEvent;
import com.cyvetec.pay.member.model.ChargeTipRequest;
import com.cyvetec.pay.member.model.UserVipLevelInfo;
import com.cyvetec.pay.net.PayInterface;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员信息管理类
 */
public class KKVipManager {

    private static KKVipManager instance;

    /**
     * Lazily creates the single shared manager on first call; the second null check inside the
     * lock stops two threads that both saw null from each creating one.
     */
    public static KKVipManager getInstance() {
        if (instance == null) {
            synchronized (KKVipManager.class) {
                if (instance == null) {
                    instance = new KKVipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Enqueues both charge-tip requests back to back without waiting; each result reaches the
     * cache through its own callback, so their completion order is not fixed.
     */
    public void syncChargeTips(Context context) {
        fetchChargeTips(context);
        fetchChargeTipList(context);
    }

    private void fetchChargeTipList(Context context) {
        // The query parameters come from the request VipChargeTipSpHelper builds from its stored
        // values.
        ChargeTipRequest request = VipChargeTipSpHelper.INSTANCE.buildChargeTipRequest();
        long topicId = request.getTopicId();
        long comicId = request.getComicId();
        int triggerType = request.getTriggerType();
        long clickGoodTime = request.getClickGoodTime();
        PayInterface.Companion.getInst().getChargeTipList(topicId, comicId, triggerType, clickGoodTime).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                saveChargeTipList((ChargeTipListResponse) data);
            }

            public void saveChargeTipList(ChargeTipListResponse response) {
                //更新缓存
                UserVipCache.INSTANCE.setChargeTipList(response);
                // The event is posted after the cache write so subscribers that call
                // getChargeTipList see the new list.
                EventBus.getDefault().post(new SyncChargeTipEvent());
            }

            @Override
            public void onFailure(NetException ex) {
                // On failure the event still goes out when a previously cached list exists,
                // letting subscribers render that list; with nothing cached, no event is posted.
                ChargeTipListResponse userVipInfo = UserVipCache.INSTANCE.getChargeTipList();
                if (userVipInfo != null) {
                    EventBus.getDefault().post(new SyncChargeTipEvent());
                }
            }
        }, NetUtil.findUiContext(context));
    }

    public void fetchChargeTips(Context context) {
        PayInterface.Companion.getInst().getChargeTips().enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                saveChargeTips((ChargeTipsResponse) data);
            }

            // Only the cache is updated and no event is posted, so readers see new config on their
            // next getChargeTips call.
            public void saveChargeTips(ChargeTipsResponse response) {
                //更新缓存
                UserVipCache.INSTANCE.setChargeTips(response);
            }

            // Failures are ignored, leaving whatever charge-tip config was cached before.
            @Override
            public void onFailure(NetException ex) {

            }
        }, NetUtil.findUiContext(context));
    }

    public void syncUserVipInfo(Context context) {
        // Refreshes the charge tips too, so one VIP sync refreshes every cache entry this class
        // reads.
        syncChargeTips(context);
        PayInterface.Companion.getInst().getUserVipInfo().setCache(false).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object data) {
                saveUserVipInfo((UserVipInfoResponse) data);
            }

            public void saveUserVipInfo(UserVipInfoResponse response) {
                //更新缓存
                cacheUserVipInfo(response);
                // Posted only after cacheUserVipInfo has stored both the info and the level, so
                // handlers reading either getter see the same response.
                EventBus.getDefault().post(new UserVipSyncEvent());
            }

            @Override
            public void onFailure(NetException ex) {
                // Same failure rule as the tip list: listeners are notified only if older VIP info
                // is cached for them to show.
                UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
                if (userVipInfo != null) {
                    EventBus.getDefault().post(new UserVipSyncEvent());
                }
            }
        }, NetUtil.findUiContext(context));
    }

    /**
     * 是不是vip
     */
    public static boolean isUserVip(Context context) {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        // With no cached info the user is treated as not VIP.
        if (userVipInfo == null) {
            return false;
        }
        return userVipInfo.isUserVip();
    }

    /**
     * 是不是首次充值会员
     */
    public static boolean isFirstOpenVip(Context context) {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        if (userVipInfo == null) {
            return false;
        }
        return userVipInfo.isFirstOpenVip();
    }

    /**
     * 会员卡种类
     */
    private static String getMemberIdentity(Context context) {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        if (userVipInfo == null) {
            // Label returned when no VIP info is cached; a cached record's memberIdentity is
            // returned as is, even if empty.
            return "非会员";
        }
        return userVipInfo.memberIdentity;
    }

    /**
     * 是不是封禁用户
     */
    public static boolean isVipBanned(Context context) {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        if (userVipInfo == null) {
            return false;
        }
        return userVipInfo.isVipBanned();
    }

    public static UserVipInfo getUserVipInfo2(Context context) {
        return UserVipCache.INSTANCE.getVipInfo();
    }

    public static UserVipLevelInfo getUserVipLevelInfo(Context context) {
        return UserVipCache.INSTANCE.getVipLevelInfo();
    }

    /**
     * 会员类型
     */
    public static long getVipType() {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        // Returns 0 when no VIP info is cached, which callers cannot tell apart from a cached
        // vipType of 0.
        return userVipInfo == null ? 0 : userVipInfo.vipType;
    }

    /**
     * 会员等级
     */
    public static long getVipLevelValue(Context context) {
        UserVipLevelInfo userVipLevelInfo = UserVipCache.INSTANCE.getVipLevelInfo();
        // The level comes from the last level entry; 0 is returned when the level info or that
        // entry is missing.
        return userVipLevelInfo == null ? 0 : (userVipLevelInfo.getLastLevel() != null ? userVipLevelInfo.getLastLevel().getLevel() : 0);
    }

    /**
     * 会员身份名称
     */
    public static String getMemberIdentityLabel(Context context) {
        return getMemberIdentity(context);
    }

    /**
     * 会员剩余时间
     */
    public static long getRemainedTime(Context context) {
        UserVipInfo userVipInfo = UserVipCache.INSTANCE.getVipInfo();
        // Returns remainedTime exactly as cached, with no adjustment for time passed since it was
        // stored.
        return userVipInfo == null ? 0 : userVipInfo.remainedTime;
    }

    /**
     * 更新本地会员信息
     */
    private static void cacheUserVipInfo(UserVipInfoResponse response) {
        // Both values are overwritten together from one response, so info and level stay in step.
        UserVipCache.INSTANCE.setVipInfo(response.userVipInfo);
        UserVipCache.INSTANCE.setVipLevelInfo(response.VipLevel);
    }

    /**
     * 读取充值提示
     */
    public static ChargeTipListResponse getChargeTipList(Context context) {
        return UserVipCache.INSTANCE.getChargeTipList();
    }

    /**
     * 读取充值提示配置
     */
    public static ChargeTipsResponse getChargeTips(Context context) {
        return UserVipCache.INSTANCE.getChargeTips();
    }
}
