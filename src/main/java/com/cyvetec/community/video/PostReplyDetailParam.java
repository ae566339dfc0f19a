/*
 * Carries the arguments for opening a post reply detail screen: callers chain the setters, then
 * call navigate, which hands this object to the social service found through ARouter. It is
 * Parcelable so it can travel between components, and the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.cyvetec.community.video;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;

/**
 * 要跳转的参数信息
 */
public class PostReplyDetailParam implements Parcelable {
    /**
     * Both IDs stay -1 until their setters are called.
     */
    private long postId = -1;
    private long replyId = -1;
    private String content;
    private int position;

    /**
     * Public and without a setter; callers assign it directly.
     */
    public boolean fromNotification = false;
    private boolean autoFocus;
    private String source; //入口来源

    public PostReplyDetailParam() {
    }

    public PostReplyDetailParam setPostId(long postId) {
        this.postId = postId;
        return this;
    }

    public PostReplyDetailParam setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public PostReplyDetailParam setSource(String source) {
        this.source = source;
        return this;
    }

    public PostReplyDetailParam setReplyId(long replyId) {
        this.replyId = replyId;
        return this;
    }

    public PostReplyDetailParam setContent(String content) {
        this.content = content;
        return this;
    }

    public PostReplyDetailParam setPosition(int position) {
        this.position = position;
        return this;
    }

    public void navigate(Context context) {
        ARouter.getInstance().navigation(IKKBizSocialService.class).openPostReplyDetail(context, this);
    }

    /**
     * Order must match writeToParcel: two longs, a flag byte, a string, an int, a flag byte, a
     * string; any mismatch shifts every later read.
     */
    protected PostReplyDetailParam(Parcel in) {
        postId = in.readLong();
        replyId = in.readLong();
        fromNotification = in.readByte() != 0;
        content = in.readString();
        position = in.readInt();
        autoFocus = in.readByte() != 0;
        source = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(postId);
        dest.writeLong(replyId);
        // Booleans travel as a byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte((byte) (fromNotification ? 1 : 0));
        dest.writeString(content);
        dest.writeInt(position);
        dest.writeByte((byte) (autoFocus ? 1 : 0));
        dest.writeString(source);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are in the parcel.
        return 0;
    }

    public static final Creator<PostReplyDetailParam> CREATOR = new Creator<PostReplyDetailParam>() {
        @Override
        public PostReplyDetailParam createFromParcel(Parcel in) {
            return new PostReplyDetailParam(in);
        }

        @Override
        public PostReplyDetailParam[] newArray(int size) {
            return new PostReplyDetailParam[size];
        }
    };
}
