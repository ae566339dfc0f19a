/*
 * Builds the ReadComic tracking event for comic reading. Other tracking points write shared
 * context into the static s-prefixed fields through static setters. setStaticData copies that
 * snapshot into the instance fields, and checkOrCreate calls it for a new model. The chainable
 * instance setters fill in per-chapter details. clearStaticData resets most of the shared context.
 * Timing goes through KKTrackAgent under the "ReadComic" key: beginTrackTime starts it, and
 * endTrackTime hands over the filled model, with navigation-service callouts gated by a
 * build-config flag.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.KKTrackStaticParam;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.base.utils.SystemUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.utils.BuildConfigServiceUtil;

import org.json.JSONObject;

/**
 * Instance fields form the event payload. Static fields are shared by every instance, so a value
 * written statically only reaches an event when setStaticData or a private copy method runs on
 * that instance.
 */
public class ReadComicModel extends SrcPageLevelModel {

    //-----------------数据由其他埋点写入, 生命周期在此模型范围内的静态变量------------------//
    private static String sDefineTabName = ""; //自定义Tab名称

    private static String sSourceModule = ""; //来源模块
    private static String sTabModuleId = "";
    private static String sTabModuleType = "";
    private static int sTabModulePos = 0;
    /**
     * Null by default and after clearing, and copied as-is, so the instance ReturnModuleSource can
     * become null even though its own default is an empty string.
     */
    private static String sReturnModuleSource = null;
    private static boolean sIsShowBulletScreen;// 是否展示弹幕

    private static String sSlgorithmSource;// 内推算法源
    /**
     * Reading mode per comic id, holding at most 5 comics. Adding a sixth evicts the least
     * recently used entry, whose mode then reads as "无" in setReadingMode. clearStaticData does
     * not touch it; use clearReadingMode.
     */
    private static LruCache<Long, String> sReadingMode = new LruCache<>(5);// 用户阅读模式
    private static String sRecId = null;// 推荐流曝光ID
    private static String sRecTargetID = null;// 推荐流曝光ID
    private static boolean sIsShowHotReview = false;// 是否展示热评
    /**
     * Public and written directly by callers, with no setter. setStaticData copies it into
     * IsContinueRead, and clearStaticData resets it to false.
     */
    public static boolean sIsContinueRead = false;// 是否继续阅读
    private static String sElementID = "";
    private static int sDispatchType = 0;
    private static String sDistributeType = "无";
    /**
     * Written through clickItemType and copied by setStaticData. clearStaticData does not reset
     * it; only clearClickItemType does.
     */
    private static String sClkItemType = "";// 正文-内容/章节切换按钮事件 - 进入方式 弹框类型
    private static String sPageOrderModel = "无";// 翻页事件 - 翻页事件所在模式
    private static String sPictureSizeModel = "无";// 翻页事件 - 压缩设置所在模式
    /**
     * 广告是否付费跳过
     */
    private static boolean sAdPaid = false;

    /**
     * 是否自动阅读
     */
    private static boolean sIsAutoRead = false;

    //----------------------属性初始化区域----------------------------//
    private String TriggerPage = "无";
    /**
     * Event properties follow. Their defaults ("无", 0, false, -1) stay until a chainable setter or
     * setStaticData overwrites them.
     */
    private long ComicID = 0;
    private String SourceModule = "";
    private String ComicName = "无";
    private long TopicID = 0;
    private String TopicName = "无";
    private String Category = "无";
    private long AuthorID = 0;
    private String NickName = "无";
    private int ComicOrder;//对应章节标识
    private boolean ToBottom;//是否曾达到底部
    private String GenderType = "无";
    /**
     * No initializer, so it is null until worksSigningState sets it.
     */
    private String WorksSigningState;
    private boolean IsPaidComic = false;
    private int CurrentPrice = 0;
    private String ComicType = "无";
    private boolean IsPaidTopic = false;
    private float ReadPer = 0f;
    /**
     * Starts at -2 rather than the 0 or -1 used by the other numeric fields; only lastPayTime
     * changes it.
     */
    private int LastPayTime = -2;
    private String DefinedTabName = "";
    private String TabModuleID = "";
    private String TabModuleType = "";
    private int TabModulePos = 0;
    private String ReturnModuleSource = "";
    private int LastMonthConsumeKK;//上月消费
    private int TotalConsumeKK;//总消费
    /**
     * Boxed Boolean, so it stays null until selfUpload is called, unlike the primitive flags that
     * default to false.
     */
    private Boolean SelfUpload;
    private String ElementID = "";
    private int DispatchType = 0;
    private String DistributeType = "无";
    private String MembershipClassify = "无";
    private boolean IsLight = false;
    private long AdvId = 0;
    private String AdvPosId = "ad_0";
    private String AdsName = "无";
    private boolean MemberReadfree = false;
    private boolean AllReadfree = false;
    private String BulletScreenSet = "无";
    private boolean IsShowBulletScreen = false;
    private boolean IsVipOnly = false;
    private String ButtonName = "无";
    private boolean IsComicToast = false;
    private boolean IsComicToastClk = false;
    private String ComicToastName = "无";
    private String ComicToastBtn = "无";
    private String SlgorithmSource = null;
    private boolean IsContinueRead = false;
    /**
     * Filled only by setReadingMode(comicId), not by setStaticData, so it stays "无" unless that
     * call is made.
     */
    private String ReadingMode = "无";
    private String RecId = null;
    private String RecTargetID = null;
    /**
     * Set in setStaticData from KKTrackStaticParam.recMap(), not from a static of this class.
     */
    private String RecMap = null;
    private boolean IsShowHotReview = false;
    private boolean IsVipOnlyTopic = false;
    private int MembershipDayleft = -1;
    private int MembershipDaypass = -1;
    private boolean IsVipAutoPay = false;
    private int VipFateSumAmount = -1;// 当前会员订阅总权益（阅读币/天）
    private int VipPaymentSumAmount = -1;// 当前会员订阅支付金额
    private int VipBalanceSumAmount = -1;// 当前会员订阅余量（阅读币/天）
    private boolean IsVipFree = false;
    private String UnlockReason = "无";//解锁原因
    private String VIPRight = "无";//会员权益
    private String RankingName = "无";

    private String ClkItemType = "";// 正文-内容/章节切换按钮事件 - 进入方式 弹框类型
    private boolean IfHasLink = false;// 点击按钮是否有超链接
    private String CardState = "无";
    public String TriggerItemName = "无";// 来源点击Item 的名称
    public String ActivityName = "无";// 活动名称
    private String PageOrderModel = "无";// 翻页事件 - 翻页事件所在模式
    private String PictureSizeModel = "无";// 翻页事件 - 压缩设置所在模式

    private boolean IsAiIncoherent = false;

    /**
     * 关注选项状态
     */
    private String FollowOptionState = "无";

    /**
     * 广告是否付费跳过
     */
    private boolean AdPaid = false;

    /**
     * 是否自动阅读
     */
    private boolean IsAutoRead = false;

    /**
     * 推送是否开启
     */
    private boolean IsPushOn = false;

    /**
     * 停留时长
     */
    private long stayDuration = -99999;

    //----------------------构造器区域------------------------------//
    public static ReadComicModel create() {
        // The cast assumes BaseModel.create returns a ReadComicModel for EventType.ReadComic; any
        // other type throws ClassCastException here.
        return (ReadComicModel) BaseModel.create(EventType.ReadComic);
    }

    /**
     * 若未传入nextModel，则创建新模型并设置静态数据；随后写入广告付费与自动阅读状态，返回nextModel，方便链式调用
     *
     * @param nextModel
     */
    public static ReadComicModel checkOrCreate(ReadComicModel nextModel) {
        // With no model supplied, it builds one, copies the static snapshot into it, and takes a
        // copy through a JSON round trip. It then removes the agent's ReadComic model, so the
        // caller gets the copy, not the instance from create().
        if (nextModel == null) {
            ReadComicModel model = create();
            model.setStaticData();
            // The copy holds only what survives the round trip through toJSON and
            // GsonUtil.fromJson.
            nextModel = GsonUtil.fromJson(model.toJSON(), ReadComicModel.class);
            remove();
        }
        // Runs for both a new and a passed-in model, so the current ad-paid and auto-read statics
        // overwrite those two fields on the returned model.
        nextModel.setAdPaid();
        nextModel.setIsAutoRead();
        return nextModel;
    }

    /**
     * 移除该事件模型
     */
    public static void remove() {
        // Removes by event type, so whatever ReadComic model KKTrackAgent holds is dropped, not a
        // particular instance.
        KKTrackAgent.getInstance().removeModel(EventType.ReadComic);
    }

    public ReadComicModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    //*
    //**
    //***1.静态属性读写方法区域*****************************************************************************************************************************************************************************************************↓
    //**
    //*

    public static void setsIsAutoRead(boolean isAutoRead) {
        // Reaches an event only when setIsAutoRead copies it, in setStaticData or checkOrCreate.
        // clearStaticData does not reset it; clearsIsAutoRead does.
        sIsAutoRead = isAutoRead;
    }

    public static void setsAdPaid(boolean isAdPaid) {
        // Reset by clearStaticData through clearsAdPaid.
        sAdPaid = isAdPaid;
    }

    public static void clearsIsAutoRead() {
        sIsAutoRead = false;
    }

    public static void clearsAdPaid() {
        sAdPaid = false;
    }

    /**
     * 来源模块
     *
     * @param sourceModule
     */
    public static void sourceModule(String sourceModule) {
        // Null and empty both store an empty string, and clearing also stores one, so
        // sSourceModule is never null.
        if (TextUtils.isEmpty(sourceModule)) {
            sSourceModule = "";
        } else {
            sSourceModule = sourceModule;
        }
    }

    /**
     * Each chainable setter assigns one event field and returns this. Values are taken as given,
     * so passing null replaces a "无" default with null.
     */
    public ReadComicModel triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public ReadComicModel comicId(long comicId) {
        ComicID = comicId;
        return this;
    }

    public ReadComicModel comicName(String comicName) {
        ComicName = comicName;
        return this;
    }

    public int getComicOrder() {
        return ComicOrder;
    }

    public ReadComicModel comicOrder(int comicOrder) {
        ComicOrder = comicOrder;
        return this;
    }

    public ReadComicModel topicId(long topicId) {
        TopicID = topicId;
        return this;
    }

    public ReadComicModel topicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    public ReadComicModel category(String category) {
        Category = category;
        return this;
    }

    public ReadComicModel authorId(long authorId) {
        AuthorID = authorId;
        return this;
    }

    public ReadComicModel nickName(String nickName) {
        NickName = nickName;
        return this;
    }

    public ReadComicModel toBottom(boolean toBottom) {
        ToBottom = toBottom;
        return this;
    }

    public ReadComicModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }

    public ReadComicModel triggerItemName(String triggerItemName) {
        TriggerItemName = triggerItemName;
        return this;
    }

    public ReadComicModel paidComic(boolean isPaidComic) {
        IsPaidComic = isPaidComic;
        return this;
    }

    public ReadComicModel currentPrice(int currentPrice) {
        CurrentPrice = currentPrice;
        return this;
    }

    public ReadComicModel comicType(String comicType) {
        ComicType = comicType;
        return this;
    }

    public ReadComicModel paidTopic(boolean isPaidTopic) {
        IsPaidTopic = isPaidTopic;
        return this;
    }

    public ReadComicModel readPer(float readPer) {
        ReadPer = readPer;
        return this;
    }

    public ReadComicModel membershipClassify(String MembershipClassify) {
        this.MembershipClassify = MembershipClassify;
        return this;
    }

    public ReadComicModel light(boolean isLight) {
        IsLight = isLight;
        return this;
    }

    public ReadComicModel advId(long advId) {
        AdvId = advId;
        return this;
    }

    public ReadComicModel advPosId(String advPosId) {
        AdvPosId = advPosId;
        return this;
    }

    public ReadComicModel adsName(String adsName) {
        AdsName = adsName;
        return this;
    }

    public ReadComicModel memberReadfree(boolean isFree) {
        MemberReadfree = isFree;
        return this;
    }

    public ReadComicModel allReadfree(boolean isFree) {
        AllReadfree = isFree;
        return this;
    }

    public ReadComicModel bulletScreenSet(String bulletScreenSet) {
        BulletScreenSet = bulletScreenSet;
        return this;
    }

    public ReadComicModel vipOnly(boolean isVipOnly) {
        IsVipOnly = isVipOnly;
        return this;
    }

    public ReadComicModel comicToast(boolean isToast) {
        IsComicToast = isToast;
        return this;
    }

    public ReadComicModel comicToastClk(boolean isClk) {
        IsComicToastClk = isClk;
        return this;
    }

    public ReadComicModel comicToastName(String name) {
        ComicToastName = name;
        return this;
    }

    public ReadComicModel comicToastBtn(String btnName) {
        ComicToastBtn = btnName;
        return this;
    }

    public ReadComicModel lastPayTime(int lastPayTime) {
        LastPayTime = lastPayTime;
        return this;
    }

    public ReadComicModel lastMonthConsumeKK(int lastMonthConsumeKK) {
        LastMonthConsumeKK = lastMonthConsumeKK;
        return this;
    }

    public ReadComicModel totalConsumeKK(int totalConsumeKK) {
        TotalConsumeKK = totalConsumeKK;
        return this;
    }

    public ReadComicModel worksSigningState(String worksSigningState) {
        WorksSigningState = worksSigningState;
        return this;
    }

    public ReadComicModel selfUpload(Boolean selfUpload) {
        SelfUpload = selfUpload;
        return this;
    }

    public ReadComicModel buttonName(String buttonName) {
        ButtonName = buttonName;
        return this;
    }

    public ReadComicModel vipOnlyTopic(boolean isVipOnltTopic) {
        IsVipOnlyTopic = isVipOnltTopic;
        return this;
    }

    public ReadComicModel membershipDayLeft(int membershipDayLeft) {
        this.MembershipDayleft = membershipDayLeft;
        return this;
    }

    public ReadComicModel membershipDayPass(int membershipDayPass) {
        this.MembershipDaypass = membershipDayPass;
        return this;
    }

    public ReadComicModel vipAutoPay(boolean isVipAutoPay) {
        IsVipAutoPay = isVipAutoPay;
        return this;
    }

    public ReadComicModel vipFateSumAmount(int vipFateSumAmount) {
        this.VipFateSumAmount = vipFateSumAmount;
        return this;
    }

    public ReadComicModel vipPaymentSumAmount(int vipPaymentSumAmount) {
        this.VipPaymentSumAmount = vipPaymentSumAmount;
        return this;
    }

    public ReadComicModel vipBalanceSumAmount(int vipBalanceSumAmount) {
        this.VipBalanceSumAmount = vipBalanceSumAmount;
        return this;
    }

    public ReadComicModel vipFree(boolean isVipFree) {
        this.IsVipFree = isVipFree;
        return this;
    }

    public ReadComicModel unlockReason(String unlockReason) {
        UnlockReason = unlockReason;
        return this;
    }

    public ReadComicModel vipRight(String vipRight) {
        this.VIPRight = vipRight;
        return this;
    }

    public ReadComicModel rankingName(String RankingName) {
        this.RankingName = RankingName;
        return this;
    }

    public ReadComicModel ifHasLink(boolean ifHasLink) {
        IfHasLink = ifHasLink;
        return this;
    }

    public ReadComicModel CardState(String CardState) {
        this.CardState = CardState;
        return this;
    }

    /**
     * Sets the per-event field directly, unlike the static sourceModule(String). A later
     * setStaticData call overwrites it with sSourceModule.
     */
    public ReadComicModel SourceModule(String sourceModule) {
        SourceModule = sourceModule;
        return this;
    }

    /**
     * Writes stayDuration, which otherwise keeps its -99999 default.
     */
    public ReadComicModel starDuration(long timeDuration) {
        this.stayDuration = timeDuration;
        return this;
    }

    /**
     * Reflects only the value setIsAutoRead copied into this instance, not the current static
     * flag.
     */
    public boolean isAutoRead() {
        return IsAutoRead;
    }

    //*
    //**
    //***2.动态属性读取方法区域******************************************************************************************************************************************************************************************************↓
    //**
    //*
    public String getDefinedTabName() {
        return DefinedTabName;
    }

    public String getTriggerPage() {
        return TriggerPage;
    }

    /**
     * Returns this event's copy, unlike the static getSourceModule(), which returns the shared
     * sSourceModule.
     */
    public String getStringSourceModule() {
        return SourceModule;
    }

    public String getTabModuleId() {
        return TabModuleID;
    }

    public String getTabModuleType() {
        return TabModuleType;
    }

    public String getGenderType() {
        return GenderType;
    }

    public long getComicId() {
        return ComicID;
    }

    public String getComicName() {
        return ComicName;
    }

    public String getComicType() {
        return ComicType;
    }

    public long getTopicId() {
        return TopicID;
    }

    public String getTopicName() {
        return TopicName;
    }

    public String getCategory() {
        return Category;
    }

    public long getAuthorId() {
        return AuthorID;
    }

    public String getNickName() {
        return NickName;
    }

    public boolean isToBottom() {
        return ToBottom;
    }

    public boolean isPaidComic() {
        return IsPaidComic;
    }

    public float getReadPer() {
        return ReadPer;
    }

    public String getSlgorithmSource() {
        return SlgorithmSource;
    }

    public String getSrcPageLevel1() {
        return SrcPageLevel1;
    }

    public String getSrcPageLevel2() {
        return SrcPageLevel2;
    }

    public String getSrcPageLevel3() {
        return SrcPageLevel3;
    }

    public String getReadingMode() {
        return ReadingMode;
    }

    public boolean isContinueRead() {
        return IsContinueRead;
    }

    public String getRecMap() {
        return RecMap;
    }

    public long getStayDuration() {
        return stayDuration;
    }

    /**
     * 来源模块
     */
    public static String getSourceModule() {
        return sSourceModule;
    }

    public static String getReturnModuleSource() {
        return sReturnModuleSource;
    }

    //
    //**
    //***3.动态属性写入方法区域****************************************************************************************************************************************************************************************************↓
    //**
    //*
    //-----------------由其他埋点写入的静态变量------------------//

    public static void definedTabName(String tabName) {
        // Static writers store values as given, including null, for the next setStaticData to
        // copy.
        sDefineTabName = tabName;
    }

    public static void tabModuleId(String tabModuleID) {
        sTabModuleId = tabModuleID;
    }

    public static void tabModuleType(String tabModuleType) {
        sTabModuleType = tabModuleType;
    }

    public static void returnModuleSource(String returnModuleSource) {
        sReturnModuleSource = returnModuleSource;
    }

    public static void tabModulePos(int tabModulePos) {
        sTabModulePos = tabModulePos;
    }

    /**
     * Shares its name with the static getter isShowBulletScreen(); both work on the static flag.
     * The instance IsShowBulletScreen is set only by setStaticData.
     */
    public static void isShowBulletScreen(boolean isSBS) {
        sIsShowBulletScreen = isSBS;
    }

    public static void slgorithmSource(String slgorithmSource) {
        sSlgorithmSource = slgorithmSource;
    }

    /**
     * Sets both recommendation ids together; clearRecId resets both to null.
     */
    public static void recId(String recId, String recTargetId) {
        sRecId = recId;
        sRecTargetID = recTargetId;
    }

    /**
     * The no-argument overload reads the static value, while getRecId reads this instance's copy.
     */
    public static String recId() {
        return sRecId;
    }

    public static String recTargetId() {
        return sRecTargetID;
    }

    // 每部漫画只记录首次写入的阅读模式
    public static void readingMode(long comicId, String readingMode) {
        // Keeps the first mode recorded for a comic. Later calls are ignored until setReadingMode
        // consumes the entry, clearReadingMode empties the cache, or the LRU evicts it. Example:
        // after readingMode(7, "A"), a call to readingMode(7, "B") leaves "A" stored. readingMode
        // must be non-null, since LruCache.put rejects null values.
        if (sReadingMode.get(comicId) != null)
            return;

        sReadingMode.put(comicId, readingMode);
    }

    public static void showHotReview(boolean isSHR) {
        sIsShowHotReview = isSHR;
    }

    public static void elementId(String elementId) {
        sElementID = elementId;
    }

    public static void dispatchType(int dispatchType) {
        sDispatchType = dispatchType;
    }

    public static void distributeType(String distributeType) {
        sDistributeType = distributeType;
    }

    public static void clickItemType(String clkItemType) {
        // Null or empty maps to an empty string, the same rule as sourceModule.
        if (TextUtils.isEmpty(clkItemType)) {
            sClkItemType = "";
        } else {
            sClkItemType = clkItemType;
        }
    }

    public static void clearClickItemType() {
        sClkItemType = "";
    }

    private void setClickItemType() {
        this.ClkItemType = sClkItemType;
    }

    public static void pageOrderModel(String pageOrderModel) {
        sPageOrderModel = pageOrderModel;
    }

    /**
     * Clearing restores "无", the same as the initial value, not an empty string.
     */
    private static void clearPageOrderModel() {
        sPageOrderModel = "无";
    }

    /**
     * Private copy methods move one static value into this event; setStaticData calls them.
     */
    private ReadComicModel setPageOrderModel() {
        this.PageOrderModel = sPageOrderModel;
        return this;
    }

    public static void pictureSizeModel(String pictureSizeModel) {
        sPictureSizeModel = pictureSizeModel;
    }

    private static void clearPictureSizeModel() {
        sPictureSizeModel = "无";
    }

    private ReadComicModel setPictureSizeModel() {
        this.PictureSizeModel = sPictureSizeModel;
        return this;
    }

    private ReadComicModel setAdPaid() {
        this.AdPaid = sAdPaid;
        return this;
    }

    private ReadComicModel setIsAutoRead() {
        this.IsAutoRead = sIsAutoRead;
        return this;
    }

    /**
     * Resets shared context to its initial values and clears KKSourceModel's model. It leaves
     * sClkItemType, sIsAutoRead and the reading-mode cache unchanged. Call it after the snapshot
     * has been copied, since a setStaticData call afterwards sees only initial values.
     */
    public static void clearStaticData() {
        clearSourceModule();
        clearDefineTabName();
        clearTabModuleId();
        clearTabModuleType();
        clearTabModulePos();
        clearReturnModuleSource();
        clearIsShowBulletScreen();
        clearSlgorithmSource();
        clearRecId();
        clearShowHotReview();
        // This public flag has no clear method, so it is reset inline.
        sIsContinueRead = false;
        KKSourceModel.getInstance().clearModel();
        clearElementId();
        clearDispatchType();
        clearDistributeType();
        clearPageOrderModel();
        clearPictureSizeModel();
        clearsAdPaid();
    }

    private static void clearSlgorithmSource() {
        sSlgorithmSource = null;
    }

    private static void clearIsShowBulletScreen() {
        sIsShowBulletScreen = false;
    }

    public static void clearSourceModule() {
        sSourceModule = "";
    }

    private static void clearDefineTabName() {
        sDefineTabName = "";
    }

    private static void clearTabModuleId() {
        sTabModuleId = "";
    }

    private static void clearTabModuleType() {
        sTabModuleType = "";
    }

    private static void clearTabModulePos() {
        sTabModulePos = 0;
    }

    private static void clearReturnModuleSource() {
        sReturnModuleSource = null;
    }

    private static void clearRecId() {
        sRecId = null;
        sRecTargetID = null;
    }

    private static void clearShowHotReview() {
        sIsShowHotReview = false;
    }

    public static void clearReadingMode() {
        sReadingMode.evictAll();
    }

    private static void clearElementId() {
        sElementID = "";
    }

    private static void clearDispatchType() {
        sDispatchType = 0;
    }

    private static void clearDistributeType() {
        sDistributeType = "无";
    }

    /**
     * Copies the static context into instance fields. Calling it again re-reads the statics and
     * overwrites earlier values, including one set by SourceModule(String). ReadingMode is not
     * included and needs setReadingMode.
     */
    public ReadComicModel setStaticData() {
        setClickItemType();
        setSourceModule();
        setDefinedTabName();
        setTabModuleID();
        setTabModuleType();
        setTabModulePos();
        setReturnModuleSource();
        setIsShowBulletScreen();
        setSlgorithmSource();
        setRecId();
        setContinueRead();
        setShowHotReview();
        setElementID();
        setDispatchType();
        setDistributeType();
        setPageOrderModel();
        setPictureSizeModel();
        setAdPaid();
        setIsAutoRead();
        // FollowOptionState and RecMap come from other singletons rather than from statics of this
        // class.
        this.FollowOptionState = KKSourceModel.getInstance().followOptionState();
        this.RecMap = KKTrackStaticParam.recMap();
        return this;
    }

    private void setSlgorithmSource() {
        this.SlgorithmSource = sSlgorithmSource;
    }

    private void setIsShowBulletScreen() {
        this.IsShowBulletScreen = sIsShowBulletScreen;
    }

    private ReadComicModel setSourceModule() {
        this.SourceModule = sSourceModule;
        return this;
    }

    private ReadComicModel setDistributeType(String distributeType) {
        this.DistributeType = distributeType;
        return this;
    }

    private ReadComicModel setDefinedTabName() {
        this.DefinedTabName = sDefineTabName;
        return this;
    }

    private ReadComicModel setTabModuleID() {
        this.TabModuleID = sTabModuleId;
        return this;
    }

    private ReadComicModel setTabModuleType() {
        this.TabModuleType = sTabModuleType;
        return this;
    }

    private ReadComicModel setTabModulePos() {
        this.TabModulePos = sTabModulePos;
        return this;
    }

    private ReadComicModel setReturnModuleSource() {
        this.ReturnModuleSource = sReturnModuleSource;
        return this;
    }

    private void setRecId() {
        RecId = sRecId;
        RecTargetID = sRecTargetID;
    }

    public String getRecId() {
        return RecId;
    }

    public String getRecTargetID() {
        return RecTargetID;
    }

    private void setShowHotReview() {
        this.IsShowHotReview = sIsShowHotReview;
    }

    public ReadComicModel setReadingMode(long comicId) {
        // remove both reads and deletes the entry, so each recorded mode is reported once.
        // Example: after readingMode(7, "A"), setReadingMode(7) sets "A", and a repeat call finds
        // nothing and sets "无".
        String readingMode = sReadingMode.remove(comicId);
        ReadingMode = TextUtils.isEmpty(readingMode) ? "无" : readingMode;
        return this;
    }

    private void setElementID() {
        this.ElementID = sElementID;
    }

    private void setDispatchType() {
        this.DispatchType = sDispatchType;
    }

    public int getDispatchType() {
        return DispatchType;
    }

    private void setDistributeType() {
        this.DistributeType = sDistributeType;
    }

    public String getDistributeType() {
        return DistributeType;
    }

    private ReadComicModel setContinueRead() {
        IsContinueRead = sIsContinueRead;
        return this;
    }

    public static boolean isShowBulletScreen() {
        return sIsShowBulletScreen;
    }

    public static boolean isShowHotReview() {
        return sIsShowHotReview;
    }

    public static String getReadingMode(long comicId) {
        // Unlike setReadingMode, this leaves the entry in place, though get marks it recently
        // used. It returns an empty string, not "无", when nothing is stored.
        String readingMode = sReadingMode.get(comicId);
        return TextUtils.isEmpty(readingMode) ? "" : readingMode;
    }

    /**
     * 结束时埋点
     */
    public void endTrackTime(Object reportObj, JSONObject trackObj) {
        // Read before the agent call so the model handed to endTrackTime carries the current push
        // state.
        IsPushOn = SystemUtils.isPushEnabled();
        // Uses the same "ReadComic" key that beginTrackTime starts.
        KKTrackAgent.getInstance().endTrackTime("ReadComic", this, trackObj);
        // The navigation-service report runs only when this build flag is on and ARouter finds an
        // IKKNavService; a null lookup skips it.
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            IKKNavService serviceNavigationService = ARouter.getInstance().navigation(IKKNavService.class);
            if (serviceNavigationService != null) {
                serviceNavigationService.reportReadComic(this, trackObj);
            }
        }
    }

    public static void beginTrackTime(long topicId) {
        // Starts the agent timer that endTrackTime stops under the same key, then marks topicId
        // active on the navigation service when enabled.
        KKTrackAgent.getInstance().beginTrackTime("ReadComic");
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            IKKNavService serviceNavigationService = ARouter.getInstance().navigation(IKKNavService.class);
            if (serviceNavigationService != null) {
                serviceNavigationService.setActiveTopic(topicId);
            }
        }
    }

    public static void pauseTrackTime(long topicId) {
        // Pause and resume call only the navigation service (clearTopic, openPost) and do not call
        // KKTrackAgent.
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            IKKNavService serviceNavigationService = ARouter.getInstance().navigation(IKKNavService.class);
            if (serviceNavigationService != null) {
                serviceNavigationService.clearTopic(topicId);
            }
        }
    }

    public static void resumeTrackTime(long topicId) {
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            IKKNavService serviceNavigationService = ARouter.getInstance().navigation(IKKNavService.class);
            if (serviceNavigationService != null) {
                serviceNavigationService.openPost(topicId);
            }
        }
    }

    public boolean isAiIncoherent() {
        return IsAiIncoherent;
    }

    public void setAiIncoherent(boolean aiIncoherent) {
        // Not part of setStaticData; this setter is the only writer.
        IsAiIncoherent = aiIncoherent;
    }
}
