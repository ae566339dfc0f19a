/*
 * Rewrites image URLs so the server returns a variant sized for the screen and for the UI slot
 * given as a FROM value, with a further reduced variant when low-traffic mode applies. All public
 * getters go through resolveImageUrl. For users that UserTestGroup places in the cloud-configured
 * percentage, it first tries ImageSuffixManager's suffix rules, and otherwise uses appendSuffix,
 * which splices a width suffix from suffixByFrom after the image extension. suffixByFrom is built
 * once from the screen width at construction. supportedHosts is loaded from cloud config then and
 * reloaded each time onChangeSuccessListener fires. The appendSuffix path only rewrites URLs whose
 * host ends with one of supportedHosts.
 */
package com.cyvetec.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.UserTestGroup;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ObjectUtils;
import com.cyvetec.library.base.utils.UriUtils;
import com.cyvetec.library.cloud.cloudconfig.OnConfigChangeListener;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;
import com.cyvetec.library.freeflow.FreeFlowManager;
import com.cyvetec.library.image.request.param.ImageType;
import com.cyvetec.library.image.request.param.Quality;
import com.cyvetec.library.image.suffix.ImageSuffixManager;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;
import com.cyvetec.modularization.FROM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImageQualityManager implements OnConfigChangeListener {
    private static final String TAG = "ImageQualityManager";
    private static ImageQualityManager instance;
    /**
     * Maps each UI slot to the suffix text placed after the image extension. initSuffixMap fills
     * it for a single screen-width band, and a slot missing from it makes appendSuffix return the
     * URL unchanged.
     */
    private Map<FROM, String> suffixByFrom;

    // 线程安全 Set，来源于云控 oldImageSuffixSupportedHost，随 onChangeSuccessListener 自动刷新
    private final Set<String> supportedHosts = new CopyOnWriteArraySet<>();

    /**
     * Pixel width read once in the constructor. It picks the suffixByFrom band and is never
     * written again, so a later rotation or display change leaves the table as first built.
     */
    private int screenWidth;
    private int screenHeight;

    private static Map<FROM, Boolean> lowTrafficByFrom = new HashMap<>();
    // 读取省流开关的 KV 存储
    private static IKvOperation kvStorage = KvManager.INSTANCE.getKeyValueOperation(
            "com_cyvetec_comic_android",
            KvMode.SINGLE_PROCESS_MODE);

    private ImageQualityManager() {
        // Screen size has to be read before initSuffixMap runs, because the band chosen there
        // depends on screenWidth.
        DisplayMetrics displayMetrics = Global.getContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        initSuffixMap();
        loadSupportedHosts();
    }

    /**
     * The method itself is synchronized, so concurrent first calls cannot construct two managers.
     */
    public synchronized static ImageQualityManager getInstance() {
        if (null == instance) {
            synchronized (ImageQualityManager.class) {
                instance = new ImageQualityManager();
            }
        }
        return instance;
    }

    /**
     * 从云控中加载支持的图片域名列表。默认使用硬编码列表作为兜底。
     */
    private void loadSupportedHosts() {
        ICloudConfigService cloudConfigService =
                ARouter.getInstance().navigation(ICloudConfigService.class);
        // The cloud value is expected to be a JSON array of host-suffix strings. Without a cloud
        // service, hostsJson is null, which takes the same fallback path as an empty string.
        String hostsJson = cloudConfigService != null
                ? cloudConfigService.getStringOrDefault("oldImageSuffixSupportedHost", "")
                : null;

        List<String> hosts = new ArrayList<>();
        if (!TextUtils.isEmpty(hostsJson)) {
            List<String> parsed = GsonUtil.fromJsonArray(hostsJson, String[].class);
            // Blank entries are dropped, so an array holding only empty strings ends up using the
            // hard-coded fallback below.
            for (String host : parsed) {
                if (!TextUtils.isEmpty(host)) {
                    hosts.add(host);
                }
            }
        }
        // 兜底：云控为空或无有效域名时使用硬编码列表
        if (hosts.isEmpty()) {
            hosts.add(".cdn-one.example");
            hosts.add(".cdn-two.example");
            hosts.add(".cdn-three.example");
            hosts.add(".cdn-four.example");
        }
        // The whole set is replaced, so hosts removed from the cloud list stop matching after the
        // next reload.
        supportedHosts.clear();
        supportedHosts.addAll(hosts);
    }

    @Override
    public void onChangeSuccessListener() {
        LogUtils.trace(TAG, "cloud config changed, update supported hosts");
        loadSupportedHosts();
    }

    /**
     * 初始化宽度 map，根据屏幕宽度的宽度适中确定
     */
    private synchronized void initSuffixMap() {
        if (suffixByFrom == null) {
            suffixByFrom = new HashMap<>();
        }
        // Bands are inclusive at the top. A width of 480 falls here and 481 goes to the next band,
        // while a 1080-pixel screen lands in the last band and gives BANNER the suffix c.w1080.
        // Every int width, including zero or negative, falls into exactly one of the six bands.
        if (screenWidth <= 480) {
            suffixByFrom.put(FROM.BANNER, "c.w480");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w150");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w150");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w480");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w150");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w230");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w480");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w110"); // 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w480");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w150");// 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w480");// 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w480");// 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w50");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w110");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w150");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w50");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w110");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w50");// Feed 流头像
            // The c.w.i…jpg values belong only to the four feed image slots, which appendSuffix
            // appends to the end of the whole URL instead of splicing them after an extension.
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i310.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i150.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i150.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i480.jpg");// Feed 流长图
        } else if (screenWidth > 480 && screenWidth <= 540) {
            suffixByFrom.put(FROM.BANNER, "c.w540");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w170");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w170");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w540");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w170");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w250");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w540");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w120");// 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w540");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w170");// 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w540");// 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w540");// 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w50");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w120");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w170");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w50");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w120");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w50");// Feed 流头像
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i350.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i170.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i170.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i540.jpg");// Feed 流长图
        } else if (screenWidth > 540 && screenWidth <= 640) {
            suffixByFrom.put(FROM.BANNER, "c.w640");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w190");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w230");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w600");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w190");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w290");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w640");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w170");// 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w640");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w230");// 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w640");// 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w640");// 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w70");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w170");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w70");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w170");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w70");// Feed 流头像
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i410.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i210.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i210.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i640.jpg");// Feed 流长图
        } else if (screenWidth > 640 && screenWidth <= 720) {
            suffixByFrom.put(FROM.BANNER, "c.w720");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w230");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w230");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w680");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w230");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w350");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w720");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w170");// 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w720");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w230");// 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w720");// 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w720");// 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w70");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w170");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w70");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w170");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w70");// Feed 流头像
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i480.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i240.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i240.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i720.jpg");// Feed 流长图
        } else if (screenWidth > 720 && screenWidth <= 900) {
            suffixByFrom.put(FROM.BANNER, "c.w750");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w230");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w230");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w720");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w230");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w350");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w750");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w230");// 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w750");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w230");// 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w750");// 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w750");// 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w80");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w230");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w230");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w80");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w170");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w80");// Feed 流头像
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i480.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i410.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i240.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i750.jpg");// Feed 流长图
        } else if (screenWidth > 900) {
            suffixByFrom.put(FROM.BANNER, "c.w1080");// Banner
            suffixByFrom.put(FROM.POPULAR, "c.w320");// 热门改编
            suffixByFrom.put(FROM.WEEK_RANK, "c.w350");// 周人气榜
            suffixByFrom.put(FROM.NEW_TOPIC, "c.w1080");// 最新专辑
            suffixByFrom.put(FROM.RECOMMEND, "c.w320");// 编辑推荐
            suffixByFrom.put(FROM.OFFICAL_EVENT, "c.w480");// 官方活动
            suffixByFrom.put(FROM.COMIC_BRIEF_H5, "c.w1080");// 漫画简介活动
            suffixByFrom.put(FROM.PROFILE_AVATAR, "c.w250");// 个人主页头像
            suffixByFrom.put(FROM.TOPIC_BANNER, "c.w1080");// 顶部 专辑广告
            suffixByFrom.put(FROM.TOPIC_ITEM_BANNER, "c.w320"); // 专辑内部插入广告
            suffixByFrom.put(FROM.COMIC_ITEM, "c.w1080"); // 漫画列表
            suffixByFrom.put(FROM.FULL_WIDTH_ADV, "c.w1080"); // 全宽广告

            suffixByFrom.put(FROM.COMMENT_AVATAR, "c.w120");// 评论头像
            suffixByFrom.put(FROM.AUTHOR_AVATAR, "c.w250");// 作者头像
            suffixByFrom.put(FROM.AUTHOR_TOPIC_ITEM, "c.w320");// 作者专辑漫画列表
            suffixByFrom.put(FROM.MSG_AVATAR, "c.w120");// 消息头像
            suffixByFrom.put(FROM.MSG_PIC, "c.w250");// 消息大图

            suffixByFrom.put(FROM.FEED_AVATAR, "c.w120");// Feed 流头像
            suffixByFrom.put(FROM.FEED_IMAGE_SINGLE, "c.w.i680.jpg");// Feed 流单张图片
            suffixByFrom.put(FROM.FEED_IMAGE_DOUBLE, "c.w.i540.jpg");// Feed 流双张图片
            suffixByFrom.put(FROM.FEED_IMAGE_MANY, "c.w.i320.jpg");// Feed 流多张图片
            suffixByFrom.put(FROM.FEED_FULL_SCREEN, "c.w.i1080.jpg");// Feed 流长图
        }
    }

    /**
     * 是否节流：省流开关打开且满足网络条件时为 true
     *
     * @return true ---- 节流
     */
    public boolean isLowTrafficEnabled() {
        // Both conditions must hold: the user switch and being on a mobile network.
        Context context = Global.getApplication();
        // Evaluated on every call rather than cached, so switching the option or the network takes
        // effect on the next URL.
        return isLowTrafficSwitchOpen(context) && NetworkUtil.isMobileConnectedRecorded();
    }

    /**
     * A null context reports the switch as open. Otherwise the stored flag is read, defaulting to
     * off when it was never written, and the context itself is not passed to the static KV store.
     */
    public static boolean isLowTrafficSwitchOpen(Context context) {
        if (context == null) {
            return true;
        }
        return kvStorage.getBoolean(
                "is_low_tranffic_switch_open",
                false);
    }


    /**
     * 按 from 和图片质量处理图片链接：命中实验时优先使用新的后缀规则，否则回退到旧规则
     *
     * @return 处理后的链接
     */
    private String resolveImageUrl(FROM from, String originalUrl, Quality quality) {
        // Empty or null URLs are returned as they are, before any cloud lookup.
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }

        ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);
        String suffixRatioStr = cloudConfigService != null
                ? cloudConfigService.getStringOrDefault("imageSuffixPercent", "1")
                : "1";
        // The key defaults to "1" when absent, and a value that does not parse as an int becomes 0
        // before it reaches UserTestGroup.isInGroup.
        int percent = ObjectUtils.parseIntOrDefault(suffixRatioStr, 0);
        String url = null;

        if (UserTestGroup.isInGroup(percent)) {
            Uri processedUri = buildSuffixedUri(
                    from, originalUrl, quality);
            ImageSuffixManager mgr = ImageSuffixManager.INSTANCE;
            // The rebuilt URI is kept only if ImageSuffixManager recognises the suffix it extracts
            // from that URI's path as processed. Otherwise url stays null and the appendSuffix
            // path runs.
            if (mgr.isProcessedSuffix(mgr.getSuffixFromPath(processedUri))) {
                url = processedUri.toString();
            }
        }

        if (url == null) {
            // The low-traffic marker is only considered for DEFAULT quality, so
            // getHighQualityImageUrl never asks for the reduced variant even when the switch is
            // on.
            boolean lowTraffic = quality == Quality.DEFAULT && isLowTrafficEnabled();
            url = appendSuffix(from, originalUrl, lowTraffic);
        }

        LogUtils.trace(TAG, "old: " + originalUrl + ", new: " + url);

        return url;
    }

    /**
     * 构建 Uri
     *
     * @param from  {@link FROM}
     * @param url   原始 url
     * @param level 图片压缩质量
     * @return 重新构建的 Uri
     */
    private Uri buildSuffixedUri(FROM from,
                                 String url,
                                 Quality level) {
        ImageSuffixManager.ResolveRequest request = new ImageSuffixManager.ResolveRequest();

        // The requested width comes from the FROM value itself, not from suffixByFrom or the
        // screen band.
        request.setRequestedWidth(from.getWidth());
        request.setUri(Uri.parse(url));
        request.setQualityLevel(level);
        request.setImageType(ImageType.COMPATIBAL);

        // Feed image slots request webp and GRID_CARD_DYNAMIC_IMAGE requests jpg. Every other slot
        // leaves the format unset on the request.
        switch (from) {
            case FEED_FULL_SCREEN:
            case FEED_IMAGE_DOUBLE:
            case FEED_IMAGE_SINGLE:
            case FEED_IMAGE_MANY:
                request.setFormat("webp");
                break;
            case GRID_CARD_DYNAMIC_IMAGE:
                request.setFormat("jpg");
                break;
        }

        return ImageSuffixManager.INSTANCE.resolveUri(request);
    }

    /**
     * 检查 url 是否的域名是否在支持列表内
     *
     * @param url 图片原始 url
     * @return true 表示原始 url 的域名在云控支持的列表内
     */
    private boolean isSupportedHost(String url) {
        for (String fixUrl : supportedHosts) {
            // Matching is by host suffix, so the entry ".cdn-one.example" matches
            // img.cdn-one.example but not the bare host cdn-one.example.
            if (UriUtils.getHost(url).endsWith(fixUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按默认质量处理图片链接
     *
     * @param from 来源
     *             {@link FROM}
     * @param url  原始链接
     * @return 处理后的链接
     */
    public String getImageUrl(FROM from, String url) {
        return resolveImageUrl(from, url, Quality.DEFAULT);
    }

    /**
     * 按高质量处理图片链接
     *
     * @param from 来源
     *             {@link FROM}
     * @param url  原始链接
     * @return 处理后的链接
     */
    public String getHighQualityImageUrl(FROM from, String url) {
        return resolveImageUrl(from, url, Quality.HIGH);
    }

    /**
     * 当前版本与 {@link #getImageUrl(FROM, String)} 等价
     *
     * @param from 来源
     *             {@link FROM}
     * @param url  原始链接
     * @return 处理后的链接
     */
    public String getDefaultImageUrl(FROM from, String url) {
        return resolveImageUrl(from, url, Quality.DEFAULT);
    }

    /**
     * 为 url 对应的图片添加尺寸后缀，省流模式时追加 .l
     *
     * @param from 来源
     * @param url  原始 url
     * @return 处理后的 url
     */
    private String appendSuffix(FROM from, String url, boolean isLowTrafficModel) {
        // Slots absent from suffixByFrom, such as GRID_CARD_DYNAMIC_IMAGE, leave the URL
        // unchanged.
        if (TextUtils.isEmpty(url)
                || suffixByFrom == null
                || !suffixByFrom.containsKey(from)) {
            return url;
        }

        if (!isSupportedHost(url)) {
            return url;
        }

        // Feed 流图片直接追加后缀
        if (FROM.FEED_IMAGE_SINGLE.equals(from)
                || FROM.FEED_IMAGE_MANY.equals(from)
                || FROM.FEED_FULL_SCREEN.equals(from)
                || FROM.FEED_IMAGE_DOUBLE.equals(from)) {
            // The suffix goes after the entire URL, query included, and never gets the .l marker.
            // For example, on a 720-pixel screen FEED_IMAGE_SINGLE turns …/p.jpg into
            // …/p.jpg-c.w.i480.jpg.
            return url + "-" + suffixByFrom.get(from);
        }

        int webpIndex = indexOfSuffix(url, ".webp");
        int jpgIndex = indexOfSuffix(url, ".jpg");
        int jpegIndex = indexOfSuffix(url, ".jpeg");
        int pngIndex = indexOfSuffix(url, ".png");

        //取出该链接中suffix最小的位置值
        int needReplaceIndex = minOf(webpIndex, jpegIndex, jpgIndex, pngIndex);
        // The earliest extension wins, and 100000 means none was found past position 5, so such
        // URLs pass through. Example on a 1080-pixel screen for BANNER: in …/a.png.webp, .png
        // comes before .webp, so the cut is at .png and the result is …/a.png-c.w1080.
        if (needReplaceIndex > 5 && needReplaceIndex != 100000) {
            String suffix;
            if (needReplaceIndex == webpIndex) {
                suffix = ".webp-" + suffixByFrom.get(from);
            } else if (needReplaceIndex == jpgIndex) {
                suffix = ".jpg-" + suffixByFrom.get(from);
            } else if (needReplaceIndex == pngIndex) {
                suffix = ".png-" + suffixByFrom.get(from);
            } else if (needReplaceIndex == jpegIndex) {
                suffix = ".jpeg-" + suffixByFrom.get(from);

            } else {
                Log.e(TAG, "err image format of " + url);
                return url;
            }
            // 以 .ad 结尾或免流时不追加 .l
            boolean bLow = !suffix.endsWith(".ad")
                    && !FreeFlowManager.INSTANCE.isFreeFlowActive()
                    && isLowTrafficModel;

            // Everything after the extension, such as a query string, is dropped. For example,
            // with low traffic on, …/a.jpg?v=2 for COMIC_ITEM on a 720-pixel screen becomes
            // …/a.jpg-c.w720.l.
            String newUrl = url.substring(0, needReplaceIndex) + suffix + (bLow ? ".l" : "");

            return newUrl;
        }
        return url;
    }

    /**
     * 返回 suffix 在 url 中的位置，如果 <= 5 或 不存在 返回 100000
     *
     * @param url    原始链接
     * @param suffix 格式
     * @return 位置，如果 <= 5 或 不存在 返回 100000
     */
    private int indexOfSuffix(String url, String suffix) {
        // indexOf gives -1 when the suffix is absent, and the <= 5 test catches that too. Mapping
        // both cases to 100000 keeps them above any real position, so minOf only picks genuine
        // matches.
        int webpIndex = url.indexOf(suffix);
        return webpIndex <= 5 ? 100000 : webpIndex;
    }

    /**
     * Needs at least one argument, since ints[0] is read first. appendSuffix always passes four.
     */
    private int minOf(int... ints) {
        int min = ints[0];
        for (int i = 1; i < ints.length; i++) {
            if (ints[i] < min) {
                min = ints[i];
            }
        }
        return min;
    }
}
