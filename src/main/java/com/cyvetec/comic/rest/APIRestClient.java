/*
 * Builds request calls for the comic API through the shared ComicInterface instance. It covers
 * favourites, remote config, cache and deep-link tracking, promotion activation and game
 * appointments. Most methods only reshape arguments, such as a flag into an action word or an id
 * list into a joined string, and return a RealCall for the caller to run. trackOneKeyCache runs
 * its call itself and trackDeepLink queues its own. Base URLs come from the map that
 * getDomainConfigs rebuilds on each call: getBaseUrl looks up the ComicInterface entry every time,
 * while the two web URLs are read from it once, when the single instance is built.
 */
package com.cyvetec.comic.rest;

import android.text.TextUtils;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.Client;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.net.NetJsonPartHelper;
import com.cyvetec.comic.network.DomainConfig;
import com.cyvetec.comic.network.IDomainConfig;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.comic.rest.model.API.DeepLinkResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.GameAppointmentResponse;
import com.cyvetec.comic.rest.model.FavoriteTopicResponse;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.MDUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.call.RealCall;
import com.cyvetec.library.net.model.NetExecuteResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class APIRestClient extends BaseRestClient {
    private static final String webCyvetecUrlKey = buildDomainKey(APIRestClient.class, "WEB_CYVETEC_URL");
    private static final String webZhiboUrlKey = buildDomainKey(APIRestClient.class, "WEB_ZHIBO_CYVETEC_URL");

    public String cyvetecUrl;
    public String zhiboUrl;


    /**
     * Holder class: the instance is created on the first getInstance call under the JVM's
     * class-initialization lock, so concurrent first calls still get one object. By then the
     * static keys of APIRestClient are already set, which the constructor needs.
     */
    private static class SingletonInstance {
        private static final APIRestClient instance = new APIRestClient();
    }

    public static APIRestClient getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Web URLs are resolved once here, so later changes to domain config do not reach cyvetecUrl
     * or zhiboUrl.
     */
    private APIRestClient() {
        Map<String, IDomainConfig> domainConfigs = getDomainConfigs();

        cyvetecUrl = resolveBaseUrl(webCyvetecUrlKey, domainConfigs);
        zhiboUrl = resolveBaseUrl(webZhiboUrlKey, domainConfigs);
    }

    @Override
    public final String getBaseUrl() {
        return resolveServiceUrl(ComicInterface.class.getName());
    }

    @Override
    protected final Map<String, IDomainConfig> getDomainConfigs() {
        Map<String, IDomainConfig> ret = new HashMap<>();
        ret.put(ComicInterface.class.getName(), DomainConfig.SERVER_API);
        // Both web keys map to CLIENT_WWW, so cyvetecUrl and zhiboUrl resolve to the same base
        // URL.
        ret.put(webCyvetecUrlKey, DomainConfig.CLIENT_WWW);
        ret.put(webZhiboUrlKey, DomainConfig.CLIENT_WWW);

        return ret;
    }

    /**
     * 收藏单条（取消收藏）
     */
    public RealCall<FavoriteTopicResponse> outFav(final long topicId, final boolean isCollect) {
        // true sends "add" and false sends "delete"; the same endpoint serves both.
        final String action = isCollect ? "add" : "delete";

        return ComicInterface.Companion.getInstance().outFav(topicId, action);
    }

    /**
     * 收藏单条
     */
    public RealCall<FavoriteTopicResponse> addFavTopic(final long topicId, final int trigger) {
        return ComicInterface.Companion.getInstance().addFavTopic(topicId, trigger);
    }

    /**
     * 收藏批量更新
     */
    public RealCall<EmptyDataResponse> mergeFavTopics(List<Long> favTopicIds, boolean isAdd) {
        // The id list goes as one string, joined by Utility.join with "[" and "]" as bounds and
        // "," between items.
        String list = Utility.join(favTopicIds, "[", "]", ",");

        return ComicInterface.Companion.getInstance().mergeFavTopic(list, isAdd);
    }

    /**
     * 收藏的批量取消
     */
    public RealCall<EmptyDataResponse> delFavTopicBatch(List<Long> favTopicIds) {
        String ids = Utility.join(favTopicIds, "[", "]", ",");
        return ComicInterface.Companion.getInstance().delFavTopicBatch(ids);
    }

    public RealCall<ConfigResponse> getConfig() {
        // The config endpoint is a full URL chosen by environment rather than one resolved through
        // getBaseUrl.
        if (NetWorkEnvHelper.INSTANCE.isStagingEnv()) {
            return ComicInterface.Companion.getInstance().getConfig("https://init.comic-staging.example/v1/config");
        } else {
            return ComicInterface.Companion.getInstance().getConfig("https://init.comic.example/v1/config");
        }
    }

    /**
     * 打点上传一键缓存的资源
     */
    public void trackOneKeyCache(String code, String oldFileName, long fileSize, String md5, String pageName) {
        try {
            // Runs synchronously and blocks the calling thread. "pic" and "webp" are fixed, and
            // code is sent twice, as the first and last arguments. Any exception is swallowed, and
            // its trace is printed only when logging is enabled.
            NetExecuteResponse executeResponse =
                    ComicInterface.Companion.getInstance().trackOneKeyCache(
                            code, "pic", oldFileName, "webp", fileSize, md5, pageName, code).execute();
            if (LogUtil.enabled) {
                // Casts the data to EmptyDataResponse; any other type would throw
                // ClassCastException, which the catch below absorbs.
                LogUtil.log("trackOneKeyCache", executeResponse.getData() == null ? "dataResponse is null" : ((EmptyDataResponse) executeResponse.getData()).toJSON());
            }
        } catch (Exception e) {
            if (LogUtil.enabled) {
                e.printStackTrace();
            }
        }
    }

    //活动激活
    public RealCall<EmptyDataResponse> promotionActivate(String triggerPage, String toHotCode, int taskCodeInt, String[] targetIds) {
        // Joins targetIds with commas and no trailing separator: {"7","9"} gives "7,9", an empty
        // array gives "", and a null array throws NullPointerException.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < targetIds.length; i++) {
            builder.append(targetIds[i]);
            if (i != targetIds.length - 1) {
                builder.append(",");
            }
        }
        return ComicInterface.Companion.getInstance()
                .promotionActivate(triggerPage, toHotCode, taskCodeInt, builder.toString());
    }

    //游戏预约
    public RealCall<GameAppointmentResponse> fetchGameAppointment(List<Integer> gameId) {
        // Null bounds mean no brackets, so the ids go as a bare comma list wrapped by
        // createTextPlainBody.
        String gameIds = Utility.join(gameId, null, null, ",");
        return ComicInterface.Companion.getInstance().getGameAppointmentResponse(NetJsonPartHelper.createTextPlainBody(gameIds));
    }

    /**
     * 打点上报 Deep Link 信息
     *
     * @param clickId 点击的 ID
     * @param page    上一级页面名或者来源页
     */
    public void trackDeepLink(String clickId, String page) {
        long kkTs = System.currentTimeMillis();
        // Null or empty inputs become "" for signing only; the raw clickId and page are what the
        // request carries.
        String pageName = TextUtils.isEmpty(clickId) ? "" : clickId;
        String triggerPage = TextUtils.isEmpty(page) ? "" : page;
        String channel = ChannelManager.getChannel();
        String androidId = Client.getPrefixedAndroidId();
        String source = pageName + triggerPage;
        // The sign chains three digests: one of a fixed salt plus the channel, one of the
        // lower-cased clickId+page text plus the prefixed Android id, and then one of those two
        // digests plus kkTs.
        String channelHash = MDUtils.digestBytes(("YOUR_SIGN_SALT" + channel).getBytes());
        String androidIdHash = MDUtils.digestBytes((source.toLowerCase() + androidId).getBytes());
        String sign = MDUtils.digestBytes((channelHash + androidIdHash + kkTs).getBytes());
        // The same kkTs used in the sign is sent with the request; the call is queued and its
        // result is not handled here.
        ComicInterface.Companion.getInstance().trackDeepLink(clickId, page, kkTs, sign).enqueueAndForget();
    }

    public RealCall<DeepLinkResponse> getDeepLink(String id) {
        return ComicInterface.Companion.getInstance().getDeepLink(id);
    }
}
