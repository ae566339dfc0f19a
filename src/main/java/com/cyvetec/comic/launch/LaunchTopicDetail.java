/*
 * Gathers the parameters for a topic detail page and opens the page through the navigation service
 * found via the router. The parameters include the topic id or the topic object itself, sort and
 * paging values, display flags and source data. Callers start from create, chain the fluent
 * setters, then call launch. getTopicId resolves the id from the explicit field first and the
 * attached topic second. All seventeen fields travel through a Parcel, and the constructor reads
 * them in the order writeToParcel writes them.
 */
package com.cyvetec.comic.launch;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.comic.rest.model.MixTopic;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.modularization.provider.IKKNavService;

import java.util.ArrayList;

public class LaunchTopicDetail extends LaunchParam implements Parcelable {

    public static final Creator<LaunchTopicDetail> CREATOR = new Creator<LaunchTopicDetail>() {
        @Override
        public LaunchTopicDetail createFromParcel(Parcel in) {
            return new LaunchTopicDetail(in);
        }

        @Override
        public LaunchTopicDetail[] newArray(int size) {
            return new LaunchTopicDetail[size];
        }
    };
    /**
     * topicId defaults to 0, which getTopicId treats as unset. sortType and lastId default to -1,
     * and enableShare defaults to true.
     */
    private long topicId = 0;
    private int sortType = -1;
    private long lastId = -1;
    private boolean showHeader = false;
    private boolean autoPlay;
    private ArrayList<String> tags;
    private boolean enableShare = true;
    private int pageIndex = 0;
    private boolean isRefreshed;
    private Uri targetUri;

    private SourceData sourceData;
    private int sourceType;

    private Topic topic;
    private MixTopic mixTopic;

    private boolean showComments;
    private boolean showLikes;
    private boolean showShare;

    public LaunchTopicDetail() {
    }

    /**
     * The order matches writeToParcel rather than declaration order, so enableShare is read before
     * tags. tags comes back through createStringArrayList, which returns null when a null list was
     * written.
     */
    protected LaunchTopicDetail(Parcel in) {
        topicId = in.readLong();
        sortType = in.readInt();
        lastId = in.readLong();
        showHeader = in.readByte() != 0;
        autoPlay = in.readByte() != 0;
        enableShare = in.readByte() != 0;
        tags = in.createStringArrayList();
        pageIndex = in.readInt();
        isRefreshed = in.readByte() != 0;
        targetUri = in.readParcelable(Uri.class.getClassLoader());
        sourceData = in.readParcelable(SourceData.class.getClassLoader());
        sourceType = in.readInt();
        topic = in.readParcelable(Topic.class.getClassLoader());
        mixTopic = in.readParcelable(MixTopic.class.getClassLoader());
        showComments = in.readByte() != 0;
        showLikes = in.readByte() != 0;
        showShare = in.readByte() != 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader depends on this exact sequence. Parcelables such as topic and mixTopic can be
        // null and are then written with a null marker.
        dest.writeLong(topicId);
        dest.writeInt(sortType);
        dest.writeLong(lastId);
        dest.writeByte((byte) (showHeader ? 1 : 0));
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeByte((byte) (enableShare ? 1 : 0));
        dest.writeStringList(tags);
        dest.writeInt(pageIndex);
        dest.writeByte((byte) (isRefreshed ? 1 : 0));
        dest.writeParcelable(targetUri, flags);
        dest.writeParcelable(sourceData, flags);
        dest.writeInt(sourceType);
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(mixTopic, flags);
        dest.writeByte((byte) (showComments ? 1 : 0));
        dest.writeByte((byte) (showLikes ? 1 : 0));
        dest.writeByte((byte) (showShare ? 1 : 0));
    }

    /**
     * Same as the public no-arg constructor; every field keeps its default.
     */
    public static LaunchTopicDetail create() {
        return new LaunchTopicDetail();
    }

    public LaunchTopicDetail setTopic(Topic topic) {
        this.topic = topic;
        return this;
    }

    public LaunchTopicDetail setTopicId(long topicId) {
        this.topicId = topicId;
        return this;
    }

    /**
     * A positive explicit id wins; otherwise the attached topic's id is used, and with neither the
     * result is 0. For example, topicId 0 with a topic of id 42 gives 42, topicId 7 gives 7
     * whatever the topic, and topicId -5 with no topic gives 0.
     */
    public long getTopicId() {
        if (topicId > 0) {
            return topicId;
        } else if (topic != null) {
            return topic.getId();
        }
        return 0;
    }

    public LaunchTopicDetail setSortType(int sortType) {
        this.sortType = sortType;
        return this;
    }

    public LaunchTopicDetail setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        return this;
    }

    public LaunchTopicDetail setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public LaunchTopicDetail setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public LaunchTopicDetail setTargetUri(Uri targetUri) {
        this.targetUri = targetUri;
        return this;
    }

    public LaunchTopicDetail setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
        return this;
    }

    public LaunchTopicDetail setShowComments(boolean showComments) {
        this.showComments = showComments;
        return this;
    }

    public LaunchTopicDetail setShowLikes(boolean showLikes) {
        this.showLikes = showLikes;
        return this;
    }

    public LaunchTopicDetail setShowShare(boolean showShare) {
        this.showShare = showShare;
        return this;
    }

    public LaunchTopicDetail setMixTopic(MixTopic mixTopic) {
        this.mixTopic = mixTopic;
        return this;
    }

    /**
     * Accepts either kind of topic as a plain Parcelable. Null and any type other than Topic or
     * MixTopic are ignored, and setting one kind does not clear an existing value of the other.
     */
    public LaunchTopicDetail setTopicOrMix(Parcelable data) {
        if (data != null) {
            if (data instanceof Topic) {
                setTopic((Topic) data);
            } else if (data instanceof MixTopic) {
                setMixTopic((MixTopic) data);
            }
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 跳转到专题详情页面
     *
     * @param context 跳转上下文
     */
    public void launch(Context context) {
        // A null context returns at once, and a missing navigation service also ends the call, so
        // in both cases nothing opens and nothing is reported.
        if (context == null) {
            return;
        }
        IKKNavService kkNavService = ARouter.getInstance().navigation(IKKNavService.class);
        if (kkNavService != null) {
            kkNavService.openTopicDetail(context, this);
        }
    }

}
