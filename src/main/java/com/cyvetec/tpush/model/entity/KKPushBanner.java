/*
 * A navigation action model with push tracking fields added, such as message type, task and
 * subtask ids, unique id, partner and notice type. fromPushBanner builds one from a PushBanner by
 * a JSON round trip. Parceling writes the superclass state first, then these fields in a fixed
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.cyvetec.tpush.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.navigation.model.AbstractNavActionModel;
import com.cyvetec.tpush.model.PushBanner;

public class KKPushBanner extends AbstractNavActionModel implements Parcelable {

    @SerializedName("push_msg_type")
    public int pushMsgType;

    @SerializedName("push_task_id")
    public long pushTaskId;

    @SerializedName("push_task_subset_id")
    public long pushTaskSubsetId; // 推送子任务批次号

    @SerializedName("unique_id")
    public String uniqueId;

    @SerializedName("push_partner")
    public int pushPartner; // 哪个平台推送

    @SerializedName("notice_type")
    public int noticeType;

    @Override
    public String toString() {
        return "KKPushBanner{" +
                "pushMsgType=" + pushMsgType +
                ", pushTaskId=" + pushTaskId +
                ", pushTaskSubsetId=" + pushTaskSubsetId +
                ", uniqueId='" + uniqueId + '\'' +
                ", pushPartner=" + pushPartner +
                ", noticeType=" + noticeType +
                ", type=" + type +
                ", actionType=" + actionType +
                '}';
    }

    public KKPushBanner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes the banner to JSON and parses that into this class, so only fields whose JSON
     * keys match between the two classes carry over. A null banner, or a null JSON string, gives
     * null.
     */
    public static KKPushBanner fromPushBanner(PushBanner banner) {
        if (banner == null) {
            return null;
        }

        String json = GsonUtil.toPrettyJsonLegacy(banner);
        if (json == null) {
            return null;
        }

        return GsonUtil.fromJsonLegacy(json, KKPushBanner.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the super(in) call, which reads them first in the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pushMsgType);
        dest.writeLong(this.pushTaskId);
        dest.writeLong(this.pushTaskSubsetId);
        dest.writeString(this.uniqueId);
        dest.writeInt(this.pushPartner);
        dest.writeInt(this.noticeType);
        // targetString is an inherited field, written after the subclass fields; the constructor
        // reads it last, at the same position.
        dest.writeString(this.targetString);
    }

    protected KKPushBanner(Parcel in) {
        super(in);
        this.pushMsgType = in.readInt();
        this.pushTaskId = in.readLong();
        this.pushTaskSubsetId = in.readLong();
        this.uniqueId = in.readString();
        this.pushPartner = in.readInt();
        this.noticeType = in.readInt();
        this.targetString = in.readString();
    }

    public static final Creator<KKPushBanner> CREATOR = new Creator<KKPushBanner>() {
        @Override
        public KKPushBanner createFromParcel(Parcel source) {
            return new KKPushBanner(source);
        }

        @Override
        public KKPushBanner[] newArray(int size) {
            return new KKPushBanner[size];
        }
    };
}
