/*
 * Holds one comic chapter's detail, filled from JSON through Gson field names and passed between
 * Android components as a Parcelable. Most getters read plain fields. Several reach into the
 * nested Topic, ComicRecommend and ComicVipExclusive objects and fall back to null, -1, false or
 * an empty string when those objects are absent. Widget placement is derived lazily:
 * getSparseWidgets expands the widgets list into one Widget per ComicWidget, caches the result in
 * mRebuildWidgets and keys it by index. writeToParcel and the Parcel constructor must visit fields
 * in the same order, and any field they skip returns to its default after a round trip.
 */
package com.cyvetec.comic.rest.model.API;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.auto.data.Automatic;
import com.cyvetec.comic.rest.model.Banner;
import com.cyvetec.comic.rest.model.ComicAuthInfo;
import com.cyvetec.comic.rest.model.ComicDetailImageInfo;
import com.cyvetec.comic.rest.model.ComicRecommend;
import com.cyvetec.comic.rest.model.ComicRecommendItem;
import com.cyvetec.comic.rest.model.ComicRemindLabel;
import com.cyvetec.comic.rest.model.ComicVipExclusive;
import com.cyvetec.comic.rest.model.ShareAward;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.comic.rest.model.Widget;
import com.cyvetec.comic.share.model.IComicShareModel;
import com.cyvetec.comic.ui.listener.LikeCallback;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.library.tracker.annotation.Id;
import com.cyvetec.library.tracker.annotation.ModelData;
import com.cyvetec.library.tracker.annotation.ModelValue;

import java.util.ArrayList;
import java.util.List;

@ModelData(modelName = "comicDetailResponse", preLoad = true)
public class ComicDetailResponse extends BaseModel implements Parcelable, IComicShareModel, LikeCallback {
    /**
     * Value of timeFreeType that makes isAllReadFree true, as TYPE_MEMBER_FREE does for
     * isMemberFree; any other value, including the default 0, makes both false.
     */
    public static final int TYPE_ALL_FREE = 1;
    public static final int TYPE_MEMBER_FREE = 2;

    /**
     * Read from the JSON key comic_index. It is not written to the Parcel, so a copy rebuilt from
     * one has 0 here.
     */
    @SerializedName("comic_index")
    private int comic_order;
    public long created_at;
    @ModelValue(valueName = "CommentNumber")
    public int comments_count;
    public String cover_image_url;
    @Id
    @ModelValue(valueName = "ComicID")
    public long id;
    public String[] images;
    public boolean is_favourite;
    public boolean is_liked;
    @ModelValue(valueName = "LikeNumber")
    public long likes_count;
    @ModelValue(valueName = "ComicName")
    public String title;
    /**
     * Not written to the Parcel, so getAutomatic on a rebuilt copy returns null.
     */
    @SerializedName("automatic")
    private Automatic automatic;
    public Topic topic;
    public long updated_at;
    public String url;
    public long next_comic_id;
    public long previous_comic_id;
    public Banner banner_info;
    @ModelValue(valueName = "ComicOrderNumber")
    public int serial_no;
    @SerializedName("recommend")
    public ComicRecommend comicRecommend;
    @SerializedName("can_view")
    public boolean canView;
    @SerializedName("is_free")
    @ModelValue(valueName = "IsPaidComic")
    public boolean isFree = true;
    /**
     * Price read from selling_kk_currency; currentPrice() returns it widened to long.
     */
    @SerializedName("selling_kk_currency")
    @ModelValue(valueName = "CurrentPrice")
    public int payment;
    public int zoomable;
    @SerializedName("image_infos")
    public ComicDetailImageInfo[] imageInfos;
    @SerializedName("status")
    public String status;

    /**
     * Has no SerializedName, so Gson matches it by the field name itself. It is not parceled.
     */
    public boolean isVipComicAhead;

    @SerializedName("share")
    public ShareAward shareAward;
    @SerializedName("comic_type")
    public int comicType;
    @SerializedName("tencent_share_title")
    public String tencentShareTitle;
    @SerializedName("tencent_share_params")
    public String tencentShareParams;
    @SerializedName("sina_share_title")
    public String sinaShareTitle;

    @SerializedName("pv_url")
    public String pvUrl;
    @SerializedName("track_type")
    public int trackType;
    @SerializedName("ad_target_ids")
    public String adTargetIds;
    /**
     * Starts true like isFree, so a response without is_login leaves it true.
     */
    @SerializedName("is_login")
    private boolean isLogin = true;
    @SerializedName("comment_view_message")
    public String commentViewMessage;
    @SerializedName("danmu_view_message")
    public String danmuViewMessage;
    @SerializedName("vip_remind_text")
    private String vipRemindText;
    @SerializedName("is_danmu_hidden")
    public boolean isDanmuHidden;
    /**
     * Compared only against TYPE_ALL_FREE and TYPE_MEMBER_FREE by isAllReadFree and isMemberFree.
     */
    @SerializedName("time_free_type")
    private int timeFreeType;
    @SerializedName("vip_exclusive")
    private ComicVipExclusive vipExclusive;
    @SerializedName("remind_icon")
    private ComicRemindLabel comicRemindLabel;
    @SerializedName("all_free_text")
    private String allFreeText;
    @SerializedName("is_vip_user")
    private boolean isVipUser;
    @SerializedName("free_read_toast")
    private String freeReadToast;

    /**
     * Local flag set through setFromCache rather than taken from the response. It is not written
     * to the Parcel, so a rebuilt copy starts false.
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isFromCache = false;
    /**
     * Read only by comicUnlockReason, which substitutes a placeholder when it is empty; not
     * parceled.
     */
    @SerializedName("can_view_reason")
    private String canViewReason;
    /**
     * Not written to the Parcel, so getComicAuthInfo on a rebuilt copy returns null.
     */
    @SerializedName("comic_auth")
    private ComicAuthInfo comicAuthInfo;
    /**
     * 是否可以漫画颜色转换
     */
    @SerializedName("can_converter")
    public boolean canConverter;

    /**
     * Raw widget groups from the response. One Widget may hold several ComicWidget entries under a
     * single index; getSparseWidgets expands them.
     */
    @SerializedName("widgets")
    public List<Widget> widgets;

    /**
     * Cache of the expanded list built by rebuildWidgets, where null means not yet built. It is
     * not parceled, so a rebuilt copy builds it again on the next getSparseWidgets call.
     */
    public List<Widget> mRebuildWidgets;

    public ComicDetailResponse() {
    }

    /**
     * Builds a placeholder with pagesCount null image slots and empty Topic, Banner and
     * ComicRecommend objects, so callers reading those get objects instead of null; a negative
     * count throws NegativeArraySizeException.
     */
    public ComicDetailResponse(int pagesCount) {
        images = new String[pagesCount];
        topic = new Topic();
        banner_info = new Banner();
        comicRecommend = new ComicRecommend();
    }

    public int getComic_order() {
        return comic_order;
    }

    public void setComic_order(int comic_order) {
        this.comic_order = comic_order;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNext_comic_id(long next_comic_id) {
        this.next_comic_id = next_comic_id;
    }

    public void setPrevious_comic_id(long previous_comic_id) {
        this.previous_comic_id = previous_comic_id;
    }

    public void setBanner_info(Banner banner_info) {
        this.banner_info = banner_info;
    }

    public void setShareAward(ShareAward shareAward) {
        this.shareAward = shareAward;
    }

    public void setComicType(int comicType) {
        this.comicType = comicType;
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

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public void setDanmuViewMessage(String danmuViewMessage) {
        this.danmuViewMessage = danmuViewMessage;
    }

    /**
     * Supplying a list here bypasses rebuildWidgets: as long as widgets is non-empty,
     * getSparseWidgets keys whatever list is given. Passing null makes the next call build the
     * list again.
     */
    public void setmRebuildWidgets(List<Widget> mRebuildWidgets) {
        this.mRebuildWidgets = mRebuildWidgets;
    }

    public void setFreeReadToast(String freeReadToast) {
        this.freeReadToast = freeReadToast;
    }

    public void setComicRemindLabel(ComicRemindLabel comicRemindLabel) {
        this.comicRemindLabel = comicRemindLabel;
    }

    public void setAllFreeText(String all_free_text) {
        this.allFreeText = all_free_text;
    }

    public void setVipUser(boolean vipUser) {
        isVipUser = vipUser;
    }

    public void setCanViewReason(String canViewReason) {
        this.canViewReason = canViewReason;
    }

    public void setComicAuthInfo(ComicAuthInfo comicAuthInfo) {
        this.comicAuthInfo = comicAuthInfo;
    }

    public Automatic getAutomatic() {
        return automatic;
    }

    public void setAutomatic(Automatic automatic) {
        this.automatic = automatic;
    }

    public ComicRemindLabel getComicRemindLabel() {
        return comicRemindLabel;
    }

    public boolean isVipUser() {
        return isVipUser;
    }

    public String getAllFreeText() {
        return allFreeText;
    }

    /**
     * Writes the same field as setComments_count.
     */
    public void setCommentsCount(int comments_count) {
        this.comments_count = comments_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String[] getImages() {
        return images;
    }

    public String getImage(int position) {
        return Utility.getOrNull(images, position);
    }

    public int getImageSize() {
        return Utility.size(images);
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Topic getTopic() {
        return topic;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeFreeType() {
        return timeFreeType;
    }

    public void setTimeFreeType(int timeFreeType) {
        this.timeFreeType = timeFreeType;
    }

    public Banner getBanner_info() {
        return banner_info;
    }

    public int getSerial_no() {
        return serial_no;
    }

    public boolean isVipComicAhead() {
        return isVipComicAhead;
    }

    public void setVipComicAhead(boolean vipComicAhead) {
        isVipComicAhead = vipComicAhead;
    }

    public void setSerial_no(int serial_no) {
        this.serial_no = serial_no;
    }

    public ComicRecommend getComicRecommend() {
        return comicRecommend;
    }

    public void setComicRecommend(ComicRecommend comicRecommend) {
        this.comicRecommend = comicRecommend;
    }

    public List<ComicRecommendItem> getRecommendItems() {
        // Null when there is no recommend block; otherwise whatever list ComicRecommend holds,
        // which may itself be null.
        return comicRecommend == null ? null : comicRecommend.getItems();
    }

    public String getRecommendTitle() {
        String title = comicRecommend != null ? comicRecommend.getTitle() : null;
        // Both a missing recommend block and a missing title collapse to "", so this never returns
        // null.
        return title == null ? "" : title;
    }

    /**
     * [半屏推荐感兴趣使用]
     */
    public boolean isRecommendHalfScreen() {
        return comicRecommend != null && comicRecommend.isHalfScreen();
    }

    /**
     * [半屏有无推荐使用]
     */
    public boolean hasRecommend() {
        List<ComicRecommendItem> recommendItems = getRecommendItems();
        // Needs at least ComicRecommend.MAX_SHOW_ITEM items, not just one; a null list or a
        // shorter one gives false.
        return recommendItems != null && recommendItems.size() >= ComicRecommend.MAX_SHOW_ITEM;
    }

    public long getNext_comic_id() {
        return next_comic_id;
    }

    public long getPrevious_comic_id() {
        return previous_comic_id;
    }

    @ModelValue(valueName = "TopicID")
    public long getTopicId() {
        // Returns -1 when there is no topic; topicId() in the share interface passes this through
        // unchanged.
        if (topic != null) {
            return topic.getId();
        }
        return -1;
    }

    @ModelValue(valueName = "IsPaidTopic")
    public boolean isPaidTopic(){
        return getTopic() != null && getTopic().isFree();
    }

    /**
     * Returns the same id as getId and comicId().
     */
    public long getComicId() {
        return id;
    }

    public String getComicName() {
        return title;
    }

    public ComicAuthInfo getComicAuthInfo() {
        return comicAuthInfo;
    }

    @ModelValue(valueName = "NickName")
    public String getNickname() {
        // Both the topic and its user must exist, otherwise null; nickName() returns the same
        // value.
        if (topic != null && topic.getUser() != null) {
            return topic.getUser().getNickname();
        }
        return null;
    }

    @ModelValue(valueName = "Category")
    public String getCategory() {
        // Joins the topic's categories with commas, so {"a", "b"} gives "a,b". A missing topic, a
        // null array or an empty array all give null rather than "".
        if (topic != null && topic.getCategory() != null && topic.getCategory().length > 0) {
            return TextUtils.join(",", topic.getCategory());
        }
        return null;
    }

    @ModelValue(valueName = "MemberReadfree")
    public boolean isMemberFree() {
        // The default timeFreeType of 0 makes this false, as it does isAllReadFree.
        return timeFreeType == TYPE_MEMBER_FREE;
    }

    @ModelValue(valueName = "AllReadfree")
    public boolean isAllReadFree() {
        return timeFreeType == TYPE_ALL_FREE;
    }

    public String getVipRemindText() {
        return vipRemindText;
    }

    public String getFreeReadToast() {
        return freeReadToast;
    }

    public boolean isDanmuHidden() {
        return isDanmuHidden;
    }

    public void setVipRemindText(String vipRemindText) {
        this.vipRemindText = vipRemindText;
    }

    public void setDanmuHidden(boolean danmuHidden) {
        isDanmuHidden = danmuHidden;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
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

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getZoomable() {
        return zoomable;
    }

    public void setZoomable(int zoomable) {
        this.zoomable = zoomable;
    }

    public ComicDetailImageInfo[] getImageInfos() {
        return imageInfos;
    }

    public void setImageInfos(ComicDetailImageInfo[] imageInfos) {
        this.imageInfos = imageInfos;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isShelf(){
        // Putting the constant first keeps a null status from throwing; only the exact string
        // "pending" yields true.
        return "pending".equals(status);
    }

    public int getComicType() {
        return comicType;
    }

    public String getPvUrl() {
        return pvUrl;
    }

    public void setPvUrl(String pvUrl) {
        this.pvUrl = pvUrl;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public String getAdTargetIds() {
        return adTargetIds;
    }

    public void setAdTargetIds(String adTargetIds) {
        this.adTargetIds = adTargetIds;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getCommentViewMessage() {
        return commentViewMessage;
    }

    public void setCommentViewMessage(String commentViewMessage) {
        this.commentViewMessage = commentViewMessage;
    }

    public String getDanmuViewMessage() {
        return danmuViewMessage;
    }

    public int getWidgetsCount() {
        // Counts raw groups, not expanded entries, so one group holding three ComicWidgets counts
        // as 1.
        return Utility.collectionSize(widgets);
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    /**
     * Expands each raw group into single-entry Widgets, one per ComicWidget. Each new entry's
     * index is its group's index plus the number of entries expanded before it, so later groups
     * move down by the extra slots earlier groups took. Each group's comicWidgets is iterated
     * directly and must be non-null.
     */
    private void rebuildWidgets() {
        //一致性检查(检查 widgets 有值, mRebuildWidgets 没有值才进行初始化)
        if (CollectionUtils.isEmpty(widgets)
                || mRebuildWidgets != null) {
            return;
        }
        // The list is assigned before filling, so once this method has run past the guard, later
        // calls return at the guard.
        mRebuildWidgets = new ArrayList<>();

        // Example: a group at index 2 with two ComicWidgets followed by a group at index 5 with
        // one gives indices 2+0=2, 2+1=3 and 5+2=7.
        int offset = 0;//偏移 index
        for (Widget widget : widgets) {
            for (Widget.ComicWidget comicWidget : widget.comicWidgets) {
                Widget resortWidget = new Widget();
                resortWidget.index = widget.index + offset;
                // The offset grows once per ComicWidget, not once per group, and is applied before
                // it is incremented, so a group's first entry keeps the shift already built up.
                offset++;
                List<Widget.ComicWidget> tempWidget = new ArrayList<>();
                tempWidget.add(comicWidget);
                resortWidget.comicWidgets = tempWidget;
                mRebuildWidgets.add(resortWidget);
            }
        }
    }

    /**
     * Returns null, not an empty array, when widgets is null or empty, even if mRebuildWidgets was
     * supplied. Otherwise the expanded list is built once and reused, and every call makes a new
     * SparseArray keyed by each entry's index.
     */
    public SparseArray<Widget> getSparseWidgets() {
        if (CollectionUtils.isEmpty(widgets)) {
            return null;
        }

        // A non-null mRebuildWidgets is used as is, whether it was built earlier or set through
        // setmRebuildWidgets. setWidgets does not clear it, so the keys come from the widgets
        // present when the list was first built.
        if (mRebuildWidgets == null) {
            rebuildWidgets();
        }

        SparseArray<Widget> sparseWidgets = new SparseArray<>();
        for (Widget widget : mRebuildWidgets) {
            // If two expanded entries end with the same index, put keeps only the later one.
            sparseWidgets.put(widget.index, widget);
        }
        return sparseWidgets;
    }


    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    @ModelValue(valueName = "TopicTitle")
    public String getTopicName() {
        if (topic != null) {
            return topic.getTitle();
        }
        return null;
    }

    @ModelValue(valueName = "AuthorID")
    public long getAuthorId() {
        if (topic != null && topic.getUser() != null) {
            return topic.getUser().getId();
        }
        return -1;
    }

    public ShareAward getShareAward() {
        // Sets the award's type to 4 on every read, changing the ShareAward object held here
        // rather than a copy; a null award is returned as null.
        if (shareAward != null && shareAward.getType() != 4) {
            shareAward.setType(4);
        }
        return shareAward;
    }

    public void setVipExclusive(ComicVipExclusive vipExclusive) {
        this.vipExclusive = vipExclusive;
    }

    public ComicVipExclusive getVipExclusive() {
        return vipExclusive;
    }

    @ModelValue(valueName = "IsVipOnly")
    public boolean isVipOnly() {
        // False when there is no vipExclusive block; otherwise the block decides.
        if (vipExclusive != null) {
            return vipExclusive.isVipExclusive();
        }
        return false;
    }

    public String getVipExclusiveText() {
        // Gives "" only when the block is absent; with a block present it returns whatever
        // getExclusiveText returns, which may be null.
        return vipExclusive == null ? "" : vipExclusive.getExclusiveText();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.comments_count);
        dest.writeString(this.cover_image_url);
        dest.writeLong(this.created_at);
        dest.writeLong(this.id);
        // A null images array is written as length -1, and createStringArray turns that back into
        // null.
        dest.writeStringArray(this.images);
        dest.writeByte(this.is_favourite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.likes_count);
        dest.writeString(this.title);
        // writeParcelable records the nested object's class name, so a null topic, banner_info or
        // comicRecommend round-trips as null.
        dest.writeParcelable(this.topic, flags);
        dest.writeLong(this.updated_at);
        dest.writeString(this.url);
        dest.writeLong(this.next_comic_id);
        dest.writeLong(this.previous_comic_id);
        dest.writeParcelable(this.banner_info, flags);
        dest.writeInt(this.serial_no);
        dest.writeParcelable(this.comicRecommend, flags);
        dest.writeByte(this.canView ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.payment);
        dest.writeInt(this.zoomable);
        // Must stay paired with createTypedArray and the same CREATOR on the read side, because
        // the typed writer records no class name.
        dest.writeTypedArray(this.imageInfos, flags);
        dest.writeString(this.status);
        dest.writeParcelable(this.shareAward, flags);
        dest.writeInt(this.comicType);
        dest.writeString(this.tencentShareTitle);
        dest.writeString(this.tencentShareParams);
        dest.writeString(this.sinaShareTitle);
        dest.writeString(this.pvUrl);
        dest.writeInt(this.trackType);
        dest.writeString(this.adTargetIds);
        dest.writeByte(this.isLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentViewMessage);
        dest.writeString(this.danmuViewMessage);
        // Paired with createTypedArrayList(Widget.CREATOR); a null widgets list comes back as
        // null.
        dest.writeTypedList(this.widgets);
        dest.writeString(this.vipRemindText);
        dest.writeByte(this.isDanmuHidden ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timeFreeType);
        dest.writeParcelable(this.vipExclusive, flags);
        dest.writeString(this.allFreeText);
        dest.writeByte(this.isVipUser ? (byte) 1 : (byte) 0);
        dest.writeString(this.freeReadToast);
        dest.writeParcelable(this.comicRemindLabel, flags);
        dest.writeInt(this.canConverter ? 1 : 0);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Fields not in the stream
     * keep Java or initializer defaults, so a copy has isFromCache false, comic_order 0 and
     * automatic null; isFree and isLogin are overwritten by the stream.
     */
    protected ComicDetailResponse(Parcel in) {
        this.comments_count = in.readInt();
        this.cover_image_url = in.readString();
        this.created_at = in.readLong();
        this.id = in.readLong();
        this.images = in.createStringArray();
        this.is_favourite = in.readByte() != 0;
        this.is_liked = in.readByte() != 0;
        this.likes_count = in.readLong();
        this.title = in.readString();
        // Each nested Parcelable is read with its own class's loader so the framework can resolve
        // that class and its CREATOR.
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.updated_at = in.readLong();
        this.url = in.readString();
        this.next_comic_id = in.readLong();
        this.previous_comic_id = in.readLong();
        this.banner_info = in.readParcelable(Banner.class.getClassLoader());
        this.serial_no = in.readInt();
        this.comicRecommend = in.readParcelable(ComicRecommend.class.getClassLoader());
        this.canView = in.readByte() != 0;
        this.isFree = in.readByte() != 0;
        this.payment = in.readInt();
        this.zoomable = in.readInt();
        this.imageInfos = in.createTypedArray(ComicDetailImageInfo.CREATOR);
        this.status = in.readString();
        this.shareAward = in.readParcelable(ShareAward.class.getClassLoader());
        this.comicType = in.readInt();
        this.tencentShareTitle = in.readString();
        this.tencentShareParams = in.readString();
        this.sinaShareTitle = in.readString();
        this.pvUrl = in.readString();
        this.trackType = in.readInt();
        this.adTargetIds = in.readString();
        this.isLogin = in.readByte() != 0;
        this.commentViewMessage = in.readString();
        this.danmuViewMessage = in.readString();
        this.widgets = in.createTypedArrayList(Widget.CREATOR);
        this.vipRemindText = in.readString();
        this.isDanmuHidden = in.readByte() != 0;
        this.timeFreeType = in.readInt();
        this.vipExclusive = in.readParcelable(ComicVipExclusive.class.getClassLoader());
        this.allFreeText = in.readString();
        this.isVipUser = in.readByte() != 0;
        this.freeReadToast = in.readString();
        this.comicRemindLabel = in.readParcelable(ComicRemindLabel.class.getClassLoader());
        this.canConverter = in.readByte() != 0;
    }

    /**
     * Parcelable requires this field; the framework calls it to rebuild instances through the
     * Parcel constructor and to allocate arrays of a given size.
     */
    public static final Parcelable.Creator<ComicDetailResponse> CREATOR = new Parcelable.Creator<ComicDetailResponse>() {
        @Override
        public ComicDetailResponse createFromParcel(Parcel source) {
            return new ComicDetailResponse(source);
        }

        @Override
        public ComicDetailResponse[] newArray(int size) {
            return new ComicDetailResponse[size];
        }
    };

    public String getSigningStatus() {
        if (topic != null) {
            // Null when there is no topic; otherwise whatever Topic reports.
            return topic.getSigningStatus();
        }
        return null;
    }

    public Boolean isSelfUpload() {
        // Boxed Boolean so that a missing topic shows as null, separate from false; callers that
        // unbox it must check for null first.
        if (topic != null) {
            return topic.isSelfUpload();
        }
        return null;
    }

    @Override
    public boolean isLight() {
        // Always false for this model.
        return false;
    }

    @Override
    public boolean isLiked() {
        return is_liked;
    }

    @Override
    public void setLiked(boolean value) {
        is_liked = value;
    }

    @Override
    public long getLikesCount() {
        return likes_count;
    }

    @Override
    public void setLikesCount(long value) {
        likes_count = value;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    @Override
    public long topicId() {
        return getTopicId();
    }

    @Override
    public long comicId() {
        return id;
    }

    @Override
    public String topicName() {
        return getTopicName();
    }

    @Override
    public long authorId() {
        return getAuthorId();
    }

    @Override
    public String nickName() {
        return getNickname();
    }

    @Override
    public boolean isPaid() {
        return !isFree;
    }

    @Override
    public long currentPrice() {
        return payment;
    }

    @Override
    public String comicName() {
        return title;
    }

    public String getWxShareTitle() {
        return tencentShareTitle;
    }

    public String getWbShareTitle() {
        return sinaShareTitle;
    }

    public String getWxShareParam() {
        return tencentShareParams;
    }

    public String coverImageUrl() {
        // Returns the same field as getCover_image_url; the getWxShareTitle, getWbShareTitle and
        // getWxShareParam methods above likewise return the tencent and sina share fields
        // unchanged.
        return getCover_image_url();
    }

    @Override
    public String shareUrl() {
        return url;
    }

    public boolean isVipFree() {
        // True only when a vipExclusive block exists and its lock type is 0; without a block it is
        // false.
        return getVipExclusive() != null && getVipExclusive().getLockType() == 0;
    }

    public String comicUnlockReason() {
        // A null or empty reason is replaced by a fixed non-empty placeholder, so callers always
        // receive some text.
        if (TextUtils.isEmpty(canViewReason)) {
            return "无";
        }
        return canViewReason;
    }

    public boolean isCanConverter() {
        return canConverter;
    }

    public void setCanConverter(boolean canConverter) {
        this.canConverter = canConverter;
    }
}
