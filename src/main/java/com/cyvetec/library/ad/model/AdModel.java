/*
 * Holds one advertisement as the server sends it, filled by Gson through the @SerializedName
 * fields, together with client-side state such as exposure, insertion position, playback progress
 * and URL overrides. Several getters inherited from AbstractNavActionModel are overridden so that
 * client-side values win over server data. The macro-replaced URLs, the continue-reading comic id
 * and the business position id are each used when set, and the parent or raw value is used
 * otherwise. Instances cross component boundaries as a Parcelable, so the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. The class also turns app-install ads
 * into a download request, fills an AdLiveModel, and sorts by banner index.
 */
package com.cyvetec.library.ad.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.ad.nativ.AdLoadUnitModel;
import com.cyvetec.library.ad.nativ.UnitModelType;
import com.cyvetec.library.ad.view.IWaterMarkData;
import com.cyvetec.library.ad.view.WaterMark;
import com.cyvetec.library.base.proguard.IKeepClass;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.downloader.facade.KKDownloadRequestBuilder;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;
import com.cyvetec.navigation.model.AbstractNavActionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告模型
 */
public class AdModel extends AbstractNavActionModel
        implements Parcelable, AdLoadUnitModel, IWaterMarkData, IKeepClass, Comparable<AdModel> {

    public static final String KEY_KYLE_RETARGETING_OPEN_REWARD = "kyle_retargeting_open_reward";
    //透传信息的key
    public static final String KEY_POST_TYPE = "app_social_post";
    public static final String KEY_COMIC_TYPE = "app_comic_topic";
    //打赏
    public static final String KEY_PAY_REWARD = "app_pay_reward";
    //downloader
    public static final String SOURCE_DOWNLOAD_AD = "\u5e7f\u544a";
    /**
     * Key under which getDownloadRequest attaches the JSON of this whole ad as track data, so the
     * downloader can report events with the full ad attached.
     */
    public static final String DOWNLOAD_TRACK_JSON_AD = "adModel";

    /**
     * Values for dspType. isDspSupportPicQuality treats any dspType of zero or below as "no DSP".
     */
    public static final int DSP_TYPE_ALIMAMA = 1;// 阿里妈妈
    public static final int DSP_TYPE_ZHIXING = 2;// 知形
    public static final int DSP_TYPE_MEISHU = 3; // 美数
    public static final int DSP_TYPE_HUAYANG = 4; // 华扬联众
    public static final int DSP_TYPE_TIANGONG = 5; // 天工

    /**
     * Values for mediaType (pic_type). isVideo, isImageMaterial, isHeadTailVideo,
     * isGifImageResource and getVideoUrl all branch on them.
     */
    public static final int MEDIA_TYPE_NORMAL = 0; // 普通素材
    public static final int MEDIA_TYPE_GIF = 1; // gif素材
    public static final int MEDIA_TYPE_VIDEO = 2; // 视频
    public static final int MEDIA_TYPE_VIDEO_PIC = 3; // 视频封面
    public static final int MEDIA_TYPE_VIDEO_HEAD_TAIL = 4; // 视频片头片尾

    /**
     * Values for dspDistributionType. Only the programmatic value turns off picture quality
     * support in isDspSupportPicQuality.
     */
    public static final int DSP_DISTRIBUTION_TYPE_PROGRAMMED = 1; // 程化投放
    public static final int DSP_DISTRIBUTION_TYPE_DIRECT = 0; // 人工

    // 广告显示的位置
    public static final int AD_POS_TYPE_DYNAMIC_WINDOW = 7; // 动态插窗

    public static final int AD_POS_TYPE_BANNER = 0; //运营 banner

    @Expose(deserialize = false, serialize = false)
    public boolean isClosed;
    @Expose(deserialize = false, serialize = false)
    public boolean canAutoResume;

    @Expose(deserialize = false, serialize = false)
    public boolean isPlayFinished;

    @Expose(deserialize = false, serialize = false)
    private String imageQualityFullScreenUrl;

    @Expose(deserialize = false, serialize = false)
    public long playedTime;

    @Expose(deserialize = false, serialize = false)
    public int recordedRange;

    /**
     * Returned by getLastImageUrl, but only when mediaType is MEDIA_TYPE_VIDEO_HEAD_TAIL.
     */
    @SerializedName("tail_pic_url")
    public String tailPicUrl;

    /**
     * Rebuilds an ad through the protected Parcel constructor, which reads the superclass fields
     * first and then this class's fields.
     */
    public static final Creator<AdModel> CREATOR = new Creator<AdModel>() {
        @Override
        public AdModel createFromParcel(Parcel in) {
            return new AdModel(in);
        }

        @Override
        public AdModel[] newArray(int size) {
            return new AdModel[size];
        }
    };

    /**
     * 显示时长，单位ms
     */
    @SerializedName("display_ms")
    public long displayTime = 0;

    /**
     * Used by Gson and by direct construction. The field initializers supply the defaults, such as
     * -1 for adPosType, linkType and insertedIndex, and 3 for forceDisplayDuration.
     */
    public AdModel() {
    }

    /**
     * Neither adHoradricPassback nor adVipConfig is parcelled. With a null adVipConfig,
     * getVipReferral returns false and isDeliverUNVIP returns true.
     */
    @SerializedName("ad_horadric_passback")
    public Object adHoradricPassback;
    /**
     * 广告VIP信息，会员推广开关、会员投放开关
     */
    @SerializedName("ad_vip_config")
    public AdVipConfig adVipConfig;
    /**
     * 继续阅读漫画ID
     */
    @SerializedName("_continue_comic_id")
    private long _continueComicId = -1L;

    /**
     * 运营广告位类型
     */
    @SerializedName("ad_pos_type")
    public int adPosType = -1;

    /**
     * Parcelled as a single byte, 1 for true and 0 for false, like every boolean that
     * writeToParcel handles.
     */
    @SerializedName("is_auto_play_allowed")
    public boolean isAutoPlayAllowed = false;
    /**
     * Client-side display size, set through setWidth and setHeight and carried through the parcel.
     * getAdResInfo does not use it and passes -1 instead.
     */
    @Expose(deserialize = false, serialize = false)
    private int width = 0;
    @Expose(deserialize = false, serialize = false)
    private int height = 0;

    /**
     * Unlike the playback flags above, these exposure and insertion fields are parcelled. An
     * insertedIndex of -1 means the ad has not been placed in the list.
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isAdExposed = false; //是否已曝光
    @Expose(deserialize = false, serialize = false)
    public boolean isInserted = false; // 是否已被插到漫画列表中
    @Expose(deserialize = false, serialize = false)
    public int insertedIndex = -1; // 被插到漫画列表的位置
    @Expose(deserialize = false, serialize = false)
    public int fromType = 0;
    /**
     * When non-empty, these take precedence over the parent's URLs in getTargetWebUrl and
     * getHybridUrl. clearMacroReplacedUrl sets both back to null, so the parent values return.
     */
    @Expose(deserialize = false, serialize = false)
    private String macroReplacedTargetWebUrl = null;
    @Expose(deserialize = false, serialize = false)
    private String macroReplacedHybridUrl = null;
    /**
     * Exposed twice, through the interface method isNeedTrackPlatform and through
     * isNeedTrackPlatForm; both return this same flag.
     */
    @SerializedName("needTrackPlatForm")
    private boolean needTrackPlatForm = false;

    @SerializedName("unmute_in_landing_page")
    public boolean unMuteInH5Page;

    /**
     * 链接类型，默认-1
     */
    @SerializedName("link_type")
    public int linkType = -1;

    /**
     * Not parcelled, so it resets to 3 on an ad rebuilt from a parcel.
     */
    @Expose(deserialize = false, serialize = false)
    public int forceDisplayDuration = 3; // 临时强制重置时长控制
    //是否显示激励视频下载的提示弹窗
    public boolean isShowAdRewardPrompt = false;
    //是否已经打开AdApp
    public boolean isAdOpened = false;
    //下载奖励视频是否见效
    public boolean isAdRewarded = false;

    /**
     * Backs getOrder and setOrder from AdLoadUnitModel and is kept across parcelling.
     */
    public int order = 0;

    /**
     * Only matters when needReplaceDownLoadUrl is true. In that case getDownloadRequest returns
     * null, and needAutoDownLoad returns true, until this value is 2.
     */
    @SerializedName("downLoadUrlStatus")
    public int downLoadUrlStatus = 0;
    @SerializedName("autoDownLoad")
    public boolean autoDownLoad = false;

    @SerializedName("clickId")
    public String clickId = null;
    /**
     * Returned by contextId() and written last in the parcel, so a field added after it must go
     * after it in both parcel methods.
     */
    @SerializedName("context_id")
    public String contextId = null;
    //请求id，每个广告都有的
    @SerializedName("ad_req_id")
    private String adReqId;
    //广告位id, 有些地方需要特殊处理
    @SerializedName("ad_pos_id")
    public String adPosId;
    //业务广告位id
    private String _businessAdPosId;
    //广告id，广告位下面，用来区分不同广告
    @SerializedName("ad_id")
    private long adId;
    //广告类型
    @SerializedName("adv_type")
    public int advType;
    //广告标题
    @SerializedName("title")
    public String title;
    //广告描述
    @SerializedName("desc")
    public String desc;
    //素材类型，0-图片，1-gif，2-视频
    @SerializedName("pic_type")
    private int mediaType;

    /**
     * getVideoUrl ignores this field when mediaType is MEDIA_TYPE_VIDEO and returns the inherited
     * pic field instead. getAdResInfo passes it on as is.
     */
    @SerializedName("video_url")
    public String videoUrl;

    //跳转类型
    @SerializedName("jump_type")
    private int jumpType;
    //埋点类型
    @SerializedName("track_type")
    private int trackType;
    //广告展示的埋点
    @SerializedName("show_event_url")
    private String showEventUrl;
    //广告点击的埋点
    @SerializedName("click_event_url")
    private String clickEventUrl;
    //广告投放开始时间
    @SerializedName("start_time")
    private long startTime;
    //广告投放结束时间
    @SerializedName("end_time")
    private long endTime;

    // Banner中的序号
    @SerializedName("banner_index")
    private int bannerIndex;

    //banner显示在第几个tab
    @SerializedName("tab_index")
    public int tabIndex;

    @SerializedName("dsp_type")
    public int dspType;

    //dsp投放形式 呈化投放1 人工投放0
    @SerializedName("dsp_distribution_type")
    public int dspDistributionType;

    /**
     * These tracking URL arrays go through writeStringArray and createStringArray. A null array
     * therefore comes back as null rather than as an empty array.
     */
    @SerializedName("dsp_show_event_url_list")
    public String[] dspShowEventUrlList;

    @SerializedName("dsp_click_event_url_list")
    public String[] dspClickEventUrlList;

    @SerializedName("dsp_down_start_url_list")
    public String[] dspDownStartUrlList;

    @SerializedName("dsp_down_success_url_list")
    public String[] dspDownSuccessUrlList;

    @SerializedName("dsp_install_start_url_list")
    public String[] dspInstallStartUrlList;

    @SerializedName("dsp_install_success_url_list")
    public String[] dspInstallSuccessUrlList;

    @SerializedName("dsp_app_active_url_list")
    public String[] dspAppActiveUrlListt;

    @SerializedName("dsp_app_launch_url_list")
    public String[] dspAppLaunchUrlList;

    @SerializedName("dsp_app_dp_start_url_list")
    public String[] dspAppDpStartUrlList;

    @SerializedName("dsp_app_dp_fail_url_list")
    public String[] dspAppDpFailUrlList;

    // 目标受众性别
    @SerializedName("target_discovery_sex")
    private int targetDiscoverySex;

    // 标签的文字内容
    @SerializedName("label_text")
    public String labelText;
    // 标签的文字颜色
    @SerializedName("label_text_color")
    public String labelTextColor;
    // 标签的背景颜色
    @SerializedName("label_color")
    public String labelColor;

    /**
     * Raw server flag. needWaterMark() reports true only when it is exactly 1 and a waterMark
     * object is also present.
     */
    @SerializedName("need_water_mark")
    private int needWaterMark;

    @SerializedName("water_mark")
    public WaterMark waterMark;

    @SerializedName("pic_list")
    public String[] picList;

    @SerializedName("ad_object")
    public String adObject;

    @SerializedName("department")
    public String departMent;

    @SerializedName("shown_type")
    public String shownType;

    @SerializedName("share_info")
    public ShareInfo shareInfo;

    /**
     * Lazily built cache of the adapter returned by getShareInfo. It is parcelled too, so a
     * rebuilt ad keeps the cached adapter instead of rebuilding it from shareInfo.
     */
    @Expose
    NavShareInfoAdapter mShareInfoAdapter;

    //广告开始秒数
    @SerializedName("range_start")
    public int rangeStart;
    //广告结束秒数
    @SerializedName("range_end")
    public int rangeEnd;

    //音乐广告播放限制
    @SerializedName("loop_count_limit")
    public int loopCountLimit;

    @SerializedName("ad_target_id_type")
    public int adTargetIdType;

    @SerializedName("ad_target_ids")
    public String adTargetIds;

    @SerializedName("department_id")
    public long departmentId;

    @SerializedName("target_name")
    public String targetName;

    /**
     * Parcelled with writeTypedList and read back with createTypedArrayList through
     * ThirdTrack.CREATOR.
     */
    @SerializedName("third_track_list")
    public List<ThirdTrack> thirdTrack;

    @SerializedName("continue_reading")
    public int continueReading;

    @SerializedName("target_topic_id")
    public long targetTopicId;

    @SerializedName("comic_info")
    public ComicInfo comicInfo;

    /**
     * 打开H5页面时的跳出控制类型
     */
    @SerializedName("jump_out_control_type")
    public int openAppPolicy;

    /**
     * 跳出弹窗的UI配置
     */
    @SerializedName("jump_out_control")
    public JumpOutControl jumpOutControl;

    /**
     * 图片 自定义缩放类型
     */
    @SerializedName("pic_scale_type")
    public int picScaleType;

    @SerializedName("dsp_logo")
    public DspLogo dspLogo;

    @SerializedName("deeplink_url")
    public String deepLinkUrl;

    @SerializedName("content")
    public String content;

    @SerializedName("content_on_pic")
    public String contentOnPic;

    @SerializedName("pic_mask_color")
    public String picMaskColor;

    @SerializedName("recommend_info")
    public RecommendInfo recommendInfo;

    // 目标类型
    @SerializedName("target_url_type")
    public int targetUrlType;

    @SerializedName("delay_seconds")
    public long delaySeconds;

    @SerializedName("ad_passback")
    // 发放及分析透传参数
    public String adPassback;

    @SerializedName("ad_materials")
    public List<AdMaterial> adMaterials;

    @Expose(deserialize = false, serialize = false)
    public boolean isResourceReady;

    /**
     * App下载的包信息
     */
    @SerializedName("app_info")
    public AdAppInfo appInfo;

    //广告主请求点击加速配置信息
    @SerializedName("oclk_config")
    public OclkConfigModel oclkConfig;

    @SerializedName("is_popup_prompt")
    public boolean isPopupPrompt;

    @SerializedName("video_track")
    public AdVideoTrackModel videoTrack;

    @SerializedName("new_ad_pos_id")
    public String realAdPosId;

    @SerializedName("target_app")
    public String targetApp;

    @SerializedName("target_platform_config")
    public TargetPlatformConfig targetPlatformConfig;

    @SerializedName("transparent_info")
    //透传信息
    public Map<String, String> transparentInfo;

    //只用于客户端
    public ThrowConfig throwConfig;

    /**
     * Exposed through getAdLocation and setAdLocation and parcelled with writeParcelable.
     */
    @SerializedName("ad_impression_location")
    private AdLocation adLocation;

    /**
     * A nested AdModel that is parcelled recursively through writeParcelable. Its own related ad
     * is carried along the same way.
     */
    @SerializedName("related_adv")
    public AdModel relateAd;

    @SerializedName("continue_broadcast")
    public boolean autoContinuePlay; //自动连播

    @SerializedName("incentive_banner_pic_url")
    //激励视频图标
    public String bannerPicStr;

    @SerializedName("video_info")
    public AdVideoInfo videoInfo; // 视频激励广告视频信息

    @SerializedName("incentive_config")
    public AdRewardVideoConfig rewardVideoConfig;

    /**
     * Read through getAdDislikeReason, which returns a fresh empty list instead of a null or empty
     * one.
     */
    @SerializedName("dislike_reasons")
    private List<AdDislikeReason> dislikeReason;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("button_text")
    public String buttonText;

    // 统计用ID
    @SerializedName("distinctId")
    private long distinctId;

    /**
     * Package-private so code in this package can set it directly. isAdShowFullStyle and
     * isFeedAdNewStyle read its theme.
     */
    @SerializedName("ad_show_style")
    AdShowStyleModel adShowStyleModel;

    // 请求的Poolid或者unitID
    @SerializedName("unitId")
    private String unitId;

    /**
     * Built lazily by getAdResInfo when null, or set directly through setAdResInfo.
     */
    @SerializedName("adViewResData")
    private AdViewResData adViewResData;

    /**
     * 点击区域的相关配置
     */
    @SerializedName("click_area")
    public ClickAreaConfig clickAreaConfig;

    /**
     * 摇一摇相关配置
     */
    @SerializedName("shake_config")
    public ShakeConfig shakeConfig;

    /**
     * 滑动相关配置
     */
    @SerializedName("slide_config")
    public SlideConfig slideConfig;

    /**
     * isInstallRewardKKB is true only when this value is 1.
     */
    @SerializedName("reward_type")
    public int rewardType;

    @SerializedName("reward_prompt")
    public String rewardPrompt;

    /**
     * 判断是否是oclk广告，用于oclk轮询和跳转
     */
    public boolean startClickOpt() {
        // All three must hold: a config is present, getOclk() is positive, and getDirections() is
        // non-null. A config with oclk 0 or with no directions counts as not an oclk ad.
        return (oclkConfig != null && oclkConfig.getOclk() > 0 && oclkConfig.getDirections() != null);
    }

    public String getClickId() {
        return clickId;
    }

    /**
     * 判断需不需要替换下载URL
     */
    public boolean needReplaceDownLoadUrl() {
        // True only for linkType 2 together with jumpType 75. getDownloadRequest and
        // needAutoDownLoad branch on this to decide whether the download URL must wait for
        // downLoadUrlStatus.
        return linkType == 2 && jumpType == 75;
    }

    /**
     * After this, getTargetWebUrl and getHybridUrl fall back to the superclass values until a new
     * replaced URL is set.
     */
    public void clearMacroReplacedUrl() {
        macroReplacedTargetWebUrl = null;
        macroReplacedHybridUrl = null;
    }

    public void setMacroReplacedTargetWebUrl(String macroReplacedUrl) {
        this.macroReplacedTargetWebUrl = macroReplacedUrl;
    }

    public void setMacroReplacedHybridUrl(String macroReplacedUrl) {
        this.macroReplacedHybridUrl = macroReplacedUrl;
    }

    public void setBusinessAdPosId(String adPosId) {
        this._businessAdPosId = adPosId;
    }

    /**
     * A non-empty business position id overrides the server adPosId. An empty string counts as
     * unset, so setting "" restores adPosId.
     */
    public String getBusinessAdPosId() {
        if (!TextUtils.isEmpty(_businessAdPosId)) {
            return _businessAdPosId;
        }
        return adPosId;
    }

    @Override
    public String getTargetWebUrl() {
        // The macro-replaced URL is used only when it is non-empty; otherwise the parent's target
        // URL is returned.
        if (!TextUtils.isEmpty(macroReplacedTargetWebUrl)) {
            return macroReplacedTargetWebUrl;
        }
        return super.getTargetWebUrl();
    }

    @Override
    public String getHybridUrl() {
        if (!TextUtils.isEmpty(macroReplacedHybridUrl)) {
            return macroReplacedHybridUrl;
        }
        return super.getHybridUrl();
    }

    /**
     * _continueComicId starts at -1, so any value of zero or below defers to the parent. For
     * example, after setContinueComicId(123) this returns 123, and after setContinueComicId(0) it
     * returns super.getTargetId().
     */
    @Override
    public long getTargetId() {
        if (_continueComicId <= 0) {
            return super.getTargetId();
        }
        return _continueComicId;
    }

    /**
     * Returns the ad id from ad_id rather than any id held by the parent navigation model.
     */
    @Override
    public long getId() {
        return adId;
    }

    /**
     * 判断运营结束时间是否满足当前时间
     *
     * @return true 表示时间满足投放要求，可以上线，否则不满足
     */
    public boolean isTimeAllow() {
        // Both bounds are exclusive. With startTime 1000 and endTime 2000, a time of 1500 passes
        // while 1000 and 2000 fail. If both fields are left at 0, the check always fails.
        long currentTime = System.currentTimeMillis();
        if (currentTime > startTime && currentTime < endTime) {
            return true;
        }
        return false;
    }

    /**
     * 是否是视频素材
     */
    @Override
    public boolean isVideo() {
        // Counts the cover-picture type as video but not the head-tail type. isImageMaterial is
        // the exact negation of this check.
        return mediaType == MEDIA_TYPE_VIDEO || mediaType == MEDIA_TYPE_VIDEO_PIC;
    }

    public boolean hasVideo() {
        // Goes through getVideoUrl, so for MEDIA_TYPE_VIDEO ads it tests the inherited pic field
        // rather than videoUrl.
        return !TextUtils.isEmpty(getVideoUrl());
    }

    public int getMediaType() {
        return mediaType;
    }

    @Override
    public String getVideoUrl() {
        // For plain video material the server puts the video address in pic, so pic is returned.
        // Every other media type returns videoUrl.
        if (mediaType == MEDIA_TYPE_VIDEO) {
            return pic;
        }
        return videoUrl;
    }

    @Override
    public boolean isNeedTrackPlatform() {
        return needTrackPlatForm;
    }

    /**
     * 判断dsp是否支持图片清晰度
     *
     * @return true:支持;false:不支持
     */
    public boolean isDspSupportPicQuality() {
        // With dspType 0 the result is true. With dspType 1 and distribution type 1 it is false.
        // With dspType 1 and distribution type 0 it is true again.
        return dspType <= 0 || dspDistributionType != DSP_DISTRIBUTION_TYPE_PROGRAMMED;
    }

    @Override
    public int getActionType() {
        // The jump type doubles as the navigation action type. getTargetTitle, isComicContinueRead
        // and set2LiveModelData all read it through this method.
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public AdLocation getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(AdLocation location) {
        this.adLocation = location;
    }

    public void setAdResInfo(AdViewResData data) {
        this.adViewResData = data;
    }

    public AdViewResData getAdResInfo() {
        if (adViewResData == null) {
            // Built once from imageUrl, videoUrl, title and desc, with -1 for both dimensions, and
            // then cached. Later changes to those fields are not reflected unless setAdResInfo
            // replaces the cache.
            adViewResData = new AdViewResData(imageUrl, -1, -1, videoUrl, isImageMaterial(), getDisplayTitle(), desc);
        }
        return adViewResData;
    }

    @Override
    public String getRequestId() {
        return adReqId;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public String getShowEventUrl() {
        return showEventUrl;
    }

    public void setShowEventUrl(String showEventUrl) {
        this.showEventUrl = showEventUrl;
    }

    public String getClickEventUrl() {
        return clickEventUrl;
    }

    public void setClickEventUrl(String clickEventUrl) {
        this.clickEventUrl = clickEventUrl;
    }

    /**
     * Sets the same field as setBannerIndex, which also feeds compareTo and bannerIndex().
     */
    public void setbannerIndex(int index) {
        this.bannerIndex = index;
    }

    public int getBannerIndex() {
        return bannerIndex;
    }

    public void setTargetDiscoverySex(int sex) {
        this.targetDiscoverySex = sex;
    }

    public AdShowStyleModel getAdShowStyleModel() {
        return adShowStyleModel;
    }

    /**
     * 判断广告是否是全屏样式
     */
    public boolean isAdShowFullStyle() {
        // True only when a style model exists and its theme equals 2.
        if (adShowStyleModel == null) {
            return false;
        } else if (adShowStyleModel.getAdTheme() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFeedAdNewStyle() {
        // True only when a style model exists and its theme equals 101.
        if (adShowStyleModel == null) {
            return false;
        } else if (adShowStyleModel.getAdTheme() == 101) {
            return true;
        } else {
            return false;
        }
    }

    public void setAdShowStyleModel(AdShowStyleModel styleModel) {
        this.adShowStyleModel = styleModel;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    @Override
    public NavShareInfoAdapter getShareInfo() {
        // Returns the cached adapter first, even if shareInfo has changed since. Otherwise it
        // copies the icon, text and title from shareInfo into a new adapter with shareType 1 and
        // caches it. It returns null when neither exists.
        if (mShareInfoAdapter != null) {
            return mShareInfoAdapter;
        } else if (shareInfo == null) {
            return null;
        }
        mShareInfoAdapter = new NavShareInfoAdapter();
        mShareInfoAdapter.imageUrl = shareInfo.iconUrl;
        mShareInfoAdapter.content = shareInfo.text;
        mShareInfoAdapter.title = shareInfo.title;
        mShareInfoAdapter.shareType = 1;
        return mShareInfoAdapter;
    }

    public int getTargetDiscoverySex() {
        return targetDiscoverySex;
    }

    @Override
    public boolean needWaterMark() {
        return needWaterMark == 1 && waterMark != null;
    }

    @Override
    public String getTargetTitle() {
        // For action type 31 the title comes from targetName rather than from the parent's title.
        if (getActionType() == 31) {
            return targetName;
        } else {
            return super.getTargetTitle();
        }
    }

    public String getDisplayTitle() {
        // Reads the inherited targetTitle field directly, so it skips the action type 31 override
        // in getTargetTitle.
        return targetTitle;
    }

    public void setContinueComicId(long continueComicId) {
        this._continueComicId = continueComicId;
    }

    // 是否为漫画续读广告
    public boolean isComicContinueRead() {
        // For example, continueReading 1, action type 3 and targetTopicId 42 give true. The same
        // ad with targetTopicId 0 gives false.
        return continueReading == 1 && getActionType() == 3 && targetTopicId > 0;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * 获取contextId
     */
    @Override
    public String contextId() {
        return contextId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isNeedTrackPlatForm() {
        return needTrackPlatForm;
    }

    public void setNeedTrackPlatForm(boolean needTrackPlatForm) {
        this.needTrackPlatForm = needTrackPlatForm;
    }

    public boolean isInserted() {
        return isInserted;
    }

    public void setInserted(boolean isInserted) {
        this.isInserted = isInserted;
    }

    public int getInsertedIndex() {
        return insertedIndex;
    }

    public void setInsertedIndex(int insertedIndex) {
        this.insertedIndex = insertedIndex;
    }

    @Override
    public String toString() {
        // Serializes the whole model through GsonUtil, so a logged ad prints every serialized
        // field, including nested models.
        return GsonUtil.toJsonLegacy(this);
    }

    @Override
    public int compareTo(AdModel another) {
        // Sorts in ascending order of bannerIndex. Comparing index 2 with index 5 yields -3, so
        // index 2 comes first.
        return this.bannerIndex - another.bannerIndex;
    }

    @Override
    public UnitModelType getUnitModelType() {
        return UnitModelType.ADV;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String unitId() {
        // Never returns null: a null or empty unitId becomes "". getUnitId, by contrast, returns
        // the raw field.
        if (TextUtils.isEmpty(unitId)) {
            return "";
        }
        return unitId;
    }

    @Override
    public long getParentTargetId() {
        // The parent id for the load unit is the target topic id.
        return targetTopicId;
    }

    public boolean isCanAutoResume() {
        return canAutoResume;
    }

    public void setCanAutoResume(boolean canAutoResume) {
        this.canAutoResume = canAutoResume;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String getAdPassback() {
        return adPassback;
    }

    @Override
    public int bannerIndex() {
        return bannerIndex;
    }

    public List<AdDislikeReason> getAdDislikeReason() {
        // A null or empty list yields a new ArrayList, so callers can iterate without a null
        // check. Adding to that empty result does not change the ad.
        return CollectionUtils.isEmpty(dislikeReason) ? new ArrayList<>() : dislikeReason;
    }

    public void setBannerIndex(int new_index){
        bannerIndex = new_index;
    }

    public long getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(long distinctId) {
        this.distinctId = distinctId;
    }

    @Override
    public String getAdPosId() {
        // A non-empty new_ad_pos_id overrides ad_pos_id. set2LiveModelData and
        // isNeedCheckImageLegal still read the raw adPosId.
        return TextUtils.isEmpty(realAdPosId) ? adPosId : realAdPosId;
    }

    @Override
    public WaterMark getWaterMarkData() {
        return waterMark;
    }

    @Override
    public boolean isImageMaterial() {
        return mediaType != MEDIA_TYPE_VIDEO && mediaType != MEDIA_TYPE_VIDEO_PIC;
    }

    public boolean isHeadTailVideo() {
        return mediaType == MEDIA_TYPE_VIDEO_HEAD_TAIL;
    }

    public String getLastImageUrl() {
        // Only head-tail videos have a last image; every other media type gets null.
        return isHeadTailVideo() ? tailPicUrl : null;
    }

    public boolean isNeedCheckImageLegal() {
        // False for the dynamic-window position type and for one specific ad position id; every
        // other ad returns true.
        return adPosType != AD_POS_TYPE_DYNAMIC_WINDOW && !"1.1.e.7".equals(adPosId);
    }

    // 是否有透传信息
    public boolean hasTransparentInfo() {
        if (transparentInfo == null) {
            return false;
        }
        // A null map means no pass-through data. Otherwise either the post key or the comic key is
        // enough.
        return transparentInfo.containsKey(KEY_POST_TYPE) || transparentInfo.containsKey(KEY_COMIC_TYPE);
    }

    // 获取透传信息json
    public String getTransparentJson(String key) {
        // Starts as "" for a null map or an empty key. If the key is absent from a non-null map,
        // get returns null, so callers can receive either "" or null.
        String json = "";
        if (transparentInfo != null && !TextUtils.isEmpty(key)) {
            json = transparentInfo.get(key);
        }
        return json;
    }

    // 是否是动漫透传信息的数据
    public boolean isComicTransparentType() {
        return transparentInfo != null && transparentInfo.containsKey(KEY_COMIC_TYPE);
    }

    //可否参加会员推广计划
    public boolean getVipReferral() {
        // Without a VIP config the ad does not join VIP referral.
        return adVipConfig != null && adVipConfig.isVipReferral();
    }

    //是否投放非VIP用户
    public boolean isDeliverUNVIP() {
        // Without a VIP config the ad is delivered to non-VIP users by default.
        if (adVipConfig == null) {
            return true;
        }
        return adVipConfig.isUnvipDeliverMode();
    }

    /**
     * 安装奖励是否送KKB
     */
    public boolean isInstallRewardKKB() {
        return rewardType == 1;
    }

    @Override
    public ThrowConfig getThrowConfig() {
        return throwConfig;
    }

    public boolean isGifImageResource() {
        // The literal 1 is the same value as MEDIA_TYPE_GIF.
        return mediaType == 1;
    }

    public Map<String, String> getExtra() {
        return null;
    }

    /**
     * Must mirror writeToParcel field by field. super(in) consumes the parent's fields first, and
     * reading one field out of place shifts every read after it. A new field has to be added at
     * the same position in both methods.
     */
    protected AdModel(Parcel in) {
        super(in);
        adReqId = in.readString();
        adPosId = in.readString();
        _businessAdPosId = in.readString();
        adId = in.readLong();
        advType = in.readInt();
        title = in.readString();
        desc = in.readString();
        mediaType = in.readInt();
        jumpType = in.readInt();
        trackType = in.readInt();
        showEventUrl = in.readString();
        clickEventUrl = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        bannerIndex = in.readInt();
        tabIndex = in.readInt();
        dspType = in.readInt();
        dspDistributionType = in.readInt();
        dspShowEventUrlList = in.createStringArray();
        dspClickEventUrlList = in.createStringArray();
        dspDownStartUrlList = in.createStringArray();
        dspDownSuccessUrlList = in.createStringArray();
        dspInstallStartUrlList = in.createStringArray();
        dspInstallSuccessUrlList = in.createStringArray();
        dspAppActiveUrlListt = in.createStringArray();
        dspAppLaunchUrlList = in.createStringArray();
        dspAppDpStartUrlList = in.createStringArray();
        dspAppDpFailUrlList = in.createStringArray();
        targetDiscoverySex = in.readInt();
        labelText = in.readString();
        labelTextColor = in.readString();
        labelColor = in.readString();
        needWaterMark = in.readInt();
        waterMark = in.readParcelable(WaterMark.class.getClassLoader());
        picList = in.createStringArray();
        adObject = in.readString();
        departMent = in.readString();
        shownType = in.readString();
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        mShareInfoAdapter = in.readParcelable(NavShareInfoAdapter.class.getClassLoader());
        rangeStart = in.readInt();
        rangeEnd = in.readInt();
        loopCountLimit = in.readInt();
        displayTime = in.readLong();
        adTargetIdType = in.readInt();
        adTargetIds = in.readString();
        departmentId = in.readLong();
        targetName = in.readString();
        thirdTrack = in.createTypedArrayList(ThirdTrack.CREATOR);
        continueReading = in.readInt();
        _continueComicId = in.readLong();
        targetTopicId = in.readLong();
        comicInfo = in.readParcelable(ComicInfo.class.getClassLoader());
        openAppPolicy = in.readInt();
        jumpOutControl = in.readParcelable(JumpOutControl.class.getClassLoader());
        picScaleType = in.readInt();
        dspLogo = in.readParcelable(DspLogo.class.getClassLoader());
        deepLinkUrl = in.readString();
        content = in.readString();
        adPosType = in.readInt();
        contentOnPic = in.readString();
        picMaskColor = in.readString();
        recommendInfo = in.readParcelable(RecommendInfo.class.getClassLoader());
        videoUrl = in.readString();
        targetUrlType = in.readInt();
        delaySeconds = in.readLong();
        adPassback = in.readString();
        adMaterials = in.createTypedArrayList(AdMaterial.CREATOR);
        isAutoPlayAllowed = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
        isAdExposed = in.readByte() != 0;
        isInserted = in.readByte() != 0;
        insertedIndex = in.readInt();
        fromType = in.readInt();
        macroReplacedTargetWebUrl = in.readString();
        macroReplacedHybridUrl = in.readString();
        isResourceReady = in.readByte() != 0;
        appInfo = in.readParcelable(AdAppInfo.class.getClassLoader());
        oclkConfig = in.readParcelable(OclkConfigModel.class.getClassLoader());
        isPopupPrompt = in.readByte() != 0;
        videoTrack = in.readParcelable(AdVideoTrackModel.class.getClassLoader());
        realAdPosId = in.readString();
        order = in.readInt();
        targetApp = in.readString();
        targetPlatformConfig = in.readParcelable(TargetPlatformConfig.class.getClassLoader());
        // Read with this class's loader, matching the writeMap call that writes it.
        transparentInfo = in.readHashMap(getClass().getClassLoader());
        throwConfig = in.readParcelable(ThrowConfig.class.getClassLoader());
        adLocation = in.readParcelable(AdLocation.class.getClassLoader());
        relateAd = in.readParcelable(AdModel.class.getClassLoader());
        autoContinuePlay = in.readByte() != 0;
        bannerPicStr = in.readString();
        videoInfo = in.readParcelable(AdVideoInfo.class.getClassLoader());
        rewardVideoConfig = in.readParcelable(AdRewardVideoConfig.class.getClassLoader());
        // Starts as an empty list filled by readList, so an ad rebuilt from a parcel never holds a
        // null dislike list.
        dislikeReason = new ArrayList<AdDislikeReason>();
        in.readList(dislikeReason, AdDislikeReason.class.getClassLoader());
        iconUrl = in.readString();
        buttonText = in.readString();
        distinctId = in.readLong();
        adShowStyleModel = in.readParcelable(AdShowStyleModel.class.getClassLoader());
        unitId = in.readString();
        needTrackPlatForm = in.readByte() != 0;
        adViewResData = in.readParcelable(AdViewResData.class.getClassLoader());
        clickAreaConfig = in.readParcelable(ClickAreaConfig.class.getClassLoader());
        shakeConfig = in.readParcelable(ShakeConfig.class.getClassLoader());
        slideConfig = in.readParcelable(SlideConfig.class.getClassLoader());
        linkType = in.readInt();
        downLoadUrlStatus = in.readInt();
        autoDownLoad = in.readByte() != 0;
        clickId = in.readString();
        rewardType = in.readInt();
        rewardPrompt = in.readString();
        isAdRewarded = in.readByte() != 0;
        isAdOpened = in.readByte() != 0;
        isShowAdRewardPrompt = in.readByte() != 0;
        tailPicUrl = in.readString();
        contextId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first so the order matches the super(in) call in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(adReqId);
        dest.writeString(adPosId);
        dest.writeString(_businessAdPosId);
        dest.writeLong(adId);
        dest.writeInt(advType);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(mediaType);
        dest.writeInt(jumpType);
        dest.writeInt(trackType);
        dest.writeString(showEventUrl);
        dest.writeString(clickEventUrl);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(bannerIndex);
        dest.writeInt(tabIndex);
        dest.writeInt(dspType);
        dest.writeInt(dspDistributionType);
        dest.writeStringArray(dspShowEventUrlList);
        dest.writeStringArray(dspClickEventUrlList);
        dest.writeStringArray(dspDownStartUrlList);
        dest.writeStringArray(dspDownSuccessUrlList);
        dest.writeStringArray(dspInstallStartUrlList);
        dest.writeStringArray(dspInstallSuccessUrlList);
        dest.writeStringArray(dspAppActiveUrlListt);
        dest.writeStringArray(dspAppLaunchUrlList);
        dest.writeStringArray(dspAppDpStartUrlList);
        dest.writeStringArray(dspAppDpFailUrlList);
        dest.writeInt(targetDiscoverySex);
        dest.writeString(labelText);
        dest.writeString(labelTextColor);
        dest.writeString(labelColor);
        dest.writeInt(needWaterMark);
        dest.writeParcelable(waterMark, flags);
        dest.writeStringArray(picList);
        dest.writeString(adObject);
        dest.writeString(departMent);
        dest.writeString(shownType);
        dest.writeParcelable(shareInfo, flags);
        dest.writeParcelable(mShareInfoAdapter, flags);
        dest.writeInt(rangeStart);
        dest.writeInt(rangeEnd);
        dest.writeInt(loopCountLimit);
        dest.writeLong(displayTime);
        dest.writeInt(adTargetIdType);
        dest.writeString(adTargetIds);
        dest.writeLong(departmentId);
        dest.writeString(targetName);
        dest.writeTypedList(thirdTrack);
        dest.writeInt(continueReading);
        dest.writeLong(_continueComicId);
        dest.writeLong(targetTopicId);
        dest.writeParcelable(comicInfo, flags);
        dest.writeInt(openAppPolicy);
        dest.writeParcelable(jumpOutControl, flags);
        dest.writeInt(picScaleType);
        dest.writeParcelable(dspLogo, flags);
        dest.writeString(deepLinkUrl);
        dest.writeString(content);
        dest.writeInt(adPosType);
        dest.writeString(contentOnPic);
        dest.writeString(picMaskColor);
        dest.writeParcelable(recommendInfo, flags);
        dest.writeString(videoUrl);
        dest.writeInt(targetUrlType);
        dest.writeLong(delaySeconds);
        dest.writeString(adPassback);
        dest.writeTypedList(adMaterials);
        dest.writeByte((byte) (isAutoPlayAllowed ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (isAdExposed ? 1 : 0));
        dest.writeByte((byte) (isInserted ? 1 : 0));
        dest.writeInt(insertedIndex);
        dest.writeInt(fromType);
        dest.writeString(macroReplacedTargetWebUrl);
        dest.writeString(macroReplacedHybridUrl);
        dest.writeByte((byte) (isResourceReady ? 1 : 0));
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(oclkConfig, flags);
        dest.writeByte((byte) (isPopupPrompt ? 1 : 0));
        dest.writeParcelable(videoTrack, flags);
        dest.writeString(realAdPosId);
        dest.writeInt(order);
        dest.writeString(targetApp);
        dest.writeParcelable(targetPlatformConfig, flags);
        dest.writeMap(transparentInfo);
        dest.writeParcelable(throwConfig, flags);
        dest.writeParcelable(adLocation, flags);
        dest.writeParcelable(relateAd, flags);
        dest.writeByte((byte) (autoContinuePlay ? 1 : 0));
        dest.writeString(bannerPicStr);
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(rewardVideoConfig, flags);
        dest.writeList(dislikeReason);
        dest.writeString(iconUrl);
        dest.writeString(buttonText);
        dest.writeLong(distinctId);
        dest.writeParcelable(adShowStyleModel, flags);
        dest.writeString(unitId);
        dest.writeByte((byte) (needTrackPlatForm ? 1 : 0));
        dest.writeParcelable(adViewResData, flags);
        dest.writeParcelable(clickAreaConfig, flags);
        dest.writeParcelable(shakeConfig, flags);
        dest.writeParcelable(slideConfig, flags);
        dest.writeInt(linkType);
        dest.writeInt(downLoadUrlStatus);
        dest.writeByte((byte) (autoDownLoad ? 1 : 0));
        dest.writeString(clickId);
        dest.writeInt(rewardType);
        dest.writeString(rewardPrompt);
        dest.writeByte((byte) (isAdRewarded ? 1 : 0));
        dest.writeByte((byte) (isAdOpened ? 1 : 0));
        dest.writeByte((byte) (isShowAdRewardPrompt ? 1 : 0));
        dest.writeString(tailPicUrl);
        dest.writeString(contextId);
    }

    public int getDownloadAppId() {
        // 0 stands in for "no download" when the ad carries no app info.
        if (appInfo == null) {
            return 0;
        }
        return appInfo.getDownloadId();
    }

    /**
     * One third-party tracker with URLs for show, click, download, install and activation events.
     * Its parcel constructor reads fields in the same order writeToParcel writes them.
     */
    public static class ThirdTrack implements Parcelable, IKeepClass {
        @SerializedName("track_type")
        public int track_type;

        @SerializedName("show_event_url")
        public String show_event_url;

        @SerializedName("click_event_url")
        public String click_event_url;

        @SerializedName("download_start_url")
        public String download_start_url;

        @SerializedName("download_success_url")
        public String download_success_url;

        @SerializedName("install_start_url")
        public String install_start_url;

        @SerializedName("install_success_url")
        public String install_success_url;

        @SerializedName("app_active_url")
        public String app_active_url;

        protected ThirdTrack(Parcel in) {
            track_type = in.readInt();
            show_event_url = in.readString();
            click_event_url = in.readString();
            download_start_url = in.readString();
            download_success_url = in.readString();
            install_start_url = in.readString();
            install_success_url = in.readString();
            app_active_url = in.readString();
        }

        public static final Creator<ThirdTrack> CREATOR = new Creator<ThirdTrack>() {
            @Override
            public ThirdTrack createFromParcel(Parcel in) {
                return new ThirdTrack(in);
            }

            @Override
            public ThirdTrack[] newArray(int size) {
                return new ThirdTrack[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(track_type);
            dest.writeString(show_event_url);
            dest.writeString(click_event_url);
            dest.writeString(download_start_url);
            dest.writeString(download_success_url);
            dest.writeString(install_start_url);
            dest.writeString(install_success_url);
            dest.writeString(app_active_url);
        }
    }

    public KKDownloadRequestBuilder getDownloadRequest() {
        // An ad without app info cannot be downloaded.
        if (appInfo == null) {
            return null;
        }
        // For replaceable download URLs, the request is held back until downLoadUrlStatus reaches
        // 2.
        if (needReplaceDownLoadUrl() && downLoadUrlStatus != 2) {
            return null;
        }
        // For replaceable URLs the raw inherited targetWebUrl field is used, skipping the
        // macro-replaced override. Every other ad goes through getTargetWebUrl, which prefers the
        // macro-replaced URL.
        String targetWebUrl = needReplaceDownLoadUrl() ? this.targetWebUrl : getTargetWebUrl();
        if (TextUtils.isEmpty(targetWebUrl)) {
            return null;
        }
        // The version code is cast to int, and the whole ad JSON travels as track data under
        // DOWNLOAD_TRACK_JSON_AD.
        KKDownloadRequestBuilder builder = KKDownloadRequestBuilder
                .create()
                .packageName(appInfo.getPackageName())
                .version((int) appInfo.getVersionCode())
                .downloadId(appInfo.getDownloadId())
                .title(appInfo.getAppName())
                .content(content)
                .hash(appInfo.getHash())
                .iconUrl(appInfo.getIconUrl())
                .trackData(DOWNLOAD_TRACK_JSON_AD, GsonUtil.toJson(this))
                .setFileType(1)
                .downloadUrl(targetWebUrl)
                .openWhenInstalled(true)
                .downloadSource(SOURCE_DOWNLOAD_AD)
                .needInstallLoading(true);
        return builder;
    }

    public boolean needAutoDownLoad() {
        // Matches the second null-return check in getDownloadRequest: it is true while a
        // replaceable URL is still waiting for status 2.
        return needReplaceDownLoadUrl() && downLoadUrlStatus != 2;
    }

    public AdLiveModel set2LiveModelData(Context context) {
        // targetPlatformConfig is dereferenced directly, so it must be non-null before this is
        // called. The size slot receives platformId(), which is 20.
        AdLiveModel liveModel = new AdLiveModel(context);
        liveModel.setPageId(targetPlatformConfig.getMedia());
        liveModel.setUnitId(targetApp);
        liveModel.setPosition(getActionType());
        liveModel.setLabel(getAdPassback());
        liveModel.setSize(platformId());
        liveModel.setDescription(adPosId);
        liveModel.setTag(unitId());
        return liveModel;
    }

    @Override
    public int getAdTypeId() {
        // The ad type id reported to the load unit is the operation position type, which defaults
        // to -1.
        return adPosType;
    }

    @Override
    public boolean isValidUnitId() {
        // This model always reports a valid unit id, a zero loading timeout, platform id 20 and
        // track platform id 0.
        return true;
    }

    @Override
    public long loadingTimeout() {
        return 0;
    }

    @Override
    public int platformId() {
        return 20;
    }

    @Override
    public int trackPlatformId() {
        return 0;
    }
}
