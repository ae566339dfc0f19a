/*
 * Loads comic detail data for the infinite reader and fans out the follow-up work. Each public
 * load method wraps a DataCallback whose onSuccess stores the response in the shared
 * TaskResultData and whose onComplete counts it down. loadComic starts the recommendation load and
 * then the network fetch, while loadCacheData reads the local database instead. A successful fetch
 * also checks login state, prepares danmu, switches between the vertical and horizontal views and
 * prefetches a video; the currentLoad flag goes to the error interceptor of each request.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService;
import com.cyvetec.client.library.comic.infinite.net.DordeRoInfiniteAPIRestClient;
import com.cyvetec.comic.comicdetails.ComicUtils;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.DataCallback;
import com.cyvetec.comic.infinitecomic.interceptor.ComicErrorInterceptor;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.Video;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.comment.ComicModelManager;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.ui.toast.KKToast;
import com.cyvetec.net.codeconstant.CodeErrorType;
import com.cyvetec.storage.db.sqlite.DataConverManager;
import com.cyvetec.storage.db.sqlite.model.ComicModel;
import com.cyvetec.video.player.core.KKVideoPlayerManager;
import com.cyvetec.video.player.prefetch.KKVideoPlayerFetcher;
import com.cyvetec.video.player.prefetch.PreLoadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画详情加载逻辑
 */
public class ComicController extends BaseComicDetailController {

    public static final String TAG = "ComicController";

    /**
     * Read when loadNetData builds its ComicErrorInterceptor, so each request gets the value set
     * by the last load call; loadPreComic and loadNextComic called directly leave it unchanged.
     */
    private boolean currentLoad;

    public ComicController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // super.onCreate registers with EventBus; the code below reads dataProvider, so
        // setFeatureAccess must have run first.
        super.onCreate();

        // 显示信息提示
        if (dataProvider.getLaunchDetail() != null && !TextUtils.isEmpty(dataProvider.getLaunchDetail().getExtra())) {
            KKToast.makeTextString(dataProvider.getLaunchDetail().getExtra()).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载优先的漫画
     */
    public void loadPriorityLoadComic(int orderType, long comicId, TaskResultData taskResultData) {
        // Order type 0 reloads the current comic, 1 loads the next one and -1 the previous one;
        // any other value starts no load and leaves currentLoad unchanged.
        switch (orderType) {
            case 0:
                currentLoad = true;
                reloadCurrentComicDetail(comicId, taskResultData);
                break;
            case 1:
                currentLoad = false;
                loadNextComic(comicId, taskResultData);
                break;
            case -1:
                currentLoad = false;
                loadPreComic(comicId, taskResultData);
                break;
        }
    }

    /**
     * 加载向上翻的漫画数据
     */
    public void loadPreComic(long comicId, final TaskResultData data) {
        final DataCallback<ComicDetailResponse> callback = new DataCallback<ComicDetailResponse>() {
            @Override
            public void onSuccess(ComicDetailResponse detailResponse) {
                // Differs from loadNextComic only in the false passed to preloadImages.
                data.setDetailResponse(detailResponse);
                //向上翻，初始化接下来的数据
                ComicUtil.preloadImages(detailResponse, false);
                //加载评论和提示
                loadCommentsAndTips(data);
                onComplete();
            }

            @Override
            public void onComplete() {
                // Also called directly on a failed or skipped fetch, so data is counted down
                // whether or not a response arrived.
                data.countDown();
            }
        };
        loadComic(comicId, data, callback);
    }

    /**
     * 加载向下翻的漫画
     */
    public void loadNextComic(long comicId, final TaskResultData data) {
        final DataCallback<ComicDetailResponse> callback = new DataCallback<ComicDetailResponse>() {
            @Override
            public void onSuccess(ComicDetailResponse detailResponse) {
                data.setDetailResponse(detailResponse);
                //向下翻
                ComicUtil.preloadImages(detailResponse, true);
                //加载评论和提示
                loadCommentsAndTips(data);
                onComplete();
            }

            @Override
            public void onComplete() {
                data.countDown();
            }
        };
        loadComic(comicId, data, callback);
    }

    /**
     * 加载当前的漫画
     */
    public void loadCurrentComic(long comicId, final TaskResultData data) {
        currentLoad = true;
        final DataCallback<ComicDetailResponse> callback = new DataCallback<ComicDetailResponse>() {
            @Override
            public void onSuccess(ComicDetailResponse detailResponse) {
                // Applies the comic's scroll mode and switches the views before storing the
                // response; loadNetData switches the views again after this callback returns.
                applyPageScrollMode(detailResponse);
                initViewWithPageScrollMode();

                data.setDetailResponse(detailResponse);
                //加载评论和提示
                loadCommentsAndTips(data);
                onComplete();
            }

            @Override
            public void onComplete() {
                data.countDown();
            }
        };
        loadComic(comicId, data, callback);
    }

    /**
     * 加载缓存中的漫画数据
     *
     * @param loadingComic 可能需要预加载的
     */
    public void loadCacheData(final long topicId, final long loadingComic, final TaskResultData data) {
        final DataCallback<ComicDetailResponse> callback = new DataCallback<ComicDetailResponse>() {
            @Override
            public void onSuccess(ComicDetailResponse detailResponse) {
                //设置阅读方向
                applyPageScrollMode(detailResponse);
                data.setDetailResponse(detailResponse);
                onComplete();
            }

            @Override
            public void onComplete() {
                // onSuccess and onComplete are called from the database thread, so the view switch
                // and the count-down are posted to the UI thread, after the response has been
                // stored.
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViewWithPageScrollMode();
                        data.countDown();
                    }
                });
            }
        };
        loadComicFromDb(topicId, loadingComic, callback);
    }


    /**
     * Looks up the cached comic by topic id on DatabaseExecutor and builds a detail response only
     * when both the model and its topic model exist.
     */
    private void loadComicFromDb(final long topicId, final long loadingComic, final DataCallback<ComicDetailResponse> callback) {
        DatabaseExecutor.post(new Runnable() {
            @Override
            public void run() {
                ComicModel comicModel = ComicModelManager.getComicModel(topicId);
                ComicDetailResponse response = null;
                if (comicModel != null && comicModel.getTopicModel() != null) {
                    response = DataConverManager.fillComicDetailResponse(comicModel, new ComicDetailResponse());
                }
                // Once isFinishing reports true, it returns without calling the callback, after
                // the database work is already done.
                if (isFinishing()) {
                    return;
                }
                if (null != response) {
                    callback.onSuccess(response);
                } else {
                    // No cached data: the callback only completes, so data is counted down without
                    // a response.
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 重新加载当前的漫画详情
     */
    public void reloadCurrentComicDetail(long comicId, TaskResultData data) {
        // Only stores the response; unlike the other load methods, there is no image preload, no
        // comment load and no scroll-mode change.
        final DataCallback<ComicDetailResponse> callback = new DataCallback<ComicDetailResponse>() {
            @Override
            public void onSuccess(ComicDetailResponse detailResponse) {
                data.setDetailResponse(detailResponse);
                onComplete();
            }

            @Override
            public void onComplete() {
                data.countDown();
            }
        };
        loadComic(comicId, data, callback);
    }

    private void loadComic(long comicId, TaskResultData data, DataCallback<ComicDetailResponse> callback) {
        // The recommendation load starts before the fetch; for a comic without a valid id it is
        // skipped here and started after the fetch with the server's comic id.
        loadRecommend(comicId, data);
        loadNetData(comicId, callback, data);
    }

    /**
     * 加载推荐漫画数据
     */
    private void loadRecommend(long comicId, TaskResultData data) {
        // Skipped abroad and for comics without a valid id.
        if (!BuildConfigServiceUtil.isAbroad() && ComicUtil.hasId(comicId)) {
            //异步加载猜你喜欢
            RecommendController recommendController =
                    featureAccess.findController(RecommendController.class);
            recommendController.loadComicRecommend(comicId, data);
        }
    }

    /**
     * 加载网络漫画数据
     */
    private void loadNetData(final long comicId, final DataCallback<ComicDetailResponse> callback, TaskResultData data) {
        // At least one of the comic id and the topic id must be positive, otherwise the callback
        // only completes; a comic id that fails ComicUtil.hasId is sent as null, leaving only the
        // topic id in the request.
        if (comicId > 0 || dataProvider.getTopicId() > 0) {
            // The wall-clock start time goes to updateSubscribeState; the nanosecond start time
            // only feeds the debug cost log.
            final long startMillis = System.currentTimeMillis();
            final long startNanos = System.nanoTime();
            final IKKComicInfiniteService service = ARouter.getInstance().navigation(IKKComicInfiniteService.class);

            // Caching is turned off once the AI popup has been shown, and the error interceptor
            // gets the currentLoad value as it stands when the request is built.
            DordeRoInfiniteAPIRestClient.INSTANCE.fetchComicDetail(dataProvider.getTopicId(), ComicUtil.hasId(comicId) ? comicId : null, 1, dataProvider.isAiModeOn(), DataCategoryManager.getInstance().getCategory())
                    .setCache(!dataProvider.isAiPopupShown())
                    .setBizCodeHandler2(new ComicErrorInterceptor(context, currentLoad))
                    .enqueueWith(new UiCallBack<ComicDetailResponse>() {
                        @Override
                        public void onSuccessful(ComicDetailResponse detailResponse) {
                            if (LogUtil.DEBUG) {
                                LogUtil.logErrorTagged(TAG, ComicUtils.formatCostTime("loadNetData cost %.1fms", startNanos));
                            }

                            // A fetch by topic learns the comic id only from the response, so the
                            // recommendation load starts here instead.
                            if (!ComicUtil.hasId(comicId)) {
                                //异步加载猜你喜欢
                                loadRecommend(detailResponse.getComicId(), data);
                            }
                            if (null != service) {
                                service.updateSubscribeState(true, startMillis);
                            }
                            recordTopicId(detailResponse);
                            // When the server reports the user as not logged in but the local
                            // account is logged in, the client logs out; nothing happens when
                            // either provider does not resolve.
                            IKKAccountDataProvider accountProvider= ARouter.getInstance().navigation(IKKAccountDataProvider.class);
                            if(!detailResponse.isLogin()
                                    && accountProvider != null && accountProvider.isLoggedIn()){
                                //保证客户端与服务端的登录状态的一致性
                                IKKAccountOperation operation = ARouter.getInstance().navigation(IKKAccountOperation.class);
                                if(operation != null){
                                    operation.logout(context);
                                }
                            }
                            // The callback runs after the login check and before danmu, view
                            // switching and video prefetch, so the callbacks in this class count
                            // data down before those steps.
                            callback.onSuccess(detailResponse);
                            //初始化弹幕信息
                            prepareDanmu(detailResponse);
                            initViewWithPageScrollMode();
                            preloadVideos(detailResponse);
                        }

                        @Override
                        public void onFailure(NetException e) {
                            // On failure the AI switch is told the load failed and the callback
                            // completes without a response; the next-loaded flag is set to true
                            // only when the error code is comic-not-found.
                            notifyAISwitchFinish(false);
                            callback.onComplete();
                            if (null != service) {
                                service.updateSubscribeState(false, startMillis);
                            }
                            ComicInfiniteData data = dataProvider.getComicData(comicId);
                            if (data != null) {
                                data.setNextLoaded(e.getErrorCode() == CodeErrorType.ERROR_COMIC_NOT_FOUND.getCode());
                            } else {
                                new ComicInfiniteData(comicId).setNextLoaded(e.getErrorCode() == CodeErrorType.ERROR_COMIC_NOT_FOUND.getCode());
                            }
                        }
                    }, NetUtil.findUiContext(context));
        } else {
            callback.onComplete();
        }
    }

    /**
     * Only the first widget that has a first video is considered, and the loop stops there even
     * when no model can be built. For widgets A without a video, B with a video lacking an HD url,
     * and C with a full video, B is chosen, yields null, and C is never tried.
     */
    private void preloadVideos(ComicDetailResponse detailResponse) {
        if(detailResponse == null){
            return;
        }
        List<Widget> widgetList= detailResponse.getWidgets();
        if(widgetList == null){
            return;
        }
        for(Widget w: widgetList){
            if(w.getFirstVideo() != null){
                ArrayList<PreLoadModel> loadModelList = new ArrayList<>();
                PreLoadModel model = buildPreLoadModel(w.getFirstVideo());
                if(model != null){
                    loadModelList.add(model);
                    KKVideoPlayerFetcher.INSTANCE.prefetchAll(loadModelList, model);
                }
                break;
            }
        }
    }

    /**
     * Returns null for a missing video or an empty HD url or video id; otherwise it builds a model
     * from the video id and video url, with the player type from KKVideoPlayerManager.
     */
    private PreLoadModel buildPreLoadModel(Video video){
        if(video == null
                || TextUtils.isEmpty(video.getHdUrl())
                || TextUtils.isEmpty(video.getVideoId())){
            return null;
        }
        PreLoadModel model = new PreLoadModel(video.getVideoId(), video.getVideoUrl(),
                null, "", KKVideoPlayerManager.INSTANCE.getSafePlayerType(), 0);
        return  model;
    }

    private void recordTopicId(ComicDetailResponse response) {
        // The provider's current comic detail takes precedence over the fresh response, so the
        // TopicID added to the track context is that of the current comic whenever one is set.
        ComicDetailResponse currentComicDetail = dataProvider.getCurrentComicDetail();
        if (currentComicDetail != null) {
            response = currentComicDetail;
        }
        if (response != null) {
            TrackContextLinkManager.INSTANCE.findTrackContextByContext(context)
                    .addData("TopicID", Long.valueOf(response.getTopicId()));
        }
    }

    public void initViewWithPageScrollMode() {
        PageScrollMode pageScrollMode = featureAccess.getDataProvider().resolvePageScrollMode();
        // Order 1 shows the horizontal list and seekbar and hides the vertical ones; any other
        // order does the reverse, and views that are not found are skipped by showView and
        // hideView.
        if (pageScrollMode.order == 1) {
            hideView(R.id.vertical_recycler_view);
            showView(R.id.horizontal_recycler_view);
            hideView(R.id.vertical_seekbar_content);
            showView(R.id.horizontal_seekbar_content);
        } else {
            showView(R.id.vertical_recycler_view);
            hideView(R.id.horizontal_recycler_view);
            hideView(R.id.horizontal_seekbar_content);
            showView(R.id.vertical_seekbar_content);
        }
    }

    private void showView(int viewId) {
        View findViewById = viewAccess.findViewById(viewId);
        if (findViewById != null) {
            findViewById.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(int viewId) {
        View findViewById = viewAccess.findViewById(viewId);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
    }

    /**
     * 准备弹幕
     */
    private void prepareDanmu(ComicDetailResponse resp) {
        // With infinite mode on, the detail is cached instead; abroad with infinite mode off,
        // nothing is prepared.
        if (ComicUtil.isInfiniteEnabled()) {
            ComicUtil.cacheComic(resp);
        } else if (!BuildConfigServiceUtil.isAbroad()) {
            DanmuController danmuController =
                    featureAccess.findController(DanmuController.class);
            danmuController.loadDanmuSensitiveAreas(resp);
        }
    }

    /**
     * 加载评论和提示
     */
    private void loadCommentsAndTips(TaskResultData data) {
        // Comments load for the comic id held in data, and then the traffic tip check runs.
        CommentController commentController =
                featureAccess.findController(CommentController.class);
        long comicId = data.getComicId();
        commentController.loadComments(data, comicId);
        ToastController controller =
                featureAccess.findController(ToastController.class);
        controller.checkTrafficTip();
    }

    private void applyPageScrollMode(ComicDetailResponse detailResponse) {
        // Only ever switches to Vertical, and only when the comic type equals Vertical.order; any
        // other type leaves the current mode unchanged.
        if (detailResponse == null) {
            return;
        }
        if (detailResponse.getComicType() == PageScrollMode.Vertical.order) {
            featureAccess.getDataProvider().setPageScrollMode(PageScrollMode.Vertical);
        }
    }

    private void notifyAISwitchFinish(boolean result) {
        // Skipped abroad; in this class it is called only from the failure path of loadNetData,
        // with false.
        if (!BuildConfigServiceUtil.isAbroad()) {
            ComicAISwitchController aiSwitchController =
                    featureAccess.findController(ComicAISwitchController.class);
            aiSwitchController.loadFinish(result);
        }
    }
}
