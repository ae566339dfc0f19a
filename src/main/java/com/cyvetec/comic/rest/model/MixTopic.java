/*
 * Models a single item shown inside a feed module, filled by Gson from JSON. It carries a picture,
 * texts, label colours, a user, counters, categories, time values, lock and offer data. The
 * no-argument constructor gives non-null defaults for category, user, description and title. The
 * Parcel constructor instead keeps whatever was written, including null. Two items are equal when
 * their target_id values match, and hashCode follows the same id. getSummary and summary both
 * build a one-line text from either the recommended text or the joined category names. getSummary
 * picks by subtitle type, while summary picks by whether the recommended text is empty.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.model.comment.R;
import com.cyvetec.library.net.model.BaseModel;

import java.util.Arrays;

/**
 * 描述 : 单个topic Item
 */
public class MixTopic extends BaseModel implements Parcelable {
    /**
     * target_id 不同topic类型所关联的id
     * pic 图片Url
     * description 描述内容
     * label_text 标签
     * label_text_color 标签文字颜色
     * label_color 标签底色
     * user 用户
     * title 标题
     * recommendedText 推荐语
     * likes_count 点赞
     * comments_count 评论
     * category 漫画分类
     */

    private int target_id;
    /**
     * The fields without SerializedName, from target_id to likes_count and category, take their
     * JSON keys from the field names. Renaming any of them changes the keys Gson reads.
     */
    private String pic;
    private String description;
    private String title;
    private String label_text;
    private String label_text_color;
    private String label_color;
    private int type;
    private User user;

    @SerializedName("recommended_text")
    private String recommendedText;
    private long comments_count;
    private long likes_count;
    private String[] category;
    @SerializedName("favourite_count")
    private long favouriteCount;

    /**
     * Gson uses this constructor before filling fields, so keys absent from the JSON leave these
     * defaults: an empty category array, an empty User, and empty description and title.
     */
    public MixTopic() {
        category = new String[0];
        user = new User();
        description = "";
        title = "";
    }

    public User getUser() {
        return user;
    }

    public int getTarget_id() {
        return target_id;
    }

    public void setTarget_id(int target_id) {
        this.target_id = target_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDescription() {
        return description;
    }


    /**
     * The default constructor starts description and title as empty strings, but a setter, a JSON
     * null or parceling can still leave them null. This method and getTitleSafely return an empty
     * string in that case.
     */
    public String getDescriptionSafely() {
        return null == description ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }


    public String getTitleSafely() {
        return null == title ? "" : title;

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel_text() {
        return label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }

    public String getLabel_text_color() {
        // A null or empty text colour falls back to the default_comic_label_text_color string
        // resource. The field itself is unchanged, so writeToParcel still writes the raw value.
        return TextUtils.isEmpty(label_text_color) ? ResourcesUtils.getString(R.string.default_comic_label_text_color) : label_text_color;
    }

    public void setLabel_text_color(String label_text_color) {
        this.label_text_color = label_text_color;
    }


    public String getLabel_color() {
        // The background colour follows the same rule with the default_comic_label_color resource.
        return TextUtils.isEmpty(label_color) ? ResourcesUtils.getString(R.string.default_comic_label_color) : label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getRecommendedText() {
        return recommendedText;
    }

    public void setRecommendedText(String recommendedText) {
        this.recommendedText = recommendedText;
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

    public String[] getCategory() {
        return category;
    }

    public void setCategory(String[] category) {
        this.category = category;
    }

    /**
     * Reads in lockstep with writeToParcel, with type read right after target_id in both places.
     * The order on both sides, not the order of field declarations, sets the parcel layout.
     */
    private MixTopic(Parcel in) {
        this.target_id = in.readInt();
        this.type = in.readInt();
        this.pic = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.label_text = in.readString();
        this.label_text_color = in.readString();
        this.label_color = in.readString();
        // User and SpecialOffer are rebuilt through their own Parcelable code using their class
        // loaders; either is null if null was written.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.recommendedText = in.readString();
        this.comments_count = in.readLong();
        this.likes_count = in.readLong();
        // createStringArray returns null when a null array was written, so category can be null
        // here even though the default constructor never leaves it null.
        this.category = in.createStringArray();
        this.subtitleType = in.readInt();
        this.specialOffer = in.readParcelable(SpecialOffer.class.getClassLoader());
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.serverTime = in.readLong();
        this.comicId = in.readLong();
        this.comicTitle = in.readString();
        this.topTitle = in.readString();
        this.buttonText = in.readString();
        this.lock = in.readInt();
        // The writer stores 1 or 0 for isComicFree, so the == 1 test reads it back exactly.
        this.isComicFree = in.readByte() == 1;
        this.index = in.readInt();
        this.male_pic = in.readString();
        this.favouriteCount = in.readLong();
    }

    /**
     * getUrl and getText return the same pic and title values as getPic and getTitle.
     */
    public String getUrl() {
        return pic;
    }

    public String getText() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.target_id);
        out.writeInt(this.type);
        out.writeString(this.pic);
        out.writeString(this.description);
        out.writeString(this.title);
        out.writeString(this.label_text);
        out.writeString(this.label_text_color);
        out.writeString(this.label_color);
        out.writeParcelable(this.user, 0);
        out.writeString(this.recommendedText);
        out.writeLong(this.comments_count);
        out.writeLong(this.likes_count);
        out.writeStringArray(this.category);
        // The fields from subtitleType onward are declared below the creator, but they are
        // parceled here in the same sequence the reader uses.
        out.writeInt(this.subtitleType);
        out.writeParcelable(this.specialOffer, flags);
        out.writeLong(this.startTime);
        out.writeLong(this.endTime);
        out.writeLong(this.serverTime);

        out.writeLong(this.comicId);
        out.writeString(this.comicTitle);
        out.writeString(this.topTitle);
        out.writeString(this.buttonText);
        out.writeInt(this.lock);
        out.writeByte((byte) (isComicFree ? 1 : 0));
        out.writeInt(this.index);
        out.writeString(this.male_pic);
        out.writeLong(this.favouriteCount);
    }

    /**
     * The framework uses this creator to rebuild items, including the typed lists that MixFindInfo
     * reads through MixTopic.CREATOR.
     */
    public static final Creator<MixTopic> CREATOR = new Creator<MixTopic>() {
        public MixTopic createFromParcel(Parcel in) {
            return new MixTopic(in);
        }

        public MixTopic[] newArray(int size) {
            return new MixTopic[size];
        }
    };

    /**
     * Gson maps these annotated fields by their SerializedName keys regardless of where they are
     * declared in the class.
     */
    @SerializedName("subtitle_type")
    private int subtitleType;
    @SerializedName("comic_id")
    private long comicId;
    @SerializedName("comic_title")
    private String comicTitle;
    @SerializedName("special_offer")
    private SpecialOffer specialOffer;
    /**
     * The three time values are stored as given; no method here compares them or converts their
     * units.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("server_time")
    private long serverTime;
    @SerializedName("top_title")
    private String topTitle;
    @SerializedName("button_text")
    private String buttonText;
    /**
     * Kept as an int; isLock treats only the value 1 as locked.
     */
    @SerializedName("is_lock")
    private int lock;
    @SerializedName("comic_is_free")
    private boolean isComicFree;//true不需要购买
    @SerializedName("index")
    private int index;
    @SerializedName("male_pic")
    private String male_pic;

    public int getSubtitleType() {
        return subtitleType;
    }

    public void setSubtitleType(int subtitleType) {
        this.subtitleType = subtitleType;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public String getComicTitle() {
        return comicTitle;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    public void setSpecialOffer(SpecialOffer specialOffer) {
        this.specialOffer = specialOffer;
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

    public void setComicTitle(String comicTitle) {
        this.comicTitle = comicTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public boolean isComicFree() {
        return isComicFree;
    }

    public void setComicFree(boolean comicFree) {
        isComicFree = comicFree;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMale_pic() {
        return male_pic;
    }

    public void setMale_pic(String male_pic) {
        this.male_pic = male_pic;
    }

    public String getSummary() {
        // When subtitleType is 2, the summary is the category array passed to Utility.join with a
        // single space as the last argument. For any other subtitle type it is recommendedText,
        // which may be null or empty. So an item with categories but subtitleType 1 still shows
        // only its recommended text.
        if (subtitleType == 2) {
            return Utility.join(category, null, null, " ");
        } else {
            return recommendedText;
        }
    }


    public String summary() {
        // Picks by content, not by subtitleType: it uses recommendedText when that is non-empty,
        // otherwise the joined categories. An item with empty recommended text therefore still
        // gets category text.
        return TextUtils.isEmpty(recommendedText) ? Utility.join(category, null, null, " ") : recommendedText;
    }

    public boolean isSpecailOfferExist() {
        // True only when a special offer exists and both its imageUrl and text are non-empty. A
        // null offer short-circuits before any field is read.
        return specialOffer != null && !TextUtils.isEmpty(specialOffer.imageUrl) && !TextUtils.isEmpty(specialOffer.text);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is target_id alone: two items with the same id but different titles or types
        // are equal, so sets and list lookups treat them as one. The instanceof test also makes
        // null and other classes unequal.
        return o instanceof MixTopic && ((MixTopic) o).target_id == target_id;
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array, which works out to 31 + target_id; an id of 5 gives 36. It
        // depends only on target_id, matching equals.
        return Arrays.hashCode(new Object[]{target_id});
    }

    public boolean isLock() {
        // Only a lock value of exactly 1 counts as locked; 0, 2 or a missing is_lock key all give
        // false.
        return 1 == lock;
    }

    public long getFavouriteCount() {
        return favouriteCount;
    }

    public void setFavouriteCount(long favouriteCount) {
        this.favouriteCount = favouriteCount;
    }
}
