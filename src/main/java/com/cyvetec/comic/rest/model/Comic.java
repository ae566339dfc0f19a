/*
 * Models one comic entry as Gson parses it from JSON: its counts, labels, payment and view flags,
 * its parent Topic, its corner labels and its coupon. The public snake_case fields are matched by
 * their own names, while the rest carry SerializedName keys. The label getters substitute string
 * resources when the server leaves a value empty. isShelf, getComicTypeString and
 * getCoverVipImageUrl derive display values from raw fields. The object travels between Android
 * components as a Parcelable, and its write and read orders must match field for field.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.API.topic.TopicCoupon;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.client.model.comment.R;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 模型类--漫画
 */
public class Comic extends BaseModel implements Parcelable, IKeepWholeClass {

    /**
     * Public fields without SerializedName are matched by Gson on their own names, so renaming one
     * changes which JSON key fills it.
     */
    public long comments_count;
    public String cover_image_url;
    public long created_at;
    public long id;
    public long likes_count;
    public String title;
    public Topic topic;
    public long updated_at;
    public String url;
    public boolean is_liked;
    public int shared_count;
    public int info_type;
    public String label_text;
    public String label_text_color;
    public String label_color;
    public int serial_no;
    /**
     * Starts true and stays true when the JSON has no is_free key, because Gson goes through the
     * no-arg constructor and so runs this initializer.
     */
    public boolean is_free = true;
    @SerializedName("payment")
    public int payment;
    @SerializedName("can_view")
    public boolean canView;

    @SerializedName("paying_text")
    private String payingText;
    private int updated_count;
    @SerializedName("status")
    public String status;
    @SerializedName("index")
    private int index;

    @SerializedName("subscript_info")
    private SubScriptInfo subscriptInfo;

    /**
     * 漫画类型 0：条漫，1：页漫
     */
    @SerializedName("comic_type")
    private int comicType;


    @SerializedName("corner_label_infos")
    private List<CornerLabelInfo> cornerLabelInfoList;

    /**
     * 优惠券
     */
    @SerializedName("coupon")
    private TopicCoupon coupon;


    /**
     * Carries no SerializedName, so Gson fills it only from a key named selectContent. Callers
     * otherwise set it through setSelectContent, and it is the last value parceled.
     */
    private String selectContent;

    /**
     * Objects built here, including those Gson parses, start with an empty Topic. Objects rebuilt
     * from a parcel instead hold whatever readParcelable returns.
     */
    public Comic() {
        topic = new Topic();
    }

    public static final int INFO_TYPE_COMIC = 0;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Booleans come back from
     * single bytes, where any nonzero byte means true.
     */
    protected Comic(Parcel in) {
        comments_count = in.readLong();
        cover_image_url = in.readString();
        created_at = in.readLong();
        id = in.readLong();
        likes_count = in.readLong();
        title = in.readString();
        topic = in.readParcelable(Topic.class.getClassLoader());
        updated_at = in.readLong();
        url = in.readString();
        is_liked = in.readByte() != 0;
        shared_count = in.readInt();
        info_type = in.readInt();
        label_text = in.readString();
        label_text_color = in.readString();
        label_color = in.readString();
        serial_no = in.readInt();
        is_free = in.readByte() != 0;
        payment = in.readInt();
        canView = in.readByte() != 0;
        payingText = in.readString();
        updated_count = in.readInt();
        status = in.readString();
        index = in.readInt();
        subscriptInfo = in.readParcelable(SubScriptInfo.class.getClassLoader());
        comicType = in.readInt();
        // readList fills a list it is given rather than returning one, so a fresh ArrayList is
        // created first.
        cornerLabelInfoList = new ArrayList<CornerLabelInfo>();
        in.readList(cornerLabelInfoList, CornerLabelInfo.class.getClassLoader());
        coupon = in.readParcelable(TopicCoupon.class.getClassLoader());
        selectContent = in.readString();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setComments_count(long comments_count) {
        this.comments_count = comments_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectContent(String selectContent) {
        this.selectContent = selectContent;
    }

    public String getSelectContent() {
        return selectContent;
    }

    public long getComments_count() {
        return comments_count;
    }

    public void sertConver_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }


    public String getCoverVipImageUrl() {
        // Falls back to an empty string when no subscript info is set. When the info is set, its
        // mVipIconUrl is returned as it is, and that value may itself be null.
        return subscriptInfo != null ? subscriptInfo.mVipIconUrl : "";
    }


    public void setSubscriptInfo(SubScriptInfo info) {
        subscriptInfo = info;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getId() {
        return id;
    }

    public long getLikes_count() {
        return likes_count;
    }

    public String getTitle() {
        return title;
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

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public void setLikes_count(long likes_count) {
        this.likes_count = likes_count;
    }

    public int getShare_count() {
        return shared_count;
    }

    public String getLabel_text() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, and in either case
        // the default label name resource is returned. The stored field itself is not changed.
        return TextUtils.isEmpty(label_text) ? ResourcesUtils.getString(R.string.default_comic_label_name) : label_text;
    }

    public void setLabel_text(String label_text) {
        this.label_text = label_text;
    }


    public String getLabel_color() {
        // Uses the same fallback as getLabel_text, with the default label color resource.
        return TextUtils.isEmpty(label_color) ? ResourcesUtils.getString(R.string.default_comic_label_color) : label_color;
    }

    public void setlabel_color(String label_color) {
        this.label_color = label_color;
    }

    public int getInfo_type() {
        return info_type;
    }


    public String getLabel_text_color() {
        // Uses the same fallback again, with the default label text color resource.
        return TextUtils.isEmpty(label_text_color) ? ResourcesUtils.getString(R.string.default_comic_label_text_color) : label_text_color;
    }

    public void setLabel_text_color(String label_text_color) {
        this.label_text_color = label_text_color;
    }

    public void setSerial_no(int serial_no) {
        this.serial_no = serial_no;
    }

    public int getSerial_no() {
        return serial_no;
    }

    public boolean is_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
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

    public String getPayingText() {
        return payingText;
    }

    public void setPayingText(String payingText) {
        this.payingText = payingText;
    }

    public int getUpdated_count() {
        return updated_count;
    }

    public void setUpdated_count(int updated_count) {
        this.updated_count = updated_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo_type(int info_type) {
        this.info_type = info_type;
    }

    public int getComicType() {
        return comicType;
    }

    public void setComicType(int comicType) {
        this.comicType = comicType;
    }

    public String getComicTypeString() {
        // Only 0 reads as 条漫; every other value, such as 1 or an unexpected 2, reads as 页漫.
        return comicType == 0 ? "条漫" : "页漫";
    }

    public TopicCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(TopicCoupon coupon) {
        this.coupon = coupon;
    }

    public void setCornerLabelInfoList(List<CornerLabelInfo> cornerLabelInfoList) {
        this.cornerLabelInfoList = cornerLabelInfoList;
    }

    public List<CornerLabelInfo> getCornerLabelInfoList() {
        return cornerLabelInfoList;
    }

    public boolean isShelf() {
        // The literal is on the left of the comparison, so a null status gives false instead of
        // throwing.
        return "pending".equals(status);   // 已下架  pending
    }

    public int getDataIndex() {
        return index;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order below is the read order of the Parcel constructor. A new field must be
        // added at the same place in both, or every later read picks up the wrong value.
        dest.writeLong(this.comments_count);
        dest.writeString(this.cover_image_url);
        dest.writeLong(this.created_at);
        dest.writeLong(this.id);
        dest.writeLong(this.likes_count);
        dest.writeString(this.title);
        dest.writeParcelable(this.topic, flags);
        dest.writeLong(this.updated_at);
        dest.writeString(this.url);
        // Booleans go out as one byte, 1 for true and 0 for false, to match the != 0 checks on
        // read.
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shared_count);
        dest.writeInt(this.info_type);
        dest.writeString(this.label_text);
        dest.writeString(this.label_text_color);
        dest.writeString(this.label_color);
        dest.writeInt(this.serial_no);
        dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
        dest.writeInt(this.payment);
        dest.writeByte(this.canView ? (byte) 1 : (byte) 0);
        dest.writeString(this.payingText);
        dest.writeInt(this.updated_count);
        dest.writeString(this.status);
        dest.writeInt(this.index);
        dest.writeParcelable(this.subscriptInfo, flags);
        dest.writeInt(this.comicType);
        dest.writeList(this.cornerLabelInfoList);
        dest.writeParcelable(coupon, flags);
        dest.writeString(this.selectContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field when unparceling a Comic and reaches the
     * protected constructor through it.
     */
    public static final Parcelable.Creator<Comic> CREATOR = new Parcelable.Creator<Comic>() {
        @Override
        public Comic createFromParcel(Parcel source) {
            return new Comic(source);
        }

        @Override
        public Comic[] newArray(int size) {
            return new Comic[size];
        }
    };
}
