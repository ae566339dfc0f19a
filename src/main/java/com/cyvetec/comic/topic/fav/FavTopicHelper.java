/*
 * A builder-style request object for one favorite or unfavorite operation, on a single topic or a
 * list of topic ids. Its flags control toasts, events, which server API is used and which callback
 * hears the result. create holds the context weakly, and the constructor loads a push notice model
 * from the cloud config service. Setters return this for chaining. execute hands the finished
 * helper to the comic business service found through ARouter. FavTopicManager.subscribe reads the
 * package-private fields directly.
 */
package com.cyvetec.comic.topic.fav;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.librarybusinesscomicbase.FavCallback;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.modularization.provider.IKKBizComicService;
import com.cyvetec.push.pushNotice.PushNoticeCloudModel;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FavTopicHelper {

    /**
     * Receives the result through onCallback. FavTopicManager also checks it for BeforeCallback
     * and BeforeResponseCallback to send extra notifications.
     */
    FavCallback callback;

    /**
     * Passed to the login flow as its source. FavTopicManager replaces null with an empty string
     * there.
     */
    String source;

    /**
     * Passed to the login flow together with source when the user has to log in first.
     */
    String sourceDetail;
    /**
     * 专题Id
     */
    long topicId;
    /**
     * 批量收藏专题Id
     */
    List<Long> topicIds;

    /**
     * 排序
     */
    Integer sequence = null;
    /**
     * {@code true}: 收藏
     * {@code false}: 取消收藏
     */
    boolean subscribe;
    /**
     * 静默：不弹吐司，收藏时不发送收藏事件
     */
    boolean silent     = false;
    /**
     * 展示成功吐司
     */
    private boolean showToast  = true;
    /**
     * 当前页面的标志
     */
    int     pageType   = 0;

    /**
     * 收藏成功时是否使用接口返回的文案
     */
    boolean useFavouriteText = false;

    /**
     * When true, single add and remove go through outFav instead of addFavTopic or delFavTopic.
     */
    boolean useBatchApi = false;
    /**
     * 在数据列表中的位置
     */
    int position = 0;
    /**
     * Held weakly, so getContext returns null once the context has been garbage-collected.
     * FavTopicManager checks Utility.isContextInvalid before running deferred login tasks.
     */
    private final WeakReference<Context> contextRef;

    private int sourceType;

    /**
     * Starts as a fresh model. It is replaced only when the cloud config holds a non-empty string
     * that parses.
     */
    private PushNoticeCloudModel  pushNoticeModel;

    public static FavTopicHelper create(Context context) {
        return new FavTopicHelper(context);
    }

    private FavTopicHelper(Context context) {
        contextRef = new WeakReference<>(context);
        pushNoticeModel = new PushNoticeCloudModel();
        loadPushNoticeConfig();
    }

    Context getContext() {
        return contextRef.get();
    }

    /**
     * Reads the cloud config key pushNoticeControlList. If the service is missing or the value is
     * empty, the default model stays.
     */
    private void loadPushNoticeConfig() {
        ICloudConfigService service = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (service == null) {
            return;
        }
        String virtualKeyConfig = service.getStringOrNull("pushNoticeControlList", "");
        LogUtil.logTagged("FavTopicHelper", "push notice config: " + virtualKeyConfig);

        if (!TextUtils.isEmpty(virtualKeyConfig)) {
            // A parse failure is printed and swallowed, so the model created in the constructor
            // stays in place.
            try {
                pushNoticeModel = GsonUtil.fromJsonLegacy(virtualKeyConfig, PushNoticeCloudModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public FavTopicHelper setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
        return this;
    }

    public FavTopicHelper setTopicId(long topicId) {
        this.topicId = topicId;
        return this;
    }

    /**
     * Appends rather than replaces, so repeated calls pile up ids, duplicates included. The
     * copy-on-write list is created on first use.
     */
    public FavTopicHelper addTopicIds(List<Long> topicIds) {
        if (this.topicIds == null) {
            this.topicIds = new CopyOnWriteArrayList<>();
        }
        this.topicIds.addAll(topicIds);
        return this;
    }

    public FavTopicHelper setUseBatchApi(boolean useBatchApi) {
        this.useBatchApi = useBatchApi;
        return this;
    }

    public FavTopicHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public FavTopicHelper setSourceDetail(String sourceDetail) {
        this.sourceDetail = sourceDetail;
        return this;
    }

    /**
     * Boxes the int into the nullable field. A sequence that is never set stays null, and the
     * single add request sends it as 0.
     */
    public FavTopicHelper setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public FavTopicHelper setUseFavouriteText(boolean useFavouriteText) {
        this.useFavouriteText = useFavouriteText;
        return this;
    }

    public FavTopicHelper setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public FavTopicHelper setCallback(FavCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The argument must not be null, because it is unboxed into a primitive field.
     */
    public FavTopicHelper setShowToast(Boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public FavTopicHelper setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public FavTopicHelper setSourceType(int source_type) {
        this.sourceType = source_type;
        return this;
    }

    /**
     * True once at least one id has been added. FavTopicManager uses this to take the batch path
     * instead of the single topicId.
     */
    public boolean hasTopicIds() {
        return !CollectionUtils.isEmpty(topicIds);
    }

    /**
     * Does nothing when ARouter finds no IKKBizComicService. Otherwise the helper is handed over
     * as it stands, so every setter should be called before this.
     */
    public void execute() {
        IKKBizComicService service = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (service != null) {
            service.registerFavTopicHelper(this);
        }
    }
}
