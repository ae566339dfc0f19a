/*
 * Bean for one comic topic, holding its title, description, cover, author, counts, timestamps,
 * order, favorite flag, free flag, and special offer. Some fields start with a default rather than
 * zero. The topic id starts at -1 and the favorite flag at DEFAULT_FAV. The free flag is an int
 * starting at 1, and it can be read and written as a boolean or set as a raw int.
 */
package com.cyvetec.storage.db.sqlite.model;

import com.cyvetec.comic.rest.model.SpecialOffer;
import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.GsonUtil;

public class TopicModel implements IKeepWholeClass {
    /**
     * This is the starting value of isFav, so it stays -1 until setIsFav is called.
     */
    public static final int DEFAULT_FAV = -1;

    /**
     * Stays -1 unless the topicId constructor or setTopicId sets it.
     */
    private long mTopicId = -1;
    private String mTitle;
    private String mDesc;
    private String mCoverImageUrl;
    private int mComicCount;
    private AuthorModel mAuthorModel;
    private long mCreateAt;
    private long mUpdatedAt;
    private String mOrder;
    private int isFav = DEFAULT_FAV;
    /**
     * Stored as an int so setFree can write raw values. isFree reports true only when the value is
     * exactly 1.
     */
    private int isFree = 1;
    private SpecialOffer specialOffer;
    /**
     * Set only by cacheSpecialOffer and read only by isCacheSpecialOff. Changing specialOffer does
     * not change it.
     */
    private boolean mCacheSpecialOff;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TopicModel() {
    }

    public TopicModel(long topicId) {
        this.mTopicId = topicId;
    }

    public long getTopicId() {
        return mTopicId;
    }

    public void setTopicId(long topicId) {
        this.mTopicId = topicId;
    }

    public AuthorModel getAuthorModel() {
        return mAuthorModel;
    }

    public void setAuthorModel(AuthorModel authorModel) {
        this.mAuthorModel = authorModel;
    }

    public int getComicCount() {
        return mComicCount;
    }

    public void setComicCount(int mComicCount) {
        this.mComicCount = mComicCount;
    }

    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.mCoverImageUrl = coverImageUrl;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(long createAt) {
        this.mCreateAt = createAt;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getOrder() {
        return mOrder;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public long getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    public String getSepcialOfferJson() {
        // Serializes the current specialOffer with GsonUtil each time it is called, so the result
        // always reflects the latest setSpecialOffer.
        return GsonUtil.toPrettyJsonLegacy(specialOffer);
    }

    public void cacheSpecialOffer(boolean cacheSpecialOffer) {
        this.mCacheSpecialOff = cacheSpecialOffer;
    }

    public boolean isCacheSpecialOff() {
        return mCacheSpecialOff;
    }

    public void setSpecialOffer(SpecialOffer specialOffer) {
        this.specialOffer = specialOffer;
    }

    public void setIsFree(boolean isFree) {
        // true is stored as 1 and false as 0, the two values isFree tells apart.
        this.isFree = isFree ? 1 : 0;
    }

    public boolean isFree() {
        // Any value other than 1 reads as not free; for example, setFree(2) followed by isFree()
        // returns false.
        return isFree == 1 ? true : false;
    }

    public void setFree(int free) {
        // The value is not range-checked, and it replaces whatever setIsFree stored before.
        isFree = free;
    }
}
