/*
 * Holds one topic record as a mutable data model. Gson fills its fields from the JSON keys named
 * in the annotations. Android's Parcelable machinery copies it between components through
 * writeToParcel and the Parcel constructor, which must touch the same fields in the same order. A
 * third constructor copies a subset of fields from a TopicDetail. Most members are plain getters
 * and setters over that one field set; the few with logic are the space-joined category text, the
 * shelf check on status and the out-site check on source. Fields that writeToParcel skips come
 * back at their initializer values after a parcel round trip.
 */
package com.cyvetec.comic.rest.model;

import com.cyvetec.community.bean.local.ContinueReadComic;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.find.recmd2.model.ActionViewModel;
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon;
import com.cyvetec.comic.rest.model.recommend.RecommendReason;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.Arrays;
import java.util.List;

/**
 * The field initializers below (isFree = true, recBy = "", mUpdateStatusCode = -1) run before
 * every constructor body, so each construction path starts from those values unless its body
 * overwrites them.
 */
public class Topic extends BaseModel implements Parcelable {


    /**
     * Fields with no SerializedName annotation, like these first ones, take their JSON key from
     * the field name under Gson's default naming.
     */
    public long created_at;
    public String description;
    public long id;
    public int order;
    public String title;
    public long updated_at;
    /**
     * Never null after the no-arg constructor, but it can be null after the TopicDetail
     * constructor, a parcel that carried null, or setUser(null).
     */
    public User user;
    public int comics_count;
    public String cover_image_url;
    public String vertical_image_url;
    @SerializedName("discover_image_url")
    public String discover_image_url;

    @SerializedName("is_favourite")
    public boolean is_favourite;

    @SerializedName("comments_count")
    public long comments_count;

    @SerializedName("update_day")
    private String updateDay;

    @SerializedName("update_status")
    private String updateStatus;

    @SerializedName("update_reminder")
    private UpdateReminder updateReminder;

    @SerializedName("status")
    public String status;

    @SerializedName("likes_count")
    public long likes_count;

    @SerializedName("latest_comic_title")
    public String latest_comic_title;

    @SerializedName("popularity_text")
    private String popularityText;

    @SerializedName("purchased_comic_last_deal_time")
    private String purchasedComicLastDealTime;

    @SerializedName("strategy_recommendation")
    private String strategyRecommendation;

    @SerializedName("related_authors")
    private List<User> relatedAuthors;

    @SerializedName("recommend_authors")
    private List<User> recommendAuthors;

    @SerializedName("search_match_type")
    private int searchMatchType;

    @SerializedName("signing_status")
    private String signingStatus;

    // 男性版的的图片链接
    @SerializedName("male_cover_image_url")
    private String maleCoverImageUrl;

    @SerializedName("male_vertical_image_url")
    private String maleVerticalImageUrl;

    @SerializedName("source")
    private String source;

    @SerializedName("is_read_less")
    private boolean isReadLess;

    /**
     * No annotation, so its key is the field name; it is parceled and also copied from
     * TopicDetail.getViewCount.
     */
    private long view_count;

    /**
     * Starts as an empty array in the no-arg constructor. It can still become null through
     * setCategory, a parcel that carried null, or the TopicDetail copy, which is why
     * categoryString(int) checks for null first.
     */
    private String[] category;

    /**
     * Read through getSpecialOfferImageUrl, which tolerates null here, and parceled through
     * SpecialOffer's own Parcelable support.
     */
    @SerializedName("special_offer")
    public SpecialOffer specialOffer;

    @SerializedName("corner_text")
    private String cornerText;
    /**
     * 副标题
     */
    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("purchased_comic_count")
    private int purchasedComicCount;

    @SerializedName("purchased_comic_info")
    private String purchaseComicInfo;

    /**
     * Defaults to true, so a JSON payload without is_free and a Topic built from TopicDetail both
     * report free. Only the parcel path reads it back explicitly.
     */
    @SerializedName("is_free")
    public boolean isFree = true;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("label_id")
    private long labelId;

    @SerializedName("fav_count")
    private long favCount;

    /**
     * Has no annotation and is neither parceled nor copied from TopicDetail. In this class only
     * setRankNum changes it.
     */
    private int rankNum;
    @SerializedName("popularity_value")
    private long popularityValue;

    @SerializedName("continue_read_comic")
    private ContinueReadComic continueReadComic;
    @SerializedName("topped")
    private boolean topped;

    /**
     * A boxed Boolean, so it carries three states (unknown, true, false). The parcel code encodes
     * them as bytes 0, 1 and 2.
     */
    @SerializedName("self_upload")
    private Boolean selfUpload;

    /**
     * Starts as an empty string rather than null. Because it is not parceled, a Topic rebuilt from
     * a parcel has "" here again.
     */
    @SerializedName("rec_by")
    private String recBy = "";

    /**
     * The JSON key popularity_increment lands in this field. It has a getter but no setter and is
     * not parceled.
     */
    @SerializedName("popularity_increment")
    private long weekPopularity;

    /**
     * 分发类型
     */
    @SerializedName("dispatch_type")
    private int dispatchType;

    @SerializedName("recommend_text")
    public String recommendText;

    @SerializedName("recommended_text")
    public String recommended_text;

    @SerializedName(value = "recommend_reason_list")
    private List<RecommendReason> reasonList;

    @SerializedName("favourite_count")
    private long favouriteCount;

    @SerializedName("server_time")
    private long serverTime;

    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    @SerializedName("appointment_time_free")
    private boolean isAppointmentTimeFree;
    /**
     * -1 stays when the JSON lacks update_status_code and Gson built the object through a
     * constructor. The parcel and TopicDetail paths overwrite it.
     */
    @SerializedName("update_status_code")
    private int mUpdateStatusCode = -1;
    @SerializedName("first_comic")
    private Comic firstComic;

    @SerializedName(value = "update_remind")
    private String updateRemind;

    /**
     * Package-private, with no modifier, so code in the same package can reach it without the
     * accessors.
     */
    @SerializedName("coupon")
    TopicCoupon coupon;

    /**
     * Filled only from the action_type key. Getter only, and it is not parceled.
     */
    @SerializedName("action_type")
    private ActionViewModel actionType;

    public boolean isAppointmentTimeFree() {
        return isAppointmentTimeFree;
    }

    public void setAppointmentTimeFree(boolean appointmentTimeFree) {
        isAppointmentTimeFree = appointmentTimeFree;
    }

    public List<User> getRecommendAuthors() {
        return recommendAuthors;
    }

    public void setRecommendAuthors(List<User> recommendAuthors) {
        this.recommendAuthors = recommendAuthors;
    }

    /**
     * Gives a fresh object non-null text, user and category values, so a caller that reads title,
     * description or category before JSON arrives never meets null. Gson, when it can call a
     * no-arg constructor, keeps these values for keys absent from the JSON.
     */
    public Topic() {
        comics_count = 0;
        created_at = 0;
        description = "";
        id = 0;
        order = 0;
        title = "";
        updated_at = 0;
        user = new User();
        category = new String[0];
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong bytes.
     */
    protected Topic(Parcel in) {
        comics_count = in.readInt();
        cover_image_url = in.readString();
        vertical_image_url = in.readString();
        discover_image_url = in.readString();
        created_at = in.readLong();
        description = in.readString();
        id = in.readLong();
        order = in.readInt();
        title = in.readString();
        updated_at = in.readLong();
        // Returns null when writeParcelable was given a null user. The class loader is passed so
        // User can be found outside the framework's boot loader.
        user = in.readParcelable(User.class.getClassLoader());
        is_favourite = in.readByte() != 0;
        comments_count = in.readLong();
        likes_count = in.readLong();
        latest_comic_title = in.readString();
        // createTypedArrayList gives back null when writeTypedList was given a null list, so a
        // null author list survives the round trip as null.
        relatedAuthors = in.createTypedArrayList(User.CREATOR);
        recommendAuthors = in.createTypedArrayList(User.CREATOR);
        view_count = in.readLong();
        category = in.createStringArray();
        specialOffer = in.readParcelable(SpecialOffer.class.getClassLoader());
        purchasedComicCount = in.readInt();
        purchaseComicInfo = in.readString();
        // Only byte 1 means true. The writer emits 1 or 0, so isFree is restored as written rather
        // than falling back to its default of true.
        isFree = in.readByte() == 1;
        status = in.readString();
        updateDay = in.readString();
        updateStatus = in.readString();
        userId = in.readLong();
        labelId = in.readLong();
        popularityValue = in.readLong();
        continueReadComic = in.readParcelable(ContinueReadComic.class.getClassLoader());
        searchMatchType = in.readInt();
        maleVerticalImageUrl = in.readString();
        maleCoverImageUrl = in.readString();
        favCount = in.readLong();
        // Parcel stores a byte as a full int, so readInt here reads the 0 or 1 that writeByte
        // produced for topped.
        topped = in.readInt() != 0;
        updateReminder = in.readParcelable(UpdateReminder.class.getClassLoader());
        strategyRecommendation = in.readString();
        signingStatus = in.readString();
        source = in.readString();
        isReadLess = in.readByte() != 0;
        // Decodes the tri-state: byte 0 gives null, 1 gives TRUE, and any other value (the writer
        // uses 2) gives FALSE.
        byte tmpSelfUpload = in.readByte();
        selfUpload = tmpSelfUpload == 0 ? null : tmpSelfUpload == 1;
        mUpdateStatusCode = in.readInt();
        cornerText = in.readString();
        subTitle = in.readString();
    }

    /**
     * Copies only the listed fields from a TopicDetail. Everything else keeps its initializer or
     * type default, for example isFree true, recBy "" and every image URL except the cover and
     * male ones left null.
     */
    public Topic(TopicDetail in) {
        comics_count = in.getComics_count();
        comments_count = in.getComments_count();
        cover_image_url = in.getCover_image_url();
        maleCoverImageUrl = in.getMaleCoverImageUrl();
        maleVerticalImageUrl = in.getMaleVerticalImageUrl();
        created_at = in.getCreated_at();
        description = in.getDescription();
        id = in.getId();
        is_favourite = in.is_favourite();
        likes_count = in.getLikes_count();
        order = in.getOrder();
        title = in.getTitle();
        updated_at = in.getUpdated_at();
        user = in.getUser();
        view_count = in.getViewCount();
        category = in.getCategory();
        updateDay = in.getUpdate_day();
        updateStatus = in.getUpdate_status();
        // userId is derived from the detail's user and falls back to 0 when that user is null. For
        // example, a detail whose user has id 42 yields userId 42.
        userId = in.getUser() == null ? 0 : in.getUser().getId();
        labelId = in.getLabel_id();
        this.mUpdateStatusCode = in.getUpdateStatusCode();
    }

    /**
     * Required by Parcelable. createFromParcel hands the parcel to the protected constructor, and
     * newArray only allocates an empty typed array.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            return new Topic(in);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    public int getComics_count() {
        return comics_count;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public String getDiscover_image_url() {
        return discover_image_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public User getUser() {
        return user;
    }

    public String getVerticalImageUrl() {
        return vertical_image_url;
    }

    /**
     * Same field as isFav and setFav below; both accessor pairs read and write is_favourite.
     */
    public boolean is_favourite() {
        return is_favourite;
    }

    public void setIsFavourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public long getComments_count() {
        return comments_count;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public String getPopularityText() {
        return popularityText;
    }

    public void setPopularityText(String popularityText) {
        this.popularityText = popularityText;
    }

    public String getPurchasedComicLastDealTime() {
        return purchasedComicLastDealTime;
    }

    public void setPurchasedComicLastDealTime(String purchasedComicLastDealTime) {
        this.purchasedComicLastDealTime = purchasedComicLastDealTime;
    }

    public String getLatest_comic_title() {
        return latest_comic_title;
    }

    public void setLatest_comic_title(String latest_comic_title) {
        this.latest_comic_title = latest_comic_title;
    }

    public List<User> getRelatedAuthors() {
        return relatedAuthors;
    }

    public void setRelatedAuthors(List<User> relatedAuthors) {
        this.relatedAuthors = relatedAuthors;
    }

    public long getView_count() {
        return view_count;
    }

    public void setView_count(long view_count) {
        this.view_count = view_count;
    }

    public String[] getCategory() {
        return category;
    }

    public long getPopularityValue() {
        return popularityValue;
    }

    public long getWeekPopularity() {
        return weekPopularity;
    }

    public void setPopularityValue(long popularityValue) {
        this.popularityValue = popularityValue;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    /**
     * Counts entries through Utility.size instead of category.length, so it does not index the
     * array directly.
     */
    public int getCategoryCount() {
        return Utility.size(category);
    }

    public void setSpecialOffer(SpecialOffer specialOffer) {
        this.specialOffer = specialOffer;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    /**
     * Returns null when no special offer is attached, instead of throwing on
     * specialOffer.imageUrl.
     */
    public String getSpecialOfferImageUrl() {
        return specialOffer == null ? null : specialOffer.imageUrl;
    }

    /**
     * setIsFree and setFree both write the same isFree field.
     */
    public void setIsFree(boolean isFree) {
        this.isFree = isFree;
    }

    public boolean isFree() {
        return isFree;
    }

    public int getPurchasedComicCount() {
        return purchasedComicCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUpdateDay() {
        return updateDay;
    }

    public void setUpdateDay(String updateDay) {
        this.updateDay = updateDay;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public String getPurchaseComicInfo() {
        return purchaseComicInfo;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public ContinueReadComic getContinueReadComic() {
        return continueReadComic;
    }

    /**
     * Sets continueReadComic, which is parceled and so survives a round trip.
     */
    public void setContinueReadComicComic(ContinueReadComic continueReadComic) {
        this.continueReadComic = continueReadComic;
    }


    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    /**
     * True only when status equals "pending". Calling equals on the literal makes a null status
     * give false instead of throwing.
     */
    public boolean isShelf() {
        return "pending".equals(status);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getSearchMatchType() {
        return searchMatchType;
    }

    public void setSearchMatchType(int searchMatchType) {
        this.searchMatchType = searchMatchType;
    }

    public String getMaleVerticalImageUrl() {
        return maleVerticalImageUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setMaleVerticalImageUrl(String maleVerticalImageUrl) {
        this.maleVerticalImageUrl = maleVerticalImageUrl;
    }

    public String getMaleCoverImageUrl() {
        return maleCoverImageUrl;
    }

    public void setMaleCoverImageUrl(String maleCoverImageUrl) {
        this.maleCoverImageUrl = maleCoverImageUrl;
    }

    public long getFavCount() {
        return favCount;
    }

    public void setFavCount(long favCount) {
        this.favCount = favCount;
    }

    public boolean isTopped() {
        return topped;
    }

    public void setTopped(boolean topped) {
        this.topped = topped;
    }

    public UpdateReminder getUpdateReminder() {
        return updateReminder;
    }

    public void setUpdateReminder(UpdateReminder updateReminder) {
        this.updateReminder = updateReminder;
    }

    public String getStrategyRecommendation() {
        return strategyRecommendation;
    }

    public String getSigningStatus() {
        return signingStatus;
    }

    public void setSigningStatus(String signingStatus) {
        this.signingStatus = signingStatus;
    }

    /**
     * Returns the boxed value, which is null when unknown. A caller that unboxes it directly, for
     * example in an if condition, gets a NullPointerException on null.
     */
    public Boolean isSelfUpload() {
        return selfUpload;
    }

    public void setSelfUpload(Boolean selfUpload) {
        this.selfUpload = selfUpload;
    }

    public String getRecBy() {
        return recBy;
    }

    public void setRecBy(String recBy) {
        this.recBy = recBy;
    }

    public int getDispatchType() {
        return dispatchType;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public long getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(long favouriteCount) {
        this.favouriteCount = favouriteCount;
    }

    /**
     * Returns the raw source text. isOutSite below turns it into a flag.
     */
    public String source() {
        return source;
    }

    public boolean isReadLess() {
        return isReadLess;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so null and "" both give false and any other
     * text, even a single space, gives true.
     */
    public boolean isOutSite() {
        return !TextUtils.isEmpty(source);
    }

    public Comic getFirstComic() {
        return firstComic;
    }

    public void setFirstComic(Comic firstComic) {
        this.firstComic = firstComic;
    }

    public TopicCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(TopicCoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(comics_count);
        parcel.writeString(cover_image_url);
        parcel.writeString(vertical_image_url);
        parcel.writeString(discover_image_url);
        parcel.writeLong(created_at);
        parcel.writeString(description);
        parcel.writeLong(id);
        parcel.writeInt(order);
        parcel.writeString(title);
        parcel.writeLong(updated_at);
        // writeParcelable accepts a null value and writes a marker that readParcelable turns back
        // into null.
        parcel.writeParcelable(user, flags);
        parcel.writeByte(is_favourite ? (byte) 1 : (byte) 0);
        parcel.writeLong(comments_count);
        parcel.writeLong(likes_count);
        parcel.writeString(latest_comic_title);
        // writeTypedList accepts a null list and writes a marker that createTypedArrayList reads
        // back as null.
        parcel.writeTypedList(relatedAuthors);
        parcel.writeTypedList(recommendAuthors);
        parcel.writeLong(view_count);
        // writeStringArray also accepts null, which createStringArray restores as null rather than
        // as the empty array the no-arg constructor sets.
        parcel.writeStringArray(category);
        parcel.writeParcelable(specialOffer, flags);
        parcel.writeInt(purchasedComicCount);
        parcel.writeString(purchaseComicInfo);
        parcel.writeByte(isFree ? (byte) 1 : (byte) 0);
        parcel.writeString(status);
        parcel.writeString(updateDay);
        parcel.writeString(updateStatus);
        parcel.writeLong(userId);
        parcel.writeLong(labelId);
        parcel.writeLong(popularityValue);
        parcel.writeParcelable(continueReadComic, flags);
        parcel.writeInt(searchMatchType);
        parcel.writeString(maleVerticalImageUrl);
        parcel.writeString(maleCoverImageUrl);
        parcel.writeLong(favCount);
        parcel.writeByte(topped ? (byte) 1 : 0);
        parcel.writeParcelable(updateReminder, flags);
        parcel.writeString(strategyRecommendation);
        parcel.writeString(signingStatus);
        parcel.writeString(source);
        parcel.writeByte(isReadLess ? (byte) 1 : (byte) 0);
        // Encodes the tri-state as 0 for null, 1 for true and 2 for false. Keep this mapping in
        // step with the decode in the Parcel constructor.
        if (selfUpload == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) (selfUpload ? 1 : 2));
        }
        parcel.writeInt(mUpdateStatusCode);
        parcel.writeString(cornerText);
        parcel.writeString(subTitle);
    }

    /**
     * 专题分类，根据空格拼装
     */
    public String categoryString() {
        // Joins every category entry with a single space through Utility.join, unlike the capped
        // variants below, which use categoryString(int).
        return Utility.join(this.category, null, null, " ");
    }

    /**
     * Caps the joined text at the first three categories.
     */
    public String categoryMaxString() {
        return categoryString(3);
    }

    /**
     * Caps the joined text at the first two categories.
     */
    public String categoryTwoString() {
        return categoryString(2);
    }


    /**
     * Joins at most strCount leading entries with single spaces and returns "" for a null or empty
     * array. Example: {"A","B","C","D"} with strCount 3 gives "A B C"; {"A","B"} with strCount 3
     * gives "A B".
     */
    private String categoryString(int strCount) {
        if (this.category == null) {
            return "";
        }
        int size = this.category.length;
        if (size < 1) {
            return "";
        }
        // Takes the smaller of strCount and the array length so the loop never indexes past the
        // end. A strCount of 0 or less runs the loop zero times and returns "".
        int count = strCount > size ? size : strCount;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The space goes before each entry except the first, so the result has no leading or
            // trailing space.
            if (i > 0) sb.append(' ');
            // A null entry inside the array is appended as the text "null" by StringBuilder.
            sb.append(this.category[i]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Builds debug text by plain concatenation. category goes through Arrays.toString so its
        // entries print instead of the array's identity hash.
        return "{" +
                "comics_count=" + comics_count +
                ", cover_image_url='" + cover_image_url + '\'' +
                ", vertical_image_url='" + vertical_image_url + '\'' +
                ", discover_image_url='" + discover_image_url + '\'' +
                ", created_at=" + created_at +
                ", description='" + description + '\'' +
                ", id=" + id +
                ", status=" + order +
                ", title='" + title + '\'' +
                ", updated_at=" + updated_at +
                ", user=" + user +

                ", is_favourite=" + is_favourite +
                ", comments_count=" + comments_count +
                ", likes_count=" + likes_count +
                ", latest_comic_title='" + latest_comic_title + '\'' +
                ", relatedAuthors=" + relatedAuthors +
                ", recommendAuthors=" + recommendAuthors +

                ", view_count=" + view_count +
                ", category=" + Arrays.toString(category) +
                ", specialOffer=" + specialOffer +
                ", purchasedComicCount=" + purchasedComicCount +
                ", purchaseComicInfo=" + purchaseComicInfo +
                ", isFree=" + isFree +
                ", status=" + status +
                ", updateDay='" + updateDay + '\'' +
                ", updateStatus='" + updateStatus + '\'' +
                ", userId=" + userId +
                ", labelId=" + labelId +
                ", popularityValue=" + popularityValue +
                ", continueReadComic=" + continueReadComic +
                ", searchMatchType=" + searchMatchType +
                ", continueReadComic=" + continueReadComic +
                ", maleCoverImageUrl=" + maleCoverImageUrl +
                ", maleVerticalImageUrl=" + maleVerticalImageUrl +
                ", strategyRecommendation" + strategyRecommendation +
                ", updateRemind" + updateRemind +
                ", source" + source +
                ", isReadLess" + isReadLess +
                ", updateStatusCode" + mUpdateStatusCode +
                ", cornerText" + cornerText +
                ", subTitle" + subTitle +
                '}';
    }

    /**
     * Alias of is_favourite() over the same field.
     */
    public boolean isFav() {
        return is_favourite;
    }

    public void setFav(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    /**
     * Returns the topic id itself; no separate favourite id is stored.
     */
    public long getFavId() {
        return id;
    }

    /**
     * Returns -1 when nothing set the code.
     */
    public int getUpdateStatusCode() {
        return mUpdateStatusCode;
    }

    public String getUpdateRemind() {
        return updateRemind;
    }

    public void setUpdateRemind(String updateRemind) {
        this.updateRemind = updateRemind;
    }

    /**
     * Filled from recommend_reason_list or setReasonList. It is not parceled, so it is null after
     * a round trip.
     */
    public List<RecommendReason> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<RecommendReason> list) {
        reasonList = list;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Returns 0 unless setRankNum was called, because nothing else in this class writes rankNum.
     */
    public int getRankNum() {
        return this.rankNum;
    }

    public void setRankNum(int num) {
        this.rankNum = num;
    }

    /**
     * Returns whatever Gson placed from action_type, or null. No setter exists and the value is
     * not parceled.
     */
    public ActionViewModel getActionType() {
        return actionType;
    }
}
