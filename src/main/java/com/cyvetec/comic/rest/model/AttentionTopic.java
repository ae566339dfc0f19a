/*
 * Holds a topic record that Gson fills from JSON, where each @SerializedName gives the key, and
 * lets it pass between Android components as a Parcelable together with its nested comic,
 * reminder, label and icon objects. In every Parcelable class here, writeToParcel writes the
 * fields in a fixed sequence, the Parcel constructor reads them back in that same sequence, and
 * the CREATOR calls that constructor. Nested objects go through writeParcelable or writeTypedList,
 * so the outer parcel carries each child inline. The two convertComic methods copy episode fields
 * into the separate Comic model of this package.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Several fields differ in name from their JSON keys, for example recentComic comes from
 * continue_read_comic and labelBgColor from label_color. When renaming a field, keep its
 * annotation value so parsing still finds the key.
 */
public class AttentionTopic implements Parcelable {
    @SerializedName("id")
    public long id;

    @SerializedName("discover_image_url")
    public String discoverImageUrl;

    @SerializedName("vertical_image_url")
    public String verticalImageUrl;

    @SerializedName("cover_image_url")
    public String coverImageUrl;

    @SerializedName("update_day")
    public String updateDay;

    @SerializedName("description")
    public String description;

    /**
     * createdAt is a long, but updatedAt below is a String. Gson maps each according to its
     * declared Java type, so the two timestamps are not handled the same way.
     */
    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("title")
    public String title;

    @SerializedName("update_status")
    public String updateStatus;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("order")
    public int order;

    @SerializedName("comics_count")
    public int comicsCount;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("unread_update_reminder")
    public UnReadUpdateReminder unreadUpdateReminder;

    @SerializedName("user")
    public User user;

    @SerializedName("continue_read_comic")
    public ContinueReadComic recentComic;

    @SerializedName("label_id")
    public long labelId;

    @SerializedName("label_text_color")
    public String labelTextColor;

    @SerializedName("label_text")
    public String labelText;

    @SerializedName("label_color")
    public String labelBgColor;

    /**
     * The element type is the nested AttentionTopic.Comic, not the Comic class of this package,
     * because inside this class the nested name hides the package one.
     */
    @SerializedName("comics")
    public List<Comic> comics;

    @SerializedName("male_cover_image_url")
    public String maleCoverImageUrl;

    @SerializedName("male_vertical_image_url")
    public String maleVerticalImageUrl;

    @SerializedName("latest_comic")
    public LatestUpdateComic latestUpdateComic;

    @SerializedName("latest_read_time")
    public long latestReadTime;

    @SerializedName("comic_to_locate")
    public long comicToLocate;

    @SerializedName("favourite_unread_update_status")
    public String favouriteUnreadUpdateStatus;

    /**
     * Boxed Long values, so in a Parcel this list travels through writeList and readList rather
     * than a typed primitive array.
     */
    @SerializedName("unread_comic_ids")
    public List<Long> unreadComicIds;

    public boolean isModelUsed = false;

    /**
     * No-argument constructor that Gson uses to create an instance before it sets the fields.
     */
    public AttentionTopic() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them, which is not the declaration
     * sequence; for example labelId follows updatedAt and comes before order. Adding, removing or
     * reordering a field on one side without the other shifts every later read onto the wrong
     * bytes.
     */
    protected AttentionTopic(Parcel in) {
        id = in.readLong();
        discoverImageUrl = in.readString();
        verticalImageUrl = in.readString();
        coverImageUrl = in.readString();
        updateDay = in.readString();
        description = in.readString();
        createdAt = in.readLong();
        title = in.readString();
        updateStatus = in.readString();
        updatedAt = in.readString();
        labelId = in.readLong();
        labelTextColor = in.readString();
        labelText = in.readString();
        labelBgColor = in.readString();
        order = in.readInt();
        comicsCount = in.readInt();
        unreadCount = in.readInt();
        // readParcelable needs a class loader that can find the child class. A null child written
        // by writeParcelable comes back as null.
        unreadUpdateReminder = in.readParcelable(UnReadUpdateReminder.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        recentComic = in.readParcelable(ContinueReadComic.class.getClassLoader());
        // Pairs with writeTypedList. Each element is rebuilt through the nested Comic.CREATOR,
        // without a class name stored per element.
        comics = in.createTypedArrayList(Comic.CREATOR);
        maleCoverImageUrl = in.readString();
        maleVerticalImageUrl = in.readString();
        latestUpdateComic = in.readParcelable(LatestUpdateComic.class.getClassLoader());
        latestReadTime = in.readLong();
        comicToLocate = in.readLong();
        favouriteUnreadUpdateStatus = in.readString();
        // readList adds into an existing list instead of returning one, so an empty ArrayList has
        // to be allocated first.
        unreadComicIds = new ArrayList<>();
        in.readList(unreadComicIds, Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(discoverImageUrl);
        dest.writeString(verticalImageUrl);
        dest.writeString(coverImageUrl);
        dest.writeString(updateDay);
        dest.writeString(description);
        dest.writeLong(createdAt);
        dest.writeString(title);
        dest.writeString(updateStatus);
        dest.writeString(updatedAt);
        dest.writeLong(labelId);
        dest.writeString(labelTextColor);
        dest.writeString(labelText);
        dest.writeString(labelBgColor);
        dest.writeInt(order);
        dest.writeInt(comicsCount);
        dest.writeInt(unreadCount);
        // Passes flags through to the children unchanged, so they see the same write context as
        // the parent.
        dest.writeParcelable(unreadUpdateReminder, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(recentComic, flags);
        dest.writeTypedList(comics);
        dest.writeString(maleCoverImageUrl);
        dest.writeString(maleVerticalImageUrl);
        dest.writeParcelable(latestUpdateComic, flags);
        dest.writeLong(latestReadTime);
        dest.writeLong(comicToLocate);
        dest.writeString(favouriteUnreadUpdateStatus);
        // writeList writes each element as a generic value with its type, which is what readList
        // with the Long class loader expects on the other side.
        dest.writeList(unreadComicIds);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up a static field named exactly CREATOR to unparcel this class, so the field
     * name must not change.
     */
    public static final Creator<AttentionTopic> CREATOR = new Creator<AttentionTopic>() {
        @Override
        public AttentionTopic createFromParcel(Parcel in) {
            return new AttentionTopic(in);
        }

        @Override
        public AttentionTopic[] newArray(int size) {
            return new AttentionTopic[size];
        }
    };

    /**
     * The comic the reader would continue with, held in recentComic. It carries more episode
     * fields than LatestUpdateComic, such as paying text and view permission.
     */
    public static class ContinueReadComic implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("cover_image_url")
        public String coverImageUrl;

        @SerializedName("title")
        public String title;

        @SerializedName("is_liked")
        public boolean isLiked;

        @SerializedName("likes_count")
        public long likesCount;

        @SerializedName("comments_count")
        public long commentsCount;

        @SerializedName("is_free")
        public boolean isFree;

        @SerializedName("serial_no")
        public int serialNo;

        @SerializedName("created_at")
        public long createdAt;

        @SerializedName("continue_read_comic_title")
        public String continueReadComicTitle;

        @SerializedName("can_view")
        public boolean canView;

        @SerializedName("comic_type")
        public int comicType;

        @SerializedName("paying_text")
        public String payingText;

        @SerializedName("status")
        public String status;

        @SerializedName("push_flag")
        public int pushFlag;

        @SerializedName("zoomable")
        public int zoomable;

        @SerializedName("storyboard_cnt")
        public int storyboardCnt;

        @SerializedName("updated_at")
        public long updatedAt;

        @SerializedName("no_word_cover_image_url")
        public String noWordCoverImageUrl;

        public ContinueReadComic() {
        }

        protected ContinueReadComic(Parcel in) {
            id = in.readLong();
            coverImageUrl = in.readString();
            title = in.readString();
            // Booleans travel as one byte each: writeToParcel stores 1 for true and 0 for false,
            // and any nonzero byte reads back as true.
            isLiked = in.readByte() != 0;
            likesCount = in.readLong();
            commentsCount = in.readLong();
            isFree = in.readByte() != 0;
            serialNo = in.readInt();
            createdAt = in.readLong();
            continueReadComicTitle = in.readString();
            canView = in.readByte() != 0;
            comicType = in.readInt();
            payingText = in.readString();
            status = in.readString();
            pushFlag = in.readInt();
            zoomable = in.readInt();
            storyboardCnt = in.readInt();
            updatedAt = in.readLong();
            noWordCoverImageUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(coverImageUrl);
            dest.writeString(title);
            dest.writeByte(isLiked ? (byte) 1 : (byte) 0);
            dest.writeLong(likesCount);
            dest.writeLong(commentsCount);
            dest.writeByte(isFree ? (byte) 1 : (byte) 0);
            dest.writeInt(serialNo);
            dest.writeLong(createdAt);
            dest.writeString(continueReadComicTitle);
            dest.writeByte(canView ? (byte) 1 : (byte) 0);
            dest.writeInt(comicType);
            dest.writeString(payingText);
            dest.writeString(status);
            dest.writeInt(pushFlag);
            dest.writeInt(zoomable);
            dest.writeInt(storyboardCnt);
            dest.writeLong(updatedAt);
            dest.writeString(noWordCoverImageUrl);
        }

        public static final Creator<ContinueReadComic> CREATOR = new Creator<ContinueReadComic>() {
            @Override
            public ContinueReadComic createFromParcel(Parcel in) {
                return new ContinueReadComic(in);
            }

            @Override
            public ContinueReadComic[] newArray(int size) {
                return new ContinueReadComic[size];
            }
        };

        //将ContinueReadComic转为Comic
        public com.cyvetec.comic.rest.model.Comic convertComic() {
            // Written with the full package name because inside AttentionTopic the plain name
            // Comic would mean the nested class.
            com.cyvetec.comic.rest.model.Comic comic = new com.cyvetec.comic.rest.model.Comic();
            comic.setId(this.id);
            comic.setTitle(this.title);
            comic.setLikes_count(this.likesCount);
            comic.setComments_count(this.commentsCount);
            // The setter name is used exactly as the target model declares it; it receives the
            // cover image URL.
            comic.sertConver_image_url(this.coverImageUrl);
            comic.setIs_free(this.isFree);
            comic.setCreated_at(this.createdAt);
            comic.setIs_liked(this.isLiked);
            comic.setSerial_no(this.serialNo);
            comic.setCanView(this.canView);
            comic.setPayingText(this.payingText);
            // This conversion also copies payingText and status, which the nested
            // Comic.convertComic below does not. Fields such as comicType, pushFlag, zoomable and
            // the no-word cover are not carried over.
            comic.setStatus(status);
            return comic;
        }
    }

    /**
     * An episode entry in the topic's comics list. Besides the plain episode data it carries
     * update-tag display values, an optional VIP label, a pay icon and read markers.
     */
    public static class Comic implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("cover_image_url")
        public String coverImageUrl;

        @SerializedName("update_tag")
        public String updateTag;

        @SerializedName("update_tag_image_url")
        public String updateTagImageUrl;

        @SerializedName("update_tag_color")
        public String updateTagColor;

        @SerializedName("title")
        public String title;

        @SerializedName("is_liked")
        public boolean isLiked;

        @SerializedName("likes_count")
        public long likesCount;

        @SerializedName("comments_count")
        public long commentsCount;

        @SerializedName("is_free")
        public boolean isFree;

        @SerializedName("serial_no")
        public int serialNo;

        @SerializedName("created_at")
        public long createdAt;

        @SerializedName("can_view")
        public boolean canView;

        @SerializedName("has_read")
        public boolean hasRead;

        @SerializedName("vip_exclusive")
        public VipExclusive vipExclusive;

        @Expose
        public boolean __isRead;

        @SerializedName("comic_remind_label")
        public int comicRemindLabel;

        @SerializedName("pay_icon_info")
        public PayIconInfo payIconInfo;

        public boolean hasVipExclusive() {
            // TextUtils.isEmpty treats both null and "" as empty, so a VipExclusive object with
            // text "" gives false, and only non-blank text such as "VIP" gives true.
            return vipExclusive != null && !TextUtils.isEmpty(vipExclusive.text);
        }

        public Comic() {
        }

        protected Comic(Parcel in) {
            id = in.readLong();
            coverImageUrl = in.readString();
            updateTag = in.readString();
            updateTagImageUrl = in.readString();
            updateTagColor = in.readString();
            title = in.readString();
            isLiked = in.readByte() != 0;
            likesCount = in.readLong();
            commentsCount = in.readLong();
            isFree = in.readByte() != 0;
            serialNo = in.readInt();
            createdAt = in.readLong();
            canView = in.readByte() != 0;
            hasRead = in.readByte() != 0;
            // The VIP label and the pay icon are nested Parcelables. They are read back in the
            // same positions that writeToParcel writes them, between the boolean bytes and the
            // int.
            vipExclusive = in.readParcelable(VipExclusive.class.getClassLoader());
            __isRead = in.readByte() != 0;
            comicRemindLabel = in.readInt();
            payIconInfo = in.readParcelable(PayIconInfo.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Declared here among the methods, but like the other fields it belongs to the instance.
         * It is not one of the values writeToParcel writes, so after unparceling it is null.
         */
        @SerializedName("corner_label_infos")
        public List<CornerLabelInfo> cornerLabelInfoList;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(coverImageUrl);
            dest.writeString(updateTag);
            dest.writeString(updateTagImageUrl);
            dest.writeString(updateTagColor);
            dest.writeString(title);
            dest.writeByte(isLiked ? (byte) 1 : (byte) 0);
            dest.writeLong(likesCount);
            dest.writeLong(commentsCount);
            dest.writeByte(isFree ? (byte) 1 : (byte) 0);
            dest.writeInt(serialNo);
            dest.writeLong(createdAt);
            dest.writeByte(canView ? (byte) 1 : (byte) 0);
            dest.writeByte(hasRead ? (byte) 1 : (byte) 0);
            dest.writeParcelable(vipExclusive, flags);
            dest.writeByte(__isRead ? (byte) 1 : (byte) 0);
            dest.writeInt(comicRemindLabel);
            dest.writeParcelable(payIconInfo, flags);
        }

        public static final Creator<Comic> CREATOR = new Creator<Comic>() {
            @Override
            public Comic createFromParcel(Parcel in) {
                return new Comic(in);
            }

            @Override
            public Comic[] newArray(int size) {
                return new Comic[size];
            }
        };


        //将AttentionTopic.Comic转为rest.model.Comic
        public com.cyvetec.comic.rest.model.Comic convertComic() {
            // Copies ten fields: id, title, the two counts, cover URL, free flag, creation time,
            // liked flag, serial number and view permission. Unlike
            // ContinueReadComic.convertComic, it does not set payingText or status.
            com.cyvetec.comic.rest.model.Comic comic = new com.cyvetec.comic.rest.model.Comic();
            comic.setId(this.id);
            comic.setTitle(this.title);
            comic.setLikes_count(this.likesCount);
            comic.setComments_count(this.commentsCount);
            comic.sertConver_image_url(this.coverImageUrl);
            comic.setIs_free(this.isFree);
            comic.setCreated_at(this.createdAt);
            comic.setIs_liked(this.isLiked);
            comic.setSerial_no(this.serialNo);
            comic.setCanView(this.canView);
            return comic;
        }
    }

    /**
     * Holds a reminder text along with two ints, colorBeginAt and colorLength. It is the only
     * model here that defines value equality.
     */
    public static class UnReadUpdateReminder implements Parcelable {
        @SerializedName("text")
        public String text;

        @SerializedName("color_begin_at")
        public int colorBeginAt;

        @SerializedName("color_length")
        public int colorLength;

        public UnReadUpdateReminder() {
        }

        @Override
        public boolean equals(Object o) {
            // equals is true only for objects of exactly this class, not subclasses, whose two
            // ints match and whose text is equal or null on both sides.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UnReadUpdateReminder that = (UnReadUpdateReminder) o;

            if (colorBeginAt != that.colorBeginAt) return false;
            if (colorLength != that.colorLength) return false;
            return text != null ? text.equals(that.text) : that.text == null;

        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals, so equal objects always produce equal hashes.
            // For example, null text, colorBeginAt 2 and colorLength 3 give 0, then 31*0+2 = 2,
            // then 31*2+3 = 65.
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + colorBeginAt;
            result = 31 * result + colorLength;
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes text, colorBeginAt and colorLength, which is the same sequence the Parcel
            // constructor below reads.
            dest.writeString(this.text);
            dest.writeInt(this.colorBeginAt);
            dest.writeInt(this.colorLength);
        }

        protected UnReadUpdateReminder(Parcel in) {
            this.text = in.readString();
            this.colorBeginAt = in.readInt();
            this.colorLength = in.readInt();
        }

        public static final Creator<UnReadUpdateReminder> CREATOR = new Creator<UnReadUpdateReminder>() {
            public UnReadUpdateReminder createFromParcel(Parcel source) {
                return new UnReadUpdateReminder(source);
            }

            public UnReadUpdateReminder[] newArray(int size) {
                return new UnReadUpdateReminder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A single optional text field. Comic.hasVipExclusive treats it as present only when that text
     * is non-empty.
     */
    public static class VipExclusive implements Parcelable {
        @SerializedName("text")
        public String text;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
        }

        public VipExclusive() {
        }

        protected VipExclusive(Parcel in) {
            this.text = in.readString();
        }

        public static final Creator<VipExclusive> CREATOR = new Creator<VipExclusive>() {
            @Override
            public VipExclusive createFromParcel(Parcel source) {
                return new VipExclusive(source);
            }

            @Override
            public VipExclusive[] newArray(int size) {
                return new VipExclusive[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Episode data for the most recent update, held in latestUpdateComic. Its parcel layout starts
     * with coverImageUrl rather than id, and both directions below follow that layout.
     */
    public static class LatestUpdateComic implements Parcelable {
        @SerializedName("cover_image_url")
        public String coverImageUrl;

        @SerializedName("storyboard_cnt")
        public int storyboardCnt;

        @SerializedName("created_at")
        public long createdAt;

        @SerializedName("title")
        public String title;

        @SerializedName("likes_count")
        public long likesCount;

        @SerializedName("updated_at")
        public long updatedAt;

        @SerializedName("zoomable")
        public int zoomable;

        @SerializedName("id")
        public long id;

        @SerializedName("comic_type")
        public int comicType;

        @SerializedName("serial_no")
        public int serialNo;

        @SerializedName("status")
        public String status;

        @SerializedName("is_liked")
        public boolean isLiked;

        @SerializedName("has_read")
        public boolean hasRead;

        @SerializedName("no_word_cover_image_url")
        public String noWordCoverImageUrl;

        /**
         * Declared before the constructor it calls. This is fine because the constructor runs only
         * when Android unparcels an object, long after class initialization.
         */
        public static final Creator<LatestUpdateComic> CREATOR = new Creator<LatestUpdateComic>() {
            @Override
            public LatestUpdateComic createFromParcel(Parcel in) {
                return new LatestUpdateComic(in);
            }

            @Override
            public LatestUpdateComic[] newArray(int size) {
                return new LatestUpdateComic[size];
            }
        };

        protected LatestUpdateComic(Parcel in) {
            coverImageUrl = in.readString();
            storyboardCnt = in.readInt();
            createdAt = in.readLong();
            title = in.readString();
            likesCount = in.readLong();
            updatedAt = in.readLong();
            zoomable = in.readInt();
            id = in.readLong();
            comicType = in.readInt();
            serialNo = in.readInt();
            status = in.readString();
            isLiked = in.readByte() != 0;
            hasRead = in.readByte() != 0;
            noWordCoverImageUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(coverImageUrl);
            dest.writeInt(storyboardCnt);
            dest.writeLong(createdAt);
            dest.writeString(title);
            dest.writeLong(likesCount);
            dest.writeLong(updatedAt);
            dest.writeInt(zoomable);
            dest.writeLong(id);
            dest.writeInt(comicType);
            dest.writeInt(serialNo);
            dest.writeString(status);
            // The byte cast wraps the whole conditional here, while the other classes cast each
            // branch. Both forms store 1 for true and 0 for false.
            dest.writeByte((byte) (isLiked ? 1 : 0));
            dest.writeByte((byte) (hasRead ? 1 : 0));
            dest.writeString(noWordCoverImageUrl);
        }
    }

    /**
     * Display values for a pay icon: text, text colour, background colour and an optional image
     * description.
     */
    public static class PayIconInfo implements Parcelable {
        @SerializedName("text")
        public String text;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("background_color")
        public String backgroundColor;
        @SerializedName("icon_image")
        public IconImageInfo iconImageInfo;

        public static final Creator<PayIconInfo> CREATOR = new Creator<PayIconInfo>() {
            @Override
            public PayIconInfo createFromParcel(Parcel in) {
                return new PayIconInfo(in);
            }

            @Override
            public PayIconInfo[] newArray(int size) {
                return new PayIconInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        protected PayIconInfo(Parcel in) {
            text = in.readString();
            textColor = in.readString();
            backgroundColor = in.readString();
            // The icon image is the last item in this parcel layout and may be null;
            // writeParcelable and readParcelable carry the null marker for it.
            iconImageInfo = in.readParcelable(IconImageInfo.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(textColor);
            dest.writeString(backgroundColor);
            dest.writeParcelable(iconImageInfo, flags);
        }
    }

    public static class IconImageInfo implements Parcelable {
        /**
         * Named values for imageType. This class stores whatever the JSON type field holds and
         * does not check it against these constants.
         */
        public static final int IMAGE_TYPE_GIF = 1;
        public static final int IMAGE_TYPE_STATIC = 2;
        public static final int IMAGE_TYPE_WEBP = 3;

        @SerializedName("url")
        public String iconUrl;
        @SerializedName("type")
        public int imageType;

        public static final Creator<IconImageInfo> CREATOR = new Creator<IconImageInfo>() {
            @Override
            public IconImageInfo createFromParcel(Parcel in) {
                return new IconImageInfo(in);
            }

            @Override
            public IconImageInfo[] newArray(int size) {
                return new IconImageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        protected IconImageInfo(Parcel in) {
            // Reads imageType before iconUrl, which is the reverse of the declaration sequence but
            // matches writeToParcel below. Both directions must change together.
            imageType = in.readInt();
            iconUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(imageType);
            dest.writeString(iconUrl);
        }
    }
}
