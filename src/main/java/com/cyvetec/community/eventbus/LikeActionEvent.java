/*
 * Carries a like or unlike action as an event that can also cross a Parcel. Callers start from
 * create() and chain the setters, each of which returns the same instance. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.cyvetec.community.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class LikeActionEvent extends BaseEvent implements Parcelable {

    public static final Creator<LikeActionEvent> CREATOR = new Creator<LikeActionEvent>() {
        @Override
        public LikeActionEvent createFromParcel(Parcel in) {
            return new LikeActionEvent(in);
        }

        @Override
        public LikeActionEvent[] newArray(int size) {
            return new LikeActionEvent[size];
        }
    };

    public String source;
    public long index;
    public boolean liked;

    /**
     * Stays 0 unless setTargetId is called, and is parceled like the other fields.
     */
    public long targetId = 0;

    public static LikeActionEvent create() {
        return new LikeActionEvent();
    }

    public long getTargetId(){
        return targetId;
    }

    public LikeActionEvent setTargetId(long id){
        this.targetId = id;
        return this;
    }

    public LikeActionEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public LikeActionEvent setIndex(int i) {
        this.index = i;
        return this;
    }

    public LikeActionEvent setLiked(boolean isLike) {
        this.liked = isLike;
        return this;
    }

    public LikeActionEvent() {
    }

    /**
     * Reads must follow writeToParcel's order: targetId, source, index, then liked as a byte,
     * where any nonzero value means true.
     */
    protected LikeActionEvent(Parcel in) {
        targetId = in.readLong();
        source = in.readString();
        index = in.readLong();
        liked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(targetId);
        dest.writeString(source);
        dest.writeLong(index);
        dest.writeByte(liked ? (byte) 1 : 0);
    }

}
