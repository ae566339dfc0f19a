/*
 * Runs topic favorite and unfavorite requests described by a FavTopicHelper and reports the
 * outcome through the helper's callback, toasts and FavTopicEvent. subscribe picks the path. A
 * helper with topic ids waits for login through WhenLoggedInTaskManager, then sends a batch merge
 * or batch delete. A single add is sent right away. A single removal first asks for confirmation
 * in a dialog. The second onCallback argument is the favorite state the topic ends in. All
 * requests deliver results on the UI thread, and one instance is shared through a holder.
 */
package com.cyvetec.comic.topic.fav;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.rest.APIRestClient;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.FavoriteTopicResponse;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.codeprocessor.BizCodeHandler;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.net.codeconstant.CodeErrorType;
import com.cyvetec.track.base.TrackContextExtKt;

/**
 * Function:专题 收藏 管理类
 *
 * 支持单个收藏与批量收藏
 *
 * 此类只关心专题收藏
 */
public final class FavTopicManager {

    private FavTopicManager() {
    }

    public static FavTopicManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Silent helpers get no toast. With useFavouriteText, the server's favouriteText is shown when
     * it is not empty; otherwise the stock success string is shown.
     */
    private void showSubscribeToast(FavTopicHelper helper, FavoriteTopicResponse response){
        if(helper.silent)
            return;

        if(helper.useFavouriteText){
            if(!TextUtils.isEmpty(response.favouriteText)) {
                UIUtil.showToastWithDefaultDuration(helper.getContext(), response.favouriteText);
            }else{
                UIUtil.showToastResId(helper.getContext(), R.string.subscribe_success);
            }
        } else {
            UIUtil.showToastResId(helper.getContext(), R.string.subscribe_success);
        }
    }

    /**
     * 收藏 | 取消收藏
     */
    public void subscribe(final FavTopicHelper helper) {
        // Only the batch path waits for login up front. A single add goes straight to the server
        // and enters the login flow only when the response code asks for it.
        if (helper.hasTopicIds()) {
            // 批量
            dispatchWhenLoggedIn(helper);
        } else {
            if (helper.subscribe) {
                // 收藏
                requestSubscribe(helper, true);
            } else {
                // 取消收藏
                showCancelDialog(helper);
            }
        }
    }

    /**
     * notifyBefore is false on the retry after login, so onBeforeAction(true) fires once per user
     * action and not again for the retried request.
     */
    private void requestSubscribe(final FavTopicHelper helper, boolean notifyBefore) {
        if (notifyBefore && helper.callback instanceof BeforeCallback) {
            ((BeforeCallback) helper.callback).onBeforeAction(true);
        }
        UiCallBack callBack = new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                onSubscribeSuccess((FavoriteTopicResponse)result);
            }

            // 收藏 成功
            public void onSubscribeSuccess(FavoriteTopicResponse response) {
                // Runs in this order: toast, response hook, result callback with true, then the
                // event.
                showSubscribeToast(helper,response);

                if(helper.callback instanceof BeforeResponseCallback){
                    ((BeforeResponseCallback) helper.callback).onResponse(response);
                }

                if (helper.callback != null) {
                    helper.callback.onCallback(false, true);
                }

                // Silent adds send no FavTopicEvent.
                if (!helper.silent) {
                    FavTopicEvent.obtain()
                            .addTopicId(helper.topicId)
                            .setFavorite(true)
                            .setFrom(helper.position)
                            .unregister();
                }
            }

            // 收藏 失败
            @Override
            public void onFailure(final NetException e) {
                // For these two codes the callback and toast are skipped, because bizCodeHandler
                // below starts the login retry, and that retry reports the result through its own
                // callbacks.
                if (e.getCode() == CodeErrorType.ERROR_ANONYMOUS_FAV_LIMIT.getCode() || e.getCode() == CodeErrorType.ERROR_EXPIRE.getCode()) {
                    // 游客收藏受限 | Auth过期
                    // 由 BizCodeHandler 处理弹出登录
                } else {
                    if (helper.callback != null) {
                        helper.callback.onCallback(false, false);
                    }

                    if (!helper.silent) {
                        showErrorToast(helper.getContext(), e, R.string.subscribe_failure);
                    }
                }
            }
        };
        BizCodeHandler bizCodeHandler = new BizCodeHandler() {
            @Override
            public boolean handleCode(int code, String msg) {
                // Returning true marks the code as handled after starting the retry. Any other
                // code returns false and is left to the default handling.
                if(code == CodeErrorType.ERROR_ANONYMOUS_FAV_LIMIT.getCode() || code == CodeErrorType.ERROR_EXPIRE.getCode()){
                    // 登录后再收藏
                    subscribeAfterLogin(helper);
                    return true;
                } else {
                    return false;
                }
            }
        };
        // useBatchApi switches the add to outFav with true. Otherwise addFavTopic is used with the
        // sequence, or 0 when none was set. Both share the same callback and code handler.
        if (helper.useBatchApi) {
            APIRestClient.getInstance().outFav(helper.topicId, true)
                    .setCallbackOnUiThread(true)
                    .setBizCodeHandler2(bizCodeHandler).enqueueWith(callBack, NetUtil.findUiContext(helper.getContext()));
        } else {
            APIRestClient.getInstance().addFavTopic(helper.topicId, helper.sequence == null ? 0 : helper.sequence)
                    .setCallbackOnUiThread(true)
                    .setBizCodeHandler2(bizCodeHandler).enqueueWith(callBack, NetUtil.findUiContext(helper.getContext()));
        }
    }

    /**
     * After login, repeats the add without a second onBeforeAction. If login is cancelled, reports
     * !subscribe, which for an add is false, the unfavorited state.
     */
    private void subscribeAfterLogin(final FavTopicHelper helper) {
        WhenLoggedInTaskManager.CompleteTask task = new WhenLoggedInTaskManager.CompleteTask() {
            @Override
            public void onLoggedIn() {
                // An invalid context, for example one already dropped from the weak reference,
                // ends the task with no request and no callback.
                if (Utility.isContextInvalid(helper.getContext()))
                    return;
                requestSubscribe(helper, false);

            }

            @Override
            public void onCancel() {
                if (Utility.isContextInvalid(helper.getContext()))
                    return;
                if (helper.callback != null) {
                    helper.callback.onCallback(false, !helper.subscribe);
                }
            }
        };
        WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(helper.getContext(), task, helper.source == null ? "" : helper.source, helper.sourceDetail);
    }

    /**
     * Covers both batch directions. If the user is already logged in, runWhenLoggedIn runs the
     * task right away.
     */
    private void dispatchWhenLoggedIn(final FavTopicHelper helper) {
        WhenLoggedInTaskManager.CompleteTask task = new WhenLoggedInTaskManager.CompleteTask() {
            @Override
            public void onLoggedIn() {
                if (Utility.isContextInvalid(helper.getContext()))
                    return;
                if (helper.subscribe) {
                    // 收藏
                    requestBatchSubscribe(helper);
                } else {
                    // 取消收藏
                    requestBatchCancel(helper);
                }
            }

            @Override
            public void onCancel() {
                if (Utility.isContextInvalid(helper.getContext()))
                    return;
                // Reports the state before the attempt: false when an abandoned add, true when an
                // abandoned removal.
                if (helper.callback != null) {
                    helper.callback.onCallback(false, !helper.subscribe);
                }
            }
        };
        WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(helper.getContext(), task, helper.source == null ? "" : helper.source, helper.sourceDetail);
    }

    /**
     * Unlike the single add, no BizCodeHandler is attached and no login retry is made. The request
     * sends topicIds to mergeFavTopics with false.
     */
    private void requestBatchSubscribe(final FavTopicHelper helper) {
        if (helper.callback instanceof BeforeCallback) {
            ((BeforeCallback) helper.callback).onBeforeAction(true);
        }
        UiCallBack callBack = new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                onBatchSubscribeSuccess((EmptyDataResponse)result);
            }

            // 批量收藏 成功
            public void onBatchSubscribeSuccess(EmptyDataResponse emptyDataResponse) {
                if (helper.callback != null) {
                    helper.callback.onCallback(false, true);
                }

                // In batch mode, silent suppresses both the success toast and the event. The event
                // carries every id in topicIds.
                if (!helper.silent) {
                    UIUtil.showToastResId(helper.getContext(), R.string.subscribe_success);
                    FavTopicEvent.obtain().addTopicIds(helper.topicIds).setFavorite(true).setFrom(helper.position).unregister();
                }
            }

            // 批量收藏 失败
            @Override
            public void onFailure(NetException e) {
                if (helper.callback != null) {
                    helper.callback.onCallback(false, false);
                }

                if (!helper.silent) {
                    showErrorToast(helper.getContext(), e, R.string.batch_subscribe_failure);
                }
            }
        };
        APIRestClient.getInstance().mergeFavTopics(helper.topicIds, false).setCallbackOnUiThread(true).enqueueWith(callBack, NetUtil.findUiContext(helper.getContext()));
    }

    /**
     * Tracking runs only for pageType 2, 3 or 4. Type 0 records the dialog impression, 1 the
     * confirm click and 2 the cancel click, matching the calls in showCancelDialog.
     */
    private void trackSubscribeDialog(FavTopicHelper helper, int type) {
        if (helper.pageType == 2 || helper.pageType == 3
                || helper.pageType == 4) {
            TrackContextExtKt.addDataForThisContext(helper.getContext(), "CurPage", "ComicPage");
            TrackContextExtKt.addDataForThisContext(helper.getContext(), "CurBlock", "Tips");
            if (type == 0) {
                TrackContextExtKt.addDataForThisContext(helper.getContext(), "EleSign", "无");
                KKTracker.with(helper.getContext()).eventName("CurrentImpTimes").toHoradric(false).toSensor(true).track();
            } else if (type == 1) {
                TrackContextExtKt.addDataForThisContext(helper.getContext(), "EleSign", "Enter");
                KKTracker.with(helper.getContext()).eventName("Click").toHoradric(false).toSensor(true).track();
            } else if (type == 2) {
                TrackContextExtKt.addDataForThisContext(helper.getContext(), "EleSign", "Cancel");
                KKTracker.with(helper.getContext()).eventName("Click").toHoradric(false).toSensor(true).track();
            }
        }
    }

    // 显示 取消收藏确认 Dialog
    private void showCancelDialog(final FavTopicHelper helper) {
        // Records the impression before the dialog is built. Touching outside does not close the
        // dialog, so the user has to pick a button.
        trackSubscribeDialog(helper, 0);
            new KKDialog.Builder(helper.getContext())
                    .setTitle(UIUtil.getStringById(R.string.ensure_cancel_subscribe))
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(UIUtil.getStringById(com.luck.picture.lib.R.string.ok), new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog, View which) {
                            // onBeforeAction(false) fires only after confirmation, so declining
                            // never notifies BeforeCallback.
                            trackSubscribeDialog(helper, 1);
                            if (helper.callback instanceof BeforeCallback) {
                                ((BeforeCallback) helper.callback).onBeforeAction(false);
                            }
                            // useBatchApi picks outFav with false; otherwise delFavTopic on
                            // ComicInterface is used. Both end in onCancelSuccess or
                            // onCancelFailure.
                            if (helper.useBatchApi) {
                                requestCancelSubscribe(helper);
                            } else {
                                requestDeleteFavTopic(helper);
                            }
                        }
                    })
                    .setNegativeButton(UIUtil.getStringById(com.luck.picture.lib.R.string.cancel), new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog, View which) {
                            // Declining leaves the topic favorited, so the callback below reports
                            // true.
                            trackSubscribeDialog(helper, 2);
                            if (helper.callback != null) {
                                helper.callback.onCallback(false, true);
                            }
                        }
                    })
                    .show2();
    }

    // 取消收藏 必定是单个收藏
    private void requestCancelSubscribe(final FavTopicHelper helper) {
        // The response is cast but none of its fields are read. Success alone leads to
        // onCancelSuccess.
        APIRestClient.getInstance().outFav(helper.topicId, false).setCallbackOnUiThread(true).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                handleCancelResponse((FavoriteTopicResponse)result);
            }

            public void handleCancelResponse(FavoriteTopicResponse response){
                onCancelSuccess(helper);
            }

            @Override
            public void onFailure(final NetException e) {
                onCancelFailure(helper,e);
            }
        }, NetUtil.findUiContext(helper.getContext()));
    }

    private void requestDeleteFavTopic(final FavTopicHelper helper) {
        ComicInterface.Companion.getInstance().delFavTopic(helper.topicId).setCallbackOnUiThread(true).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                handleDeleteResponse((EmptyDataResponse)result);
            }

            public void handleDeleteResponse(EmptyDataResponse response){
                onCancelSuccess(helper);
            }

            @Override
            public void onFailure(final NetException e) {
                onCancelFailure(helper,e);
            }
        }, NetUtil.findUiContext(helper.getContext()));
    }

    /**
     * Shared by both single-removal paths. Unlike adds and batch removals, the FavTopicEvent here
     * is sent even for silent helpers; silent only hides the toast.
     */
    private void onCancelSuccess(FavTopicHelper helper){
        if (helper.callback != null) {
            helper.callback.onCallback(false, false);
        }

        if (!helper.silent) {
            UIUtil.showToastResId(helper.getContext(), R.string.cancel_subscribe_success);
        }

        if(LogUtil.enabled){
            LogUtil.logObjects("FavTopicManager", "delFavTopic, onSuccess, topicId: ", helper.topicId);
        }

        FavTopicEvent.obtain()
                .addTopicId(helper.topicId)
                .setFavorite(false)
                .setFrom(helper.position)
                .unregister();
    }

    /**
     * A failed removal leaves the topic favorited, so the callback reports true.
     */
    private void onCancelFailure(FavTopicHelper helper, NetException e){
        if (helper.callback != null) {
            helper.callback.onCallback(false, true);
        }

        if (!helper.silent) {
            showErrorToast(helper.getContext(), e, R.string.cancel_subscribe_failure);
        }
    }

    /**
     * Runs only after login. BeforeCallback is told about the removal before the request, and no
     * confirmation dialog is shown, unlike the single removal.
     */
    private void requestBatchCancel(final FavTopicHelper helper) {
        if (helper.callback instanceof BeforeCallback) {
            ((BeforeCallback) helper.callback).onBeforeAction(false);
        }
        APIRestClient.getInstance().delFavTopicBatch(helper.topicIds).setCallbackOnUiThread(true).enqueueWith(new UiCallBack() {
            @Override
            public void onSuccessful(Object result) {
                handleBatchCancelResponse((EmptyDataResponse) result);
            }

            public void handleBatchCancelResponse(EmptyDataResponse response) {
                if (helper.callback != null) {
                    helper.callback.onCallback(false, false);
                }

                // Silent suppresses the event here too, unlike onCancelSuccess.
                if (!helper.silent) {
                    UIUtil.showToastResId(helper.getContext(), R.string.cancel_subscribe_success);
                    FavTopicEvent.obtain().addTopicIds(helper.topicIds).setFavorite(false).setFrom(helper.position).unregister();
                }
            }

            @Override
            public void onFailure(NetException e) {
                if (helper.callback != null) {
                    helper.callback.onCallback(false, true);
                }

                if (!helper.silent) {
                    showErrorToast(helper.getContext(), e, R.string.batch_cancel_subscribe_failure);
                }
            }
        }, NetUtil.findUiContext(helper.getContext()));
    }

    /**
     * The exception is not read. The toast always shows the resource string passed in.
     */
    private void showErrorToast(Context context, NetException e, int errorResId) {
        UIUtil.showToastResId(context, errorResId);
    }

    /**
     * Reads the login state from AccountManager. isLoggedOut below is its negation.
     */
    public boolean isLoggedIn() {
        return AccountManager.isLoggedIn();
    }

    public boolean isLoggedOut() {
        return !isLoggedIn();
    }

    /**
     * The interface field is initialized on the first getInstance call, giving one shared instance
     * without explicit locking.
     */
    private interface InstanceHolder {
        FavTopicManager instance = new FavTopicManager();
    }
}
