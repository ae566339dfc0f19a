/*
 * A tracking event model for opening a topic to read. It extends SrcPageLevelModel, so it also
 * carries the three source page levels, and it holds one private field per event property, mostly
 * defaulting to "无" or zero. Callers get an instance from create, fill fields through chained
 * setters, then call track. track fills the source module and tab module type from
 * KKTrackStaticParam before handing off to the base track.
 */
package com.cyvetec.comic.librarybusinesscomicbase.tracker;

import android.text.TextUtils;

import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ReadTopicModel extends SrcPageLevelModel implements IKeepWholeClass {

    //[无可填] 无
    private String TriggerPage = "无";
    //[必填] 无
    private int TriggerOrderNumber = 0;
    //[无可填] 默认是"内容"，点击2+级标签跳转后反馈标签名称（例如：搞笑），如果点新闻、活动等选项卡，则填写选项卡名称
    private String TopicTabName = "内容";
    //[必填] 无
    private long TopicID = 0L;
    //[必填] 无
    private String TopicName = "无";
    //[无可填] 无
    private long AuthorID = 0L;
    //[无可填] 无
    private String NickName = "无";
    //[无可填] 无
    private String Category = "无";
    //[无可填] 无
    private long ComicID = 0L;
    //[无可填] 无
    private String ComicName = "无";
    //[无可填] 首页和漫画排行榜：日榜、周榜、月榜、总榜，其它场景“无”；
    private String SortType = "无";
    //[无可填] 无
    private String GenderType = "无";
    //[无可填] 无
    private String SearchResultType = "无";
    //[无可填] 无
    private String AuthorHomePageTabName = "无";
    //[无可填] 无
    private String VCommunityTabName = "无";
    //[无可填] 无
    private String RecommendReason = "无";
    //[无可填] 无
    private String NoticeName = "无";
    //[无可填] 无
    private String NoticeSource = "无";
    //[无可填] 如从首页弹窗的马上打开/下一步打开等
    private String TriggerButton = "无";
    //[必填] 从那个一级页面打开
    private String SourceModule = "无";
    //[无可填] 无
    private String TabModuleType = "无";
    //[无可填] 例如，Activity专题页选项卡按钮的类目化/运营群群名称分类。
    private String MembershipClassify = "无";
    //[无可填] 根据用户登录状态回传
    private boolean IsLogin = false;
    //[无可填] 作品是否是VIP专享，true是，false不是
    private boolean IsVipOnly = false;
    //[无可填] 作品签约状态
    private String WorksSigningState;
    //[无可填] 是否自传作品
    private Boolean SelfUpload;
    //[无可填] 无
    private String VIPRight = "无";
    //点击漫画item的名称
    public String TriggerItemName = "无";


    /**
     * ActivityName has no setter here; because it is public, callers set it by direct assignment.
     */
    public String ActivityName = "无";

    public ReadTopicModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes BaseModel.create returns a ReadTopicModel for EventType.ReadTopic;
     * otherwise it throws ClassCastException.
     */
    public static ReadTopicModel create() {
        return (ReadTopicModel) BaseModel.create(EventType.ReadTopic);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    public ReadTopicModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    public String getTriggerPage() {
        return TriggerPage;
    }

    public ReadTopicModel triggerOrderNumber(int triggerOrderNumber) {
        TriggerOrderNumber = triggerOrderNumber;
        return this;
    }

    /**
     * This replaces the default tab name "内容", while the other string fields default to "无".
     */
    public ReadTopicModel topicTabName(String topicTabName) {
        TopicTabName = topicTabName;
        return this;
    }

    public ReadTopicModel topicId(long topicId) {
        TopicID = topicId;
        return this;
    }

    public ReadTopicModel topicName(String topicName) {
        TopicName = topicName;
        return this;
    }

    public ReadTopicModel authorId(long authorId) {
        AuthorID = authorId;
        return this;
    }

    public ReadTopicModel nickName(String nickName) {
        NickName = nickName;
        return this;
    }

    public ReadTopicModel category(String category) {
        Category = category;
        return this;
    }

    public ReadTopicModel comicId(long comicId) {
        ComicID = comicId;
        return this;
    }

    public ReadTopicModel comicName(String comicName) {
        ComicName = comicName;
        return this;
    }

    public ReadTopicModel triggerItemName(String buttonName) {
        TriggerItemName = buttonName;
        return this;
    }

    public ReadTopicModel sortType(String sortType) {
        SortType = sortType;
        return this;
    }

    public ReadTopicModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }

    /**
     * Only TriggerPage and GenderType have getters; the other values can only be written from
     * outside.
     */
    public String getGenderType() {
        return GenderType;
    }

    public ReadTopicModel searchResultType(String searchResultType) {
        SearchResultType = searchResultType;
        return this;
    }

    public ReadTopicModel authorHomePageTabName(String authorHomePageTabName) {
        AuthorHomePageTabName = authorHomePageTabName;
        return this;
    }

    public ReadTopicModel vCommunityTabName(String vCommunityTabName) {
        VCommunityTabName = vCommunityTabName;
        return this;
    }

    public ReadTopicModel recommendReason(String recommendReason) {
        RecommendReason = recommendReason;
        return this;
    }

    public ReadTopicModel noticeName(String noticeName) {
        NoticeName = noticeName;
        return this;
    }

    public ReadTopicModel noticeSource(String noticeSource) {
        NoticeSource = noticeSource;
        return this;
    }

    public ReadTopicModel triggerButton(String triggerButton) {
        TriggerButton = triggerButton;
        return this;
    }

    /**
     * An explicit value set here wins over KKTrackStaticParam in track, unless it is exactly "无",
     * which track treats as unset.
     */
    public ReadTopicModel sourceModule(String sourceModule) {
        SourceModule = sourceModule;
        return this;
    }

    public ReadTopicModel tabModuleType(String tabModuleType) {
        TabModuleType = tabModuleType;
        return this;
    }

    public ReadTopicModel membershipClassify(String membershipClassify) {
        MembershipClassify = membershipClassify;
        return this;
    }

    /**
     * Nothing here sets the login state automatically, so it stays false unless login is called.
     */
    public ReadTopicModel login(boolean isLogin) {
        IsLogin = isLogin;
        return this;
    }

    public ReadTopicModel vipOnly(boolean isVipOnly) {
        IsVipOnly = isVipOnly;
        return this;
    }

    public ReadTopicModel worksSigningState(String worksSigningState) {
        WorksSigningState = worksSigningState;
        return this;
    }

    /**
     * As a boxed Boolean, null stays a third state separate from false. WorksSigningState and
     * SelfUpload start as null rather than "无".
     */
    public ReadTopicModel selfUpload(Boolean selfUpload) {
        SelfUpload = selfUpload;
        return this;
    }

    public ReadTopicModel vipRight(String vipRight) {
        VIPRight = vipRight;
        return this;
    }

    @Override
    public void track() {
        // The field is filled only when it still holds "无" and the shared value is non-empty. For
        // example, an unset SourceModule with a shared value "Home" becomes "Home", but after
        // clearSourceParam the shared value is "" and the field stays "无".
        if (TextUtils.equals(SourceModule, "无")) {
            if (!TextUtils.isEmpty(KKTrackStaticParam.sourceModule())) {
                SourceModule = KKTrackStaticParam.sourceModule();
            }
        }
        // TabModuleType follows the same rule, read from the same shared holder.
        if (TextUtils.equals(TabModuleType, "无")) {
            if (!TextUtils.isEmpty(KKTrackStaticParam.tabModuleType())) {
                TabModuleType = KKTrackStaticParam.tabModuleType();
            }
        }
        // Filling happens before super.track, so the base track sees the filled values.
        super.track();
    }
}
