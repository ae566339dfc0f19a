/*
 * Fetches popup window data from the server and shows at most one banner per response through a
 * shared float window priority queue. showAwardLayer calls getAwardInfo, and a successful reply
 * goes to getShowPopWindowBanner. That method checks a per-banner show count, kept as JSON in
 * key-value storage, against the response's limit, raises the count and returns the banner.
 * tryShowWithPriority then enqueues a priority entry whose show() adds a PopWindowLayer, and
 * dismissing the layer removes both the view and the entry.
 */
package com.cyvetec.popView.manager;

import com.cyvetec.app.floatwindow.HomeFloatWindowEnableManager;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriority;
import com.cyvetec.app.floatwindow.HomeFloatWindowPriorityManager;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.rest.model.API.award.PopWindowResponse;
import com.cyvetec.library.arch.base.BaseActivity;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.GlobalMemoryCache;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.navaction.NavActionHandler;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.main.notification.NotificationDialogManager;
import com.cyvetec.main.rating.ScoreDialogManager;
import com.cyvetec.popView.API.PopWindowModel;
import com.cyvetec.popView.dialog.PopWindowLayer;
import com.cyvetec.utils.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PopWindowController {
    /**
     * Held weakly so the controller does not keep the activity alive; getActivity returns null
     * once the activity has been collected.
     */
    private final WeakReference<BaseActivity> activityRef;
    private String TAG = "PopWindowController";
    /**
     * Created on the first tryShowWithPriority and reused afterwards; dismissPriority removes this
     * same object from the manager.
     */
    private HomeFloatWindowPriority floatWindowPriority = null;

    public PopWindowController(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private BaseActivity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }


    public void showAwardLayer() {
        LogUtil.logTagged(TAG, "showAwardLayer");
        getAwardInfo(new PopWindowCallback() {
            @Override
            public void onFail() {
                LogUtil.logTagged(TAG, "showAwardLayer fail");
            }

            @Override
            public void onSuccess(PopWindowResponse popWindowResponse) {
                LogUtil.logTagged(TAG, "showAwardLayer success" + popWindowResponse);
                PopWindowModel popWindowModel = getShowPopWindowBanner(popWindowResponse);
                LogUtil.logTagged(TAG, "showAwardLayer2  benefits" + popWindowModel);
                if (popWindowModel != null) {
                    tryShowWithPriority(popWindowModel);
                }
                // These two run after every successful response, whether or not a banner was
                // queued, but never after a failure.
                NotificationDialogManager.checkAndShow(getActivity());
                ScoreDialogManager.showScoreDialog();
            }
        });
    }

    static void clearFirstRegCoin() {
        removeFirstRegCoinKey();
    }


    /**
     * Each call issues a new request, and a null awardCallback simply receives nothing.
     */
    public void getAwardInfo(final PopWindowCallback awardCallback) {
        LogUtil.logTagged(TAG, "getAwardInfo");
        ComicInterface.Companion.getInstance().getPopWindowInfo().enqueueWith(new UiCallBack<PopWindowResponse>() {
            @Override
            public void onSuccessful(PopWindowResponse response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(NetException e) {
                LogUtil.logTagged(TAG, "getAwardInfo fail" + e);
                if (awardCallback != null) {
                    awardCallback.onFail();
                }
            }

            public void handleResponse(PopWindowResponse response) {
                LogUtil.logTagged(TAG, "getAwardInfo success" + response + "data"
                        + (response == null ? null : response.getPopWindowBanner()) + "..."
                        + (response == null ? null : response.getPopTimes()));
                // The coin key is cleared on every successful reply before the null check, so even
                // an empty body clears it.
                clearFirstRegCoin();
                // A null body reaches neither onSuccess nor onFail.
                if (response == null) return;
                if (awardCallback != null) {
                    awardCallback.onSuccess(response);
                }
            }
        }, getActivity());
    }


    /**
     * Returns null, meaning do not show, when there is no banner, when its stored count has
     * reached getPopTimes, or when AppUtils.canShowPopup refuses the activity. With stored
     * {"42":1}, banner 42 and popTimes 2, 1 < 2, so the banner is returned and the count becomes
     * 2; the next response finds 2 >= 2 and gets null.
     */
    private PopWindowModel getShowPopWindowBanner(PopWindowResponse response) {
        LogUtil.logTagged(TAG, "getShowPopWindowBanner");
        PopWindowModel popWindowModel = response.getPopWindowBanner();
        LogUtil.logTagged(TAG, "getShowPopWindowBanner1" + popWindowModel);
        if (popWindowModel == null) {
            return null;
        }
        long id = response.getPopWindowBanner().getId();
        int showTimes = getLastShowTimes(id);
        LogUtil.logTagged(TAG, "getShowPopWindowBanner2" + showTimes);
        if (showTimes >= response.getPopTimes()) {
            return null;
        }

        if (!AppUtils.canShowPopup(getActivity())) {
            return null;
        }
        LogUtil.logTagged(TAG, "getShowPopWindowBanner3" + showTimes);
        //更新显示次数
        updateLastShowTimes(id, showTimes);
        return popWindowModel;
    }

    /**
     * Any failure yields 0, including empty storage (new JSONObject on an empty string throws) or
     * a missing key, so an unseen banner counts as never shown.
     */
    private int getLastShowTimes(long bannerId) {
        int showTimes;
        try {
            String json = KvManager.INSTANCE.getDefaultOperation().getString("times_show_pop_window", "");
            JSONObject jsonObject = new JSONObject(json);
            LogUtil.logTagged(TAG, "getShowingDialogLastTimes" + String.valueOf(bannerId) + "===" + json + "json" + jsonObject);
            showTimes = jsonObject.getInt(String.valueOf(bannerId));
        } catch (Exception e) {
            showTimes = 0;
            LogUtil.logTagged(TAG, "getShowingDialogLastTimes fail" + e);
        }
        return showTimes;
    }

    /**
     * Writes times + 1 for this banner into the parsed object, which keeps its other keys. If
     * reading or writing throws, the exception is dropped and the stored count stays as it was.
     */
    private void updateLastShowTimes(long bannerId, int times) {
        try {
            JSONObject jsonObject = GsonUtil.toJsonObject(KvManager.INSTANCE.getDefaultOperation().getString("times_show_pop_window", ""));
            jsonObject.put(String.valueOf(bannerId), times + 1);
            LogUtil.logTagged(TAG, "updateLastTimes" + jsonObject);
            KvManager.INSTANCE.getDefaultOperation().putString("times_show_pop_window", jsonObject.toString());
        } catch (Exception ignored) {
        }
    }

    private void tryShowWithPriority(final PopWindowModel popWindowModel) {
        LogUtil.logTagged(TAG, "tryShowWithPriority1");
        if (popWindowModel == null) {
            return;
        }
        LogUtil.logTagged(TAG, "tryShowWithPriority2");
        // The entry is built once per controller, so later calls enqueue the same object, whose
        // show() still uses the model captured on the first call.
        if (floatWindowPriority == null) {
            LogUtil.logTagged(TAG, "tryShowWithPriority3");
            floatWindowPriority = new HomeFloatWindowPriority() {
                @Override
                public int getPriority() {
                    return 2005;
                }

                @Override
                public boolean canShow() {
                    // Whether it can show depends on the enable manager's switch for this entry's
                    // own priority value.
                    return HomeFloatWindowEnableManager.getInstance().isEnabled(this.getPriority());
                }

                @Override
                public void show() {
                    LogUtil.logTagged(TAG, "tryShowWithPriority show");
                    // Skips showing when Utility.isActivityGone returns true, because the activity
                    // may have ended while the entry waited in the queue.
                    if (Utility.isActivityGone(getActivity())) {
                        return;
                    }
                    showPopWindowLayer(popWindowModel);
                }

                /**
                 * 当前弹窗优先级窗口的类型
                 */
                @Override
                public int getWindowType() {
                    return 2;
                }

                @Override
                public void dismiss() {


                }
            };
        }
        // Each call enqueues the entry, whether it was just built or reused.
        HomeFloatWindowPriorityManager.getInstance().enqueue(floatWindowPriority);
    }


    /**
     * 展示弹窗
     *
     * @param popWindowModel
     */
    private void showPopWindowLayer(final PopWindowModel popWindowModel) {
        LogUtil.logTagged(TAG, "showPopWindowLayer");
        // The layer and its views exist first, then the data, then the listener, and only then the
        // click handlers that call it; the listener is in place long before the layer's
        // five-second timer fires.
        PopWindowLayer popWindowLayer = PopWindowLayer.showPopWindow(getActivity());
        popWindowLayer.setPopWindowData(popWindowModel);
        popWindowLayer.setListener(new PopWindowLayer.OnLayerListener() {
            @Override
            public void onImageClick() {
                // Navigation is built from the current activity and the banner model itself.
                new NavActionHandler.Builder(getActivity(), popWindowModel).execute();
            }

            @Override
            public void onDismiss(boolean manual) {
                // Removes the layer view, then takes this controller's entry out of the priority
                // manager, passing the manual flag through.
                PopWindowLayer.dismissPopWindow(getActivity());
                dismissPriority(manual);
            }
        });
        popWindowLayer.bindClickListeners();
    }


    private void dismissPriority(boolean manual) {
        HomeFloatWindowPriorityManager.getInstance().remove(floatWindowPriority, manual);
    }

    public void onDestroy() {

    }

    private static void removeFirstRegCoinKey() {
        // Only the in-memory cache entry is removed; key-value storage is not touched here.
        GlobalMemoryCache.getInstance().remove("key_first_reg_coin_72e62");
    }


}
