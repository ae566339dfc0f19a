package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.util.FindBugsUtilsKt;

/**
 * Brief comic data cached per list; the same comic may appear once per cache index and data
 * category.
 */
public class ComicBriefModel implements IKeepWholeClass {
    /**
     * -1 marks a model with no comic id set.
     */
    private long mComicId = -1;
    private TopicModel mTopicModel;
    private long mCommentCount;
    private String mCoverImageUrl;
    private long mCreateAt;
    private long mLikeCount;
    private String mTitle;
    private long mUpdateAt;
    private String mUrl;
    private boolean isLike;
    private long mShareCount;
    private String mLabelText;
    private String mLabelTextColor;
    private String mLabelColor;
    private int mCacheIndex;
    private long mSince;
    private int mSerialNum;
    private int mDataCategory = 0;
    private boolean isFree;
    private int payment;
    //控制是否可以点击进入漫画详情页
    private boolean canView;
    //专辑状态，如番外等
    private String status;

    /**
     * Cache indexes that tell which list a cached brief belongs to; they are also part of
     * equality.
     */
    public static int CACHE_INDEX_RECOMMEND_TODAY = 6;
    public static int CACHE_INDEX_ATTENTION = 7;
    public static int CACHE_INDEX_FAV_COMIC = 8;

    public ComicBriefModel() {
    }

    public ComicBriefModel(long id) {
        this.mComicId = id;
    }

    /**
     * Get comic id
     *
     * @return
     */
    public long getComicId() {
        return this.mComicId;
    }

    /**
     * Set comic id
     *
     * @param comicId
     */
    public void setComicId(long comicId) {
        this.mComicId = comicId;
    }

    /**
     * Get Topic Model
     *
     * @return
     */
    public TopicModel getTopicModel() {
        return this.mTopicModel;
    }

    /**
     * Set topic model
     *
     * @param topicModel
     */
    public void setTopicModel(final TopicModel topicModel) {
        this.mTopicModel = topicModel;
    }

    /**
     * Get comment count
     * @return
     */
    public long getCommentCount() {
        return this.mCommentCount;
    }

    /**
     * Set comment count
     * @param commentCount
     */
    public void setCommentCount(final long commentCount) {
        this.mCommentCount = commentCount;
    }

    /**
     * Get cover image URL string
     * @return
     */
    public String getCoverImageUrl() {
        return this.mCoverImageUrl;
    }

    /**
     * Set cover image URL string
     * @param coverImageUrl
     */
    public void setCoverImageUrl(final String coverImageUrl) {
        this.mCoverImageUrl = coverImageUrl;
    }

    /**
     * Get comic creation timestamp
     * @return
     */
    public long getCreateAt() {
        return this.mCreateAt;
    }

    /**
     * Set comic creation timestamp
     * @param createAt
     */
    public void setCreateAt(final long createAt) {
        this.mCreateAt = createAt;
    }

    /**
     * Get comic like count
     * @return
     */
    public long getLikeCount() {
        return this.mLikeCount;
    }

    /**
     * Set comic like count
     * @param likeCount
     */
    public void setLikeCount(final long likeCount) {
        this.mLikeCount = likeCount;
    }

    /**
     * Get comic title string
     *
     * @return
     */
    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Set comic title string
     *
     * @param title
     */
    public void setTitle(final String title) {
        this.mTitle = title;
    }

    /**
     * Get comic update timestamp
     *
     * @return
     */
    public long getUpdateAt() {
        return this.mUpdateAt;
    }

    /**
     * Set comic update timestamp
     * @param updateAt
     */
    public void setUpdateAt(final long updateAt) {
        this.mUpdateAt = updateAt;
    }

    /**
     * Get comic URL
     * @return
     */
    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Set comic URL
     * @param url
     */
    public void setUrl(final String url) {
        this.mUrl = url;
    }

    /**
     * Get is liked flag
     * @return
     */
    public boolean isLike() {
        return this.isLike;
    }

    /**
     * Set is liked flag
     * @param isLike
     */
    public void setIsLike(final boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * Get comic share count
     * @return
     */
    public long getShareCount() {
        return this.mShareCount;
    }

    /**
     * Set comic share count
     * @param shareCount
     */
    public void setShareCount(final long shareCount) {
        this.mShareCount = shareCount;
    }

    /**
     * Get Label text
     * @return
     */
    public String getLabelText() {
        return this.mLabelText;
    }

    /**
     * Set label text string
     * @param labelText
     */
    public void setLabelText(final String labelText) {
        this.mLabelText = labelText;
    }

    /**
     * Get label text color
     *
     * @return
     */
    public String getLabelTextColor() {
        return this.mLabelTextColor;
    }

    /**
     * Set label text color
     *
     * @param labelTextColor
     */
    public void setLabelTextColor(final String labelTextColor) {
        this.mLabelTextColor = labelTextColor;
    }

    /**
     * Get label background color
     * @return
     */
    public String getLabelColor() {
        return this.mLabelColor;
    }

    /**
     * Set label background color
     *
     * @param labelColor
     */
    public void setLabelColor(final String labelColor) {
        this.mLabelColor = labelColor;
    }

    /**
     * Get cache index
     * @return
     */
    public int getCacheIndex() {
        return this.mCacheIndex;
    }

    /**
     * Set cache index
     *
     * @param cacheIndex
     */
    public void setCacheIndex(final int cacheIndex) {
        this.mCacheIndex = cacheIndex;
    }

    /**
     * Get the next position
     * @return
     */
    public long getSince() {
        return this.mSince;
    }

    /**
     * set the next position
     * @param since
     */
    public void setSince(final long since) {
        this.mSince = since;
    }

    /**
     * set serial number
     * @param since
     */
    public void setSerial_no(final int since) {
        this.mSerialNum = since;
    }

    /**
     * get serial number
     * @return
     */
    public int getSerial_no() {
        return this.mSerialNum;
    }

    /**
     * 获得数据类型
     *
     * @return
     */
    public int getDataCategory() {
        return mDataCategory;
    }

    /**
     * 设置数据类型
     *
     * @param dataCategory
     */
    public void setDataCategory(int dataCategory) {
        this.mDataCategory = dataCategory;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getPayment() {
        return payment;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ComicBriefModel) {
            ComicBriefModel briefModel = (ComicBriefModel) obj;
            if (briefModel.getComicId() == getComicId()
                    && briefModel.getCacheIndex() == getCacheIndex()
                    && briefModel.getDataCategory()==getDataCategory()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields used by equals; keep them in step.
        return FindBugsUtilsKt.hash(mComicId,mCacheIndex,mDataCategory);
    }
}
