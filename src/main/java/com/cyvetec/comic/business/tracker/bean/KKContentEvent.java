/*
 * Models a content tracking event whose fields carry Gson names. Callers chain fluent setters to
 * describe the item: type preset, topic, comic, post, novel and positions. setValues then stamps
 * the time and pulls the current and previous page, the edition name, the membership title and the
 * source page levels from shared managers. trackItemClk and cacheItemImp run setValues and hand
 * the event to an IKKBizComicService found through ARouter, while trackComicVideoItem and
 * pushEventToHoradricDirectly send it as it stands. Each constructor call takes the next value of
 * a static counter as ItemImpID, and sameEvent compares two events by their identity fields.
 */
package com.cyvetec.comic.business.tracker.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.pay.api.provider.external.IKKMemberService;
import com.cyvetec.library.tracker.listener.SrcPageLevel;
import com.cyvetec.modularization.provider.IKKBizComicService;

import java.util.List;

/**
 * 内容埋点事件
 */
public class KKContentEvent extends BaseModel implements SrcPageLevel {

    /**
     * setValues fills CurPage (only while it still holds "无"), PrePage and the three source levels
     * from TrackRouterManger.
     */
    @SerializedName("CurPage")
    private String CurPage = "无";
    @SerializedName("PrePage")
    private String PrePage = "无";
    @SerializedName("SrcPageLevel1")
    private String SrcPageLevel1 = "无";
    @SerializedName("SrcPageLevel2")
    private String SrcPageLevel2 = "无";
    @SerializedName("SrcPageLevel3")
    private String SrcPageLevel3 = "无";
    @SerializedName("Label")
    private String Label = "无";
    @SerializedName("PreLabel")
    private String PreLabel = "无";
    @SerializedName("ItemName")
    private String ItemName = "无";
    @SerializedName("PreItemName")
    private String PreItemName = "无";

    /**
     * ItemPos, InItemPos, TopicID and ComicID default to 0, and their boxed-argument setters map
     * null back to 0.
     */
    @SerializedName("ItemPos")
    private int ItemPos;
    @SerializedName("ItemType")
    private String ItemType = "无";
    @SerializedName("InItemPos")
    private int InItemPos;

    @SerializedName("TopicID")
    private long TopicID;
    @SerializedName("TopicName")
    private String TopicName = "无";
    @SerializedName("ComicID")
    private long ComicID;
    @SerializedName("ComicName")
    private String ComicName = "无";
    @SerializedName("GenderType")
    private String GenderType = "无";
    @SerializedName("time")
    private long time;
    @SerializedName("MembershipClassify")
    private String MembershipClassify = "无";

    /**
     * SlgorithmSource, RecId, PostID and RecMap start as null rather than "无";
     * slgorithmSource(null) stores "无", but the other three setters keep null.
     */
    @SerializedName("SlgorithmSource")
    private String SlgorithmSource = null;
    @SerializedName("RecId")
    private String RecId = null;
    @SerializedName("PostID")
    private String PostID = null;
    /**
     * DispatchType and CommonActionType default to -1 until their setters run.
     */
    @SerializedName("DispatchType")
    private int DispatchType = -1;
    @SerializedName("RecBy")
    private String RecBy = "无";
    @SerializedName("CardType")
    private String CardType = "无";

    //评测Id
    @SerializedName("SurveyID")
    private int SurveyID = 0;
    @SerializedName("LabelID")
    private String LabelID = "无";
    @SerializedName(value = "ContentID")
    public String ContentID = "无";
    @SerializedName(value = "TabModuleType")
    public String TabModuleType = "无";
    @SerializedName(value = "TabModuleID")
    public String TabModuleID = "无";
    @SerializedName(value = "ContentName")
    public String ContentName = "无";

    @SerializedName(value = "DistributeType")
    public String DistributeType = "无";

    //触发页面
    @SerializedName(value = "TriggerPage")
    public String TriggerPage = "无";


    //点击类型
    @SerializedName(value = "ClkItemType")
    public String ClkItemType = "无";

    @SerializedName(value = "CommonActionType")
    public int CommonActionType = -1;


    //小说信息
    @SerializedName("NovelID")
    private long NovelID = 0;

    @SerializedName("NovelName")
    private String NovelName = "无";

    /**
     * Per-instance impression number, taken from AppSessionItemImpId in the constructor.
     */
    @SerializedName("ItemImpID")
    private long ItemImpID = 0;

    @SerializedName("RecMap")
    private String RecMap = null;

    /**
     * Counter shared by all instances in the process; this class only increments it and never
     * resets it.
     */
    private static volatile long AppSessionItemImpId = 0;


    /**
     * Pre-increments the shared counter and copies the result, so the first event built in the
     * process gets ItemImpID 1 and the next gets 2. createTime is set only here.
     */
    public KKContentEvent(long createTime) {
        this.createTime = createTime;
        ItemImpID = ++AppSessionItemImpId;
    }


    /**
     * Uses the current wall-clock time in milliseconds as createTime.
     */
    public KKContentEvent() {
        this(System.currentTimeMillis());
    }

    /**
     * Like inItemPos, topicId, topicName, comicId, comicName and slgorithmSource, this maps null
     * to a default; the remaining setters store their argument unchanged, null included.
     */
    public KKContentEvent label(String label) {
        this.Label = label == null ? "无" : label;
        return this;
    }

    public KKContentEvent preLabel(String PreLabel) {
        this.PreLabel = PreLabel == null ? "无" : PreLabel;
        return this;
    }

    public KKContentEvent itemName(String itemName) {
        this.ItemName = itemName == null ? "无" : itemName;
        return this;
    }

    public KKContentEvent preItemName(String preItemName) {
        this.PreItemName = preItemName == null ? "无" : preItemName;
        return this;
    }

    public KKContentEvent itemPos(Integer itemPos) {
        this.ItemPos = itemPos == null ? 0 : itemPos;
        return this;
    }

    /**
     * Presets write a fixed label into ItemType, which sameEvent compares; the last preset in a
     * chain wins.
     */
    public KKContentEvent topicType() {
        this.ItemType = "专题";
        return this;
    }

    public KKContentEvent comicType() {
        this.ItemType = "漫画";
        return this;
    }

    public KKContentEvent postType() {
        this.ItemType = "帖子";
        return this;
    }

    public KKContentEvent questionType() {
        this.ItemType = "评测卡片";
        return this;
    }

    public KKContentEvent socialType() {
        this.ItemType = "社区标签";
        return this;
    }

    public KKContentEvent interestLabelType() {
        this.ItemType = "兴趣标签";
        return this;
    }

    public KKContentEvent novelType() {
        this.ItemType = "小说";
        return this;
    }

    public KKContentEvent postGroupType() {
        this.ItemType = "帖子合集";
        return this;
    }


    public KKContentEvent comicVideoGroupType() {
        this.ItemType = "视频漫合集";
        return this;
    }


    public KKContentEvent novelID(long id) {
        this.NovelID = id;
        return this;
    }

    public KKContentEvent novelName(String name) {
        this.NovelName = name;
        return this;
    }


    /**
     * sameEvent reads this on the other event, together with topicId(), comicId() and postId().
     */
    public String itemType() {
        return this.ItemType;
    }

    public KKContentEvent inItemPos(Integer inItemPos) {
        this.InItemPos = inItemPos == null ? 0 : inItemPos;
        return this;
    }

    public KKContentEvent topicId(Long topicId) {
        this.TopicID = topicId == null ? 0 : topicId;
        return this;
    }

    public long topicId() {
        return this.TopicID;
    }

    public KKContentEvent topicName(String topicName) {
        this.TopicName = topicName == null ? "无" : topicName;
        return this;
    }

    public KKContentEvent comicId(Long comicId) {
        this.ComicID = comicId == null ? 0 : comicId;
        return this;
    }

    public long comicId() {
        return this.ComicID;
    }

    public KKContentEvent comicName(String comicName) {
        this.ComicName = comicName == null ? "无" : comicName;
        return this;
    }

    public KKContentEvent slgorithmSource(String slgorithmSource) {
        this.SlgorithmSource = slgorithmSource == null ? "无" : slgorithmSource;
        return this;
    }

    public KKContentEvent recId(String recId) {
        this.RecId = recId;
        return this;
    }

    public KKContentEvent dispatchType(int dispatchType) {
        this.DispatchType = dispatchType;
        return this;
    }

    public KKContentEvent recBy(String recBy) {
        this.RecBy = recBy;
        return this;
    }

    public KKContentEvent postId(String postId) {
        this.PostID = postId;
        return this;
    }

    public String postId() {
        return this.PostID;
    }

    public KKContentEvent cardType(String cardType) {
        this.CardType = cardType;
        return this;
    }

    public KKContentEvent curPage(String curPage) {
        this.CurPage = curPage;
        return this;
    }

    public KKContentEvent surveyID(int surveyID) {
        this.SurveyID = surveyID;
        return this;
    }

    /**
     * Stored as a decimal string, e.g. 42 becomes "42".
     */
    public KKContentEvent labelID(long labelID) {
        this.LabelID = labelID + "";
        return this;
    }

    public KKContentEvent contentID(String contentID) {
        this.ContentID = contentID;
        return this;
    }

    public KKContentEvent tabModuleType(String TabModuleType) {
        this.TabModuleType = TabModuleType;
        return this;
    }

    public KKContentEvent tabModuleID(String TabModuleID) {
        this.TabModuleID = TabModuleID;
        return this;
    }

    public KKContentEvent contentName(String contentName) {
        this.ContentName = contentName;
        return this;
    }

    public KKContentEvent distributeType(String distributeType) {
        this.DistributeType = distributeType;
        return this;
    }

    public KKContentEvent triggerPage(String triggerPage) {
        this.TriggerPage = triggerPage;
        return this;
    }

    public KKContentEvent clkItemType(String clkItemType) {
        this.ClkItemType = clkItemType;
        return this;
    }

    public KKContentEvent commonActionType(int commonActionType) {
        this.CommonActionType = commonActionType;
        return this;
    }

    public KKContentEvent recMap(String recMap) {
        this.RecMap = recMap;
        return this;
    }

    /**
     * Defaults to false and is set only through FromCache(boolean).
     */
    @SerializedName("FromCache")
    private boolean FromCache;

    public KKContentEvent FromCache(boolean FromCache) {
        this.FromCache = FromCache;
        return this;
    }

    @SerializedName("createTime")
    private long createTime;

    /**
     * Debug text listing most fields; ItemImpID and createTime are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "CurPage='" + CurPage + '\'' +
                ", PrePage='" + PrePage + '\'' +
                ", SrcPageLevel1='" + SrcPageLevel1 + '\'' +
                ", SrcPageLevel2='" + SrcPageLevel2 + '\'' +
                ", SrcPageLevel3='" + SrcPageLevel3 + '\'' +
                ", Label='" + Label + '\'' +
                ", PreLabel='" + PreLabel + '\'' +
                ", ItemName='" + ItemName + '\'' +
                ", PreItemName='" + PreItemName + '\'' +
                ", ItemPos='" + ItemPos + '\'' +
                ", ItemType='" + ItemType + '\'' +
                ", InItemPos='" + InItemPos + '\'' +
                ", TopicID='" + TopicID + '\'' +
                ", TopicName='" + TopicName + '\'' +
                ", ComicID='" + ComicID + '\'' +
                ", ComicName='" + ComicName + '\'' +
                ", GenderType='" + GenderType + '\'' +
                ", time=" + time +
                ", MembershipClassify=" + MembershipClassify +
                ", SlgorithmSource=" + SlgorithmSource +
                ", RecId=" + RecId +
                ", DispatchType=" + DispatchType +
                ", RecBy=" + RecBy +
                ", PostID=" + PostID +
                ", CardType=" + CardType +
                ", SurveyID=" + SurveyID +
                ", LabelID=" + LabelID +
                ", ContentID=" + ContentID +
                ", TabModuleType=" + TabModuleType +
                ", TabModuleID=" + TabModuleID +
                ", ContentName=" + ContentName +
                ", DistributeType=" + DistributeType +
                ", TriggerPage=" + TriggerPage +
                ", ClkItemType=" + ClkItemType +
                ", CommonActionType=" + CommonActionType +
                ", NovelID=" + NovelID +
                ", NovelName=" + NovelName +
                ", RecMap=" + RecMap +
                ", FromCache=" + FromCache +
                '}';
    }

    /**
     * Copies the page names of the first three nodes in TrackRouterManger's path into
     * SrcPageLevel1 to 3 by index. A null node leaves its level as it was, a null page name
     * becomes "无", deeper nodes are ignored, and an empty path changes nothing. E.g. path [A,
     * null, C, D] gives level1 A, leaves level2 unchanged and gives level3 C.
     */
    private void setSrcPageLevels() {
        List<TrackRouterManger.Node> path = TrackRouterManger.getInstance().getPath();
        if (Utility.isEmpty(path)) {
            return;
        }
        for (int i = 0; i < path.size(); i++) {
            TrackRouterManger.Node node = path.get(i);
            if (node == null) {
                continue;
            }
            String page = node.page == null ? "无" : node.page;
            switch (i) {
                case 0:
                    SrcPageLevel1 = page;
                    break;
                case 1:
                    SrcPageLevel2 = page;
                    break;
                case 2:
                    SrcPageLevel3 = page;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stamps time with the current millis and pulls page, edition and membership context from
     * shared managers; trackItemClk and cacheItemImp call it before handing the event on.
     */
    public KKContentEvent setValues() {
        time = System.currentTimeMillis();
        // An explicit curPage(...) value takes priority; the router's current page is used only
        // while CurPage still holds the default.
        if ("无".equals(CurPage)) {
            CurPage = TrackRouterManger.getInstance().getCurrentPage();
            if (CurPage == null) {
                CurPage = "无";
            }
        }
        // PrePage, by contrast, is always overwritten from the router, with null becoming "无".
        PrePage = TrackRouterManger.getInstance().getPreviousPage();
        if (PrePage == null) {
            PrePage = "无";
        }

        GenderType = DataCategoryManager.getInstance().getCurrentEditionName();
        if (GenderType == null) {
            GenderType = "无";
        }

        // If the member service is not registered, MembershipClassify keeps its current value; a
        // null title falls back to "无".
        IKKMemberService service = ARouter.getInstance().navigation(IKKMemberService.class);
        if (service != null) {
            MembershipClassify = service.getMemberTitle(Global.getContext());
        }
        if (MembershipClassify == null)
            MembershipClassify = "无";
        // Runs last, so levels present in the router path overwrite values given through
        // setSrcPageLevel1 to 3. E.g. a two-node path replaces levels 1 and 2 but leaves level 3
        // as set.
        setSrcPageLevels();
        return this;
    }

    public void trackItemClk() {
        trackItemClk("ItemClk");
    }

    /**
     * Fills context through setValues, then reports under the given name; the no-argument form
     * uses "ItemClk".
     */
    public void trackItemClk(String eventName) {
        setValues();
        pushEventToHoradricDirectly(eventName);
    }

    /**
     * Reports without calling setValues, so time, pages, GenderType and MembershipClassify stay as
     * the caller left them unless setValues ran earlier.
     */
    public void trackComicVideoItem(String eventName) {
        pushEventToHoradricDirectly(eventName);
    }

    /**
     * Looks up IKKBizComicService through ARouter on each call; when the lookup returns null, the
     * event is dropped without error.
     */
    public void pushEventToHoradricDirectly(String eventName) {
        IKKBizComicService bizComicService = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (bizComicService != null) {
            bizComicService.reportContentEvent(eventName, this);
        }
    }

    @Override
    public void setSrcPageLevel1(String SrcPageLevel1) {
        // Null or empty input resets the level to "无" instead of keeping the old value; a later
        // setValues may overwrite it from the router path.
        if (TextUtils.isEmpty(SrcPageLevel1)) {
            this.SrcPageLevel1 = "无";
            return;
        }
        this.SrcPageLevel1 = SrcPageLevel1;
    }

    @Override
    public void setSrcPageLevel2(String SrcPageLevel2) {
        if (TextUtils.isEmpty(SrcPageLevel2)) {
            this.SrcPageLevel2 = "无";
            return;
        }
        this.SrcPageLevel2 = SrcPageLevel2;
    }

    @Override
    public void setSrcPageLevel3(String SrcPageLevel3) {
        if (TextUtils.isEmpty(SrcPageLevel3)) {
            this.SrcPageLevel3 = "无";
            return;
        }
        this.SrcPageLevel3 = SrcPageLevel3;
    }

    /**
     * Fills context like trackItemClk, but passes the event to trackContentEvent with the flag
     * true instead of reportContentEvent; nothing is sent if the service is missing.
     */
    public void cacheItemImp() {
        setValues();
        IKKBizComicService bizComicService = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (bizComicService != null) {
            bizComicService.trackContentEvent(this, true);
        }

    }

    /**
     * Compares only ItemType, ComicID, TopicID and PostID. Positions, names and pages are ignored,
     * so two events for the same comic at different ItemPos count as the same. Null matches null
     * for the string fields, and a null argument returns false.
     */
    public boolean sameEvent(KKContentEvent kkContentEvent) {
        if (kkContentEvent == null) {
            return false;
        }
        boolean isEqItemType = this.ItemType == null
                && kkContentEvent.itemType() == null ? true : TextUtils.equals(kkContentEvent.itemType(), this.ItemType);
        boolean isEqPostId = this.PostID == null
                && kkContentEvent.postId() == null ? true : TextUtils.equals(kkContentEvent.postId(), this.PostID);

        return isEqItemType && this.ComicID == kkContentEvent.comicId()
                && this.TopicID == kkContentEvent.topicId() && isEqPostId;

    }
}
