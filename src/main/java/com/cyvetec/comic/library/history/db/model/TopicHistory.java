/*
 * Represents one topic's reading-history entry: reading progress (chapter, position, offset,
 * time), display titles and images, free and visibility flags, and extras read from JSON through
 * Gson field names. Identity is the topic id alone, because equals and hashCode use only
 * `topicId`. `completelyEquals` instead compares a few display fields, for checking whether the
 * content changed. `compareTo` orders entries by `readTime` with the newest first. The
 * exposure-tracking methods report the current chapter title and id.
 */
package com.cyvetec.comic.library.history.db.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.library.history.API.TopicActivity;
import com.cyvetec.comic.library.history.API.model.LocalBaseTopicHistoryDetail;
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon;
import com.cyvetec.comic.rest.model.API.topic.UpdateTag;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.rest.model.SpecialOffer;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.collector.exposure.ExposureContent;

import java.util.Arrays;

public class TopicHistory implements IKeepWholeClass, ExposureContent, Comparable<TopicHistory> {

    /**
     * 漫画状态，Normal, Law, 或者 Copyright
     */
    public static final int PUBLISH_STATUS_NORMAL = 0;


    public static final int PUBLISH_STATUS_COPYRIGHT = 1;


    public static final int PUBLISH_STATUS_LAW = 2;

    /**
     * 是否已阅读过
     */
    public boolean isReaded;

    /**
     * 账号ID
     */
    public long accountId;

    /**
     * 阅读时已读到的图片位置，相对于全部的index
     */
    public int readPosition;
    /**
     * 阅读的位置偏移量
     */
    public int readAtY;
    /**
     * 需要显示的时间轴
     */
    public String timeLineStr;

    /**
     * 主题的ID
     */
    @SerializedName("topic_id")
    public long topicId;
    /**
     * 主题的最后一话的标题
     */
    @SerializedName("latest_comic_title")
    public String updateComicTitle;
    /**
     * 主题的标题
     */
    public String topicTitle;
    /**
     * 主题的图片URL
     */
    public String topicImageUrl;
    /**
     * 主题的图片URL,男性主题使用
     */
    public String maleTopicImageUrl;

    /**
     * 最后一话的漫画的id
     */
    public long updateComicId;
    /**
     * 当前阅读的话的ID
     */
    public long comicId;
    /**
     * 当前阅读的话的 标题
     */
    public String comicTitle;
    /**
     * 阅读时间
     */
    public long readTime;
    /**
     * 是可见的，默认可见的
     */
    public boolean isShow = true;
    /**
     * 漫画是免费的 默认是免费
     */
    public boolean isFree = true;
    /**
     * 当前话是免费的 默认是免费
     */
    public boolean isComicFree = true;
    /**
     * 分组的类型
     */
    public int groupHeader = -1;
    /**
     * 漫画的状态
     */
    public String status;

    public String comicReadRateText;
    public int comicReadRate;
    @Expose
    public long __continueReadComicId;
    @SerializedName("update_tag")
    public UpdateTag updateTag;

    @SerializedName("is_favourite")
    public boolean isFavourite;

    @SerializedName("coupon")
    TopicCoupon coupon;

    /**
     * Defaults to true, unlike the other boolean flags here, which start false.
     */
    public boolean isUpdateComicTitle = true;
    /*是否有更新*/
    @SerializedName("is_new")
    public boolean isNew;
    /*未读数*/
    @SerializedName("unread_count")
    public int unReadCount;
    /*是否less*/
    @SerializedName("is_read_less")
    public boolean isReadLess;

    @SerializedName("activity")
    public TopicActivity activity;
    @SerializedName("special_offer")
    public SpecialOffer specialOffer;
    /*是否站外*/
    private boolean isOutSite;
    /*站外地址*/
    private String outSiteUrl;
    /*站外书籍来源*/
    private String outSource;

    private int comicCount;

    //当前话封面
    private String curComicCoverImageUrl;
    /*是否开启AI模式*/
    private boolean isAIMode;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUpdateComicTitle(String updateComicTitle) {
        this.updateComicTitle = updateComicTitle;
    }

    public void setOutSite(boolean outSite) {
        isOutSite = outSite;
    }

    public boolean isOutSite() {
        return isOutSite;
    }

    public void setOutSiteUrl(String outSiteUrl) {
        this.outSiteUrl = outSiteUrl;
    }

    public String getOutSiteUrl() {
        return outSiteUrl;
    }

    public void setOutSource(String outSource) {
        this.outSource = outSource;
    }

    public String getOutSource() {
        return outSource;
    }

    public void setComicCount(int comicCount) {
        this.comicCount = comicCount;
    }

    public int getComicCount() {
        return comicCount;
    }

    public String getCurComicCoverImageUrl() {
        return curComicCoverImageUrl;
    }

    public void setCurComicCoverImageUrl(String curComicCoverImageUrl) {
        this.curComicCoverImageUrl = curComicCoverImageUrl;
    }

    public boolean isAIMode() {
        return isAIMode;
    }

    public void setAIMode(boolean AIMode) {
        isAIMode = AIMode;
    }

    /**
     * Two entries for the same topic are equal even when their progress differs. Any other type
     * falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TopicHistory) {
            return this.topicId == ((TopicHistory) obj).topicId;
        }
        return super.equals(obj);
    }

    /**
     * The hash covers only topicId, which keeps it consistent with equals. For topicId 5 the
     * result is 31 + 5 = 36.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new long[]{topicId});
    }

    public TopicCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(TopicCoupon coupon) {
        this.coupon = coupon;
    }

    public TopicActivity getActivity() {
        return activity;
    }

    public void setActivity(TopicActivity activity) {
        this.activity = activity;
    }

    /**
     * Each of this object's topicTitle, topicImageUrl and comicTitle must be non-null for a true
     * result. An entry with a null title is therefore never completely equal, even to itself.
     */
    public boolean completelyEquals(Object obj) {
        if (obj instanceof TopicHistory) {
            TopicHistory objHistory = (TopicHistory) obj;
            boolean result = this.topicId == objHistory.topicId
                    && this.comicReadRate == objHistory.comicReadRate
                    && this.topicTitle != null && this.topicTitle.equals(objHistory.topicTitle)
                    && this.topicImageUrl != null && this.topicImageUrl.equals(objHistory.topicImageUrl)
                    && this.comicId == objHistory.comicId
                    && this.comicTitle != null && this.comicTitle.equals(objHistory.comicTitle);
            return result;
        }
        return false;
    }

    /**
     * 状态是否为 pending
     */
    public boolean isShelf() {
        // The literal is placed first, so a null status yields false instead of throwing.
        return "pending".equals(status);
    }

    /**
     * Mutates the argument: if its timeline label is empty, a readTime in the future is first
     * clamped to now, and the label is then formatted from it. This object's own label is never
     * filled in, so if it is still null it matches only an argument whose formatted label is null.
     */
    public boolean equalsTimeLine(TopicHistory other) {
        if (other == null) {
            return false;
        }
        if (TextUtils.isEmpty(other.timeLineStr)) {
            if (other.readTime > System.currentTimeMillis()) {
                other.readTime = System.currentTimeMillis();
            }
            other.timeLineStr = DateUtil.formatTimeLine(other.readTime);
        }
        return TextUtils.equals(timeLineStr, other.timeLineStr);
    }

    /**
     * convert to LocalBaseTopicHistoryDetail
     */
    public LocalBaseTopicHistoryDetail toLocalSimpleTopicHistoryDetail() {
        // Only the topic id is carried over; every other field of the detail keeps its default.
        LocalBaseTopicHistoryDetail historyDetail = new LocalBaseTopicHistoryDetail();
        historyDetail.setTopic_id(this.topicId);
        return historyDetail;
    }

    /**
     * The exposure module fields are reported as null for history entries.
     */
    @Override
    public String getExpModuleId() {
        return null;
    }

    @Override
    public String getExpSourceModule() {
        return null;
    }

    @Override
    public String getExpItemType() {
        // The item type is a fixed string, whatever the entry holds.
        return "\u6f2b\u753b";
    }

    @Override
    public String getExpActItemText() {
        return comicTitle;
    }

    @Override
    public String getExpActItemLink() {
        // The chapter id is reported as its decimal text, for example 1024 becomes "1024".
        return String.valueOf(comicId);
    }

    @Override
    public Integer getExpActPos() {
        // actPos is autoboxed, so the position is never null even when it was never set (it is
        // then 0).
        return actPos;
    }

    @Expose
    public int actPos;

    // 按阅读时间倒序
    @Override
    public int compareTo(TopicHistory topicHistory) {
        // Sorting is by descending read time: readTime 200 against 100 returns -1, so the later
        // read comes first. Equal times or a null argument return 0.
        if(topicHistory != null){
            if (readTime == topicHistory.readTime) {
                return 0;
            }
            return readTime > topicHistory.readTime ? -1 : 1;
        }
        return 0;
    }


    /**
     * Backed by the firstComic field declared at the end of the class.
     */
    public Comic getFirstComic() {
        return firstComic;
    }

    public void setFirstComic(Comic comic) {
        firstComic = comic;
    }

    private Comic firstComic;

}
