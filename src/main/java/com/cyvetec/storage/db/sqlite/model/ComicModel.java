package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * Full comic detail model; unlike ComicBriefModel it does not override equals, so instances
 * compare by reference.
 */
public class ComicModel implements IKeepWholeClass {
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
    private boolean isFav;
    private int zoomable;
    private boolean isFree;
    private int payment;
    private long mNextComicId;//下一漫画
    private long mPreComicId;//上一漫画
    /**
     * Holds the reading image set as JSON text, not parsed objects.
     */
    private String mImages;
    private boolean canView;
    private String tencentShareTitle;
    private String tencentShareParams;
    private String sinaShareTitle;
    private int comicType;
    private String pvUrl;
    private int trackType;
    private String status;
    private String adTargetIds;
    private String commentViewMessage;
    private String danmuViewMessage;
    private boolean isVipAheadComic;//是否是vip先行
    private String customizeSharesJson;
    private String widgetsJson;
    private boolean isDanmuHidden;
    private String imageInfos;

    /**
     * Named with an underscore, unlike the other fields; the accessors keep that name.
     */
    private int updated_count;
    private int maxReadRate;//最大阅读进度

    private boolean canConverter;//是否可繁简转换

    public ComicModel() {
    }

    public ComicModel(long id) {
        this.mComicId = id;
    }

    public String getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(String imageInfos) {
        this.imageInfos = imageInfos;
    }

    /**
     * 获得更新数量
     *
     * @return
     */
    public int getUpdated_count() {
        return updated_count;
    }

    public void setUpdated_count(int updated_count) {
        this.updated_count = updated_count;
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
     * 获得漫画阅读图集的json格式
     *
     * @return
     */
    public String getImages() {
        return mImages;
    }

    /**
     * 设置漫画阅读图集的json格式
     *
     * @param images
     */
    public void setImages(String images) {
        this.mImages = images;
    }

    /**
     * 获得本地收藏
     *
     * @return
     */
    public boolean isFav() {
        return isFav;
    }

    /**
     * 设置本地收藏状态
     *
     * @param isFav
     */
    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    /**
     * 获得下一漫画id
     *
     * @return
     */
    public long getNextComicId() {
        return mNextComicId;
    }

    /**
     * 设置下一漫画id
     *
     * @param nextComicId
     */
    public void setNextComicId(long nextComicId) {
        this.mNextComicId = nextComicId;
    }

    /**
     * 获得上一个漫画id
     *
     * @return
     */
    public long getPreComicId() {
        return mPreComicId;
    }

    /**
     * 设置上一个漫画id
     *
     * @param preComicId
     */
    public void setPreComicId(long preComicId) {
        this.mPreComicId = preComicId;
    }

    /**
     * Get comment count
     *
     * @return
     */
    public long getCommentCount() {
        return this.mCommentCount;
    }

    /**
     * Set comment count
     *
     * @param commentCount
     */
    public void setCommentCount(final long commentCount) {
        this.mCommentCount = commentCount;
    }

    /**
     * Get cover image URL string
     *
     * @return
     */
    public String getCoverImageUrl() {
        return this.mCoverImageUrl;
    }

    /**
     * Set cover image URL string
     *
     * @param coverImageUrl
     */
    public void setCoverImageUrl(final String coverImageUrl) {
        this.mCoverImageUrl = coverImageUrl;
    }

    /**
     * Get comic creation timestamp
     *
     * @return
     */
    public long getCreateAt() {
        return this.mCreateAt;
    }

    /**
     * Set comic creation timestamp
     *
     * @param createAt
     */
    public void setCreateAt(final long createAt) {
        this.mCreateAt = createAt;
    }

    /**
     * Get comic like count
     *
     * @return
     */
    public long getLikeCount() {
        return this.mLikeCount;
    }

    /**
     * Set comic like count
     *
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
     *
     * @param updateAt
     */
    public void setUpdateAt(final long updateAt) {
        this.mUpdateAt = updateAt;
    }

    /**
     * Get comic URL
     *
     * @return
     */
    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Set comic URL
     *
     * @param url
     */
    public void setUrl(final String url) {
        this.mUrl = url;
    }

    /**
     * Get is liked flag
     *
     * @return
     */
    public boolean isLike() {
        return this.isLike;
    }

    /**
     * Set is liked flag
     *
     * @param isLike
     */
    public void setIsLike(final boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * Get comic share count
     *
     * @return
     */
    public long getShareCount() {
        return this.mShareCount;
    }

    /**
     * Set comic share count
     *
     * @param shareCount
     */
    public void setShareCount(final long shareCount) {
        this.mShareCount = shareCount;
    }

    /**
     * Get Label text
     *
     * @return
     */
    public String getLabelText() {
        return this.mLabelText;
    }

    /**
     * Set label text string
     *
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
     *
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
     *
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
     *
     * @return
     */
    public long getSince() {
        return this.mSince;
    }

    /**
     * set the next position
     *
     * @param since
     */
    public void setSince(final long since) {
        this.mSince = since;
    }

    /**
     * get serial number
     *
     * @return
     */
    public int getSerial_no() {
        return this.mSerialNum;
    }

    /**
     * set serial number
     *
     * @param since
     */
    public void setSerial_no(final int since) {
        this.mSerialNum = since;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    /**
     * Stored as an int flag, not a boolean.
     */
    public void setZoomable(int zoomable) {
        this.zoomable = zoomable;
    }

    public String getTencentShareTitle() {
        return tencentShareTitle;
    }

    public String getTencentShareParams() {
        return tencentShareParams;
    }

    public String getSinaShareTitle() {
        return sinaShareTitle;
    }

    public void setTencentShareTitle(String tencentShareTitle) {
        this.tencentShareTitle = tencentShareTitle;
    }

    public void setTencentShareParams(String tencentShareParams) {
        this.tencentShareParams = tencentShareParams;
    }

    public void setSinaShareTitle(String sinaShareTitle) {
        this.sinaShareTitle = sinaShareTitle;
    }

    public int getZoomable() {
        return this.zoomable;
    }

    /**
     * 漫画的状态
     * @return
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置漫画的状态
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置漫画类型
     * @param comicType
     */
    public void setComicType(int comicType) {
        this.comicType = comicType;
    }

    /**
     * 获得漫画类型
     * @return
     */
    public int getComicType() {
        return this.comicType;
    }

    /**
     * 获得PV统计URL
     *
     * @return
     */
    public String getPvUrl() {
        return pvUrl;
    }

    /**
     * 设置PV统计URL
     *
     * @param pvUrl
     */
    public void setPvUrl(String pvUrl) {
        this.pvUrl = pvUrl;
    }

    /**
     * 获得数据上报类型
     */
    public int getTrackType() {
        return trackType;
    }

    /**
     * 设置数据上报类型
     *
     * @param trackType
     */
    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    /**
     * 设置广告置位Ids
     *
     * @param adTargetIds
     */
    public void setAdTargetIds(String adTargetIds) {
        this.adTargetIds = adTargetIds;
    }

    /**
     * 获得广告置位Ids
     *
     * @return
     */
    public String getAdTargetIds() {
        return adTargetIds;
    }




    public String getCommentViewMessage() {
        return commentViewMessage;
    }

    public void setCommentViewMessage(String commentViewMessage) {
        this.commentViewMessage = commentViewMessage;
    }

    public void setDanmuViewMessage(String danmuViewMessage) {
        this.danmuViewMessage = danmuViewMessage;
    }

    public boolean isVipAheadComic() {
        return isVipAheadComic;
    }

    public void setVipAheadComic(boolean vipAheadComic) {
        isVipAheadComic = vipAheadComic;
    }

    public String getDanmuViewMessage() {
        return danmuViewMessage;
    }

    public void setCustomizeSharesJson(String customizeSharesJson) {
        this.customizeSharesJson = customizeSharesJson;
    }

    public String getCustomizeSharesJson() {
        return customizeSharesJson;
    }

    public void setWidgetsJson(String widgetsJson){
        this.widgetsJson = widgetsJson;
    }

    public String getWidgetsJson(){
        return widgetsJson;
    }

    public void setDanmuHidden(boolean danmuHidden) {
        isDanmuHidden = danmuHidden;
    }

    public boolean isDanmuHidden() {
        return isDanmuHidden;
    }

    public int getMaxReadRate() {
        return maxReadRate;
    }

    public void setMaxReadRate(int maxReadRate) {
        this.maxReadRate = maxReadRate;
    }

    public boolean isCanConverter() {
        return canConverter;
    }

    public void setCanConverter(boolean canConverter) {
        this.canConverter = canConverter;
    }
}
