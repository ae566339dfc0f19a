/*
 * Carries the parameters for opening the topic list page and hands itself to a navigation service
 * looked up through ARouter. Callers fill it with chained setters, each returning this, and then
 * call launch. Being Parcelable, it can travel inside an Intent or Bundle. writeToParcel and the
 * Parcel constructor must keep exactly the same field order: the extras map's size is written
 * before channel, and its entries are written last.
 */
package com.cyvetec.comic.launch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.modularization.provider.IKKNavService;

import java.util.HashMap;
import java.util.Map;

/**
 * 话题列表页参数封装
 */
public class LaunchTopicList extends LaunchParam implements Parcelable {
    public static short TYPE_ONE = 1;
    public static short TYPE_TWO = 2;
    private String topicId;
    private String topicType;
    private int pageSize = 4;
    private String topicCover;
    private String topicName;
    private String sourceId;
    private String sourceName;
    private String subTitle;
    private String topicDesc;
    private String topicTag;

    private int position = -1;

    private String sourcePage;

    private long lastTime = 0L;
    private boolean loaded = false;
    private boolean finished = false;
    private boolean canRefresh = true;
    private int type = 0;
    private SourceData sourceData;
    /**
     * Both constructors create this map, so writeToParcel can always call size() on it and iterate
     * over it.
     */
    private Map<String, String> extras;
    private String channel;
    private String trackSource;
    private String referer;
    private int extraCount;

    /**
     * Public no-argument constructor for callers building the parameters; only extras needs setup,
     * and every other field keeps its declared default.
     */
    public LaunchTopicList () {
        this.extras = new HashMap<>();
    }

    public LaunchTopicList setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public LaunchTopicList setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        return this;
    }

    public long getLastTime() {
        return lastTime;
    }

    public LaunchTopicList setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    public String getTopicName() {
        return topicName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Compares the int type field with the short constant TYPE_ONE; type starts at 0, so a fresh
     * instance answers false unless a parceled value of 1 was read back.
     */
    public boolean isTypeOne() {
        return type == TYPE_ONE;
    }

    public String getReferer() {
        return referer;
    }

    /**
     * Resolves IKKNavService from ARouter at call time and passes this object to it; when the
     * lookup returns null, nothing is opened and no error is reported.
     */
    public void launch(Context context) {
        IKKNavService navService = ARouter.getInstance().navigation(IKKNavService.class);
        if (navService != null) {
            navService.openTopicList(context, this);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.topicType);
        dest.writeInt(this.pageSize);
        dest.writeString(this.topicCover);
        dest.writeString(this.topicName);
        dest.writeInt(this.position);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeInt(this.type);
        dest.writeString(this.subTitle);
        dest.writeString(this.topicDesc);
        dest.writeString(this.topicTag);
        dest.writeLong(this.lastTime);
        dest.writeString(this.sourcePage);
        // Each boolean is stored as a single byte, 1 for true and 0 for false; the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.loaded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRefresh ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.sourceData, flags);
        // Only the map size goes here, and the entries follow after extraCount, so the reader can
        // allocate a map of that size first and then read exactly that many key/value pairs at the
        // end.
        dest.writeInt(this.extras.size());
        dest.writeString(this.channel);
        dest.writeString(this.trackSource);
        dest.writeString(this.referer);
        dest.writeInt(this.extraCount);
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; adding or reordering a field
     * on one side without the other shifts every later read.
     */
    protected LaunchTopicList(Parcel in) {
        this.topicId = in.readString();
        this.topicType = in.readString();
        this.pageSize = in.readInt();
        this.topicCover = in.readString();
        this.topicName = in.readString();
        this.position = in.readInt();
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.type = in.readInt();
        this.subTitle = in.readString();
        this.topicDesc = in.readString();
        this.topicTag = in.readString();
        this.lastTime = in.readLong();
        this.sourcePage = in.readString();
        this.loaded = in.readByte() != 0;
        this.finished = in.readByte() != 0;
        this.canRefresh = in.readByte() != 0;
        // SourceData's class loader is needed to recreate the nested Parcelable; a null written by
        // writeToParcel reads back as null.
        this.sourceData = in.readParcelable(SourceData.class.getClassLoader());
        int size = in.readInt();
        // The map is sized from the count read above; an empty map was written as 0, so the loop
        // below reads nothing.
        this.extras = new HashMap<>(size);
        this.channel = in.readString();
        this.trackSource = in.readString();
        this.referer = in.readString();
        this.extraCount = in.readInt();
        // Each pair is read as key then value, in the order writeToParcel wrote them, so the
        // entries come back as they were stored.
        for (int i = 0; i < size; i++) {
            this.extras.put(in.readString(), in.readString());
        }
    }

    /**
     * Required by the Parcelable contract; the system uses it to rebuild single instances and
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<LaunchTopicList> CREATOR = new Parcelable
            .Creator<LaunchTopicList>() {
        @Override
        public LaunchTopicList createFromParcel(Parcel source) {
            return new LaunchTopicList(source);
        }

        @Override
        public LaunchTopicList[] newArray(int size) {
            return new LaunchTopicList[size];
        }
    };
}
