/*
 * Represents a comment or reply on a comic or feed: the author, the replied-to comment and user,
 * creation time, like data, vote state and whether it was posted as danmu. It is parceled field by
 * field; the constructor and writeToParcel use one fixed order that differs from the field
 * declaration order, with floor, source and favState placed last. User-related getters guard
 * against a missing author or reply user by returning defaults instead of failing. isMySelf asks
 * an account service, found through ARouter, whether the author's id belongs to the current
 * account.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.net.model.BaseModel;

/**
 * 评论实体类
 */
public class Comment extends BaseModel implements Parcelable {

    /**
     * The comment-type pair and the target-type pair both use 0 and 1, so a raw value only makes
     * sense next to the field it came from.
     */
    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_TARGET_COMIC = 0;
    public static final int TYPE_TARGET_FEED = 1;
    /**
     * 评论作为话题讨论 数据来源
     */
    public static final int SOURCE_COMMENT = 0;

    /**
     * 发表的评论作为弹幕 数据来源
     */
    public static final int SOURCE_DANMU = 1;

    /**
     * Values kept in favState, which Gson fills from the "favbury" key.
     */
    public static final int FAV_STATE_DISLIKE = -1;
    public static final int FAV_STATE_NONE = 0;
    public static final int FAV_STATE_LIKE = 1;

    private String replied_comment_id;
    private long comic_id;
    @SerializedName("floor")
    private long floor;
    private String content;
    private long created_at;
    private String created_at_info;
    private long id;
    private CMUser user;
    private boolean is_liked;
    private int likes_count;
    private String likes_count_info;
    private int comment_type; // 评论的类型
    private long replied_user_id;
    private CMUser reply_user;
    private int target_type;
    /**
     * 记录评论是发送话题的评论还是作为弹幕的评论
     * @see {@link #SOURCE_COMMENT} {@link #SOURCE_DANMU}
     */
    @SerializedName("source")
    public int source;
    @SerializedName("favbury")
    private int favState;

    public Comment() {

    }

    /**
     * The read order must match writeToParcel exactly; floor, source and favState come last here
     * even though they are declared earlier.
     */
    protected Comment(Parcel in) {
        this.replied_comment_id = in.readString();
        this.comic_id = in.readLong();

        this.content = in.readString();
        this.created_at = in.readLong();
        this.created_at_info = in.readString();
        this.id = in.readLong();
        // The CMUser class loader lets the nested parcelable be rebuilt; a null user written by
        // writeParcelable reads back as null.
        this.user = in.readParcelable(CMUser.class.getClassLoader());
        this.is_liked = in.readByte() != 0;
        this.likes_count = in.readInt();
        this.likes_count_info = in.readString();
        this.comment_type = in.readInt();
        this.replied_user_id = in.readLong();
        this.reply_user = in.readParcelable(CMUser.class.getClassLoader());
        this.target_type = in.readInt();
        this.floor = in.readLong();
        this.source = in.readInt();
        this.favState = in.readInt();
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    /**
     * Returns the CMUser field through its User supertype; it is null when no reply user is
     * present.
     */
    public User getReply_user() {
        return reply_user;
    }

    public String getReplied_comment_id() {
        return replied_comment_id;
    }

    public void setReplied_comment_id(String replied_comment_id) {
        this.replied_comment_id = replied_comment_id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public long getFloor() {
        return floor;
    }

    public void setFloor(long floor) {
        this.floor = floor;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getCreated_at_info() {
        return created_at_info == null ? "" : created_at_info;
    }

    public void setCreated_at_info(String created_at_info) {
        this.created_at_info = created_at_info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        // Gives -1 when there is no author, so callers can compare ids without a null check.
        return this.user == null ? -1 : this.user.getId();
    }

    public long getReplyUserId() {
        return this.reply_user == null ? -1 : this.reply_user.getId();
    }

    /**
     * Defaults to 0 with no author, while getReplyUserRole defaults to -1 with no reply user.
     */
    public int getUserRole() {
        return this.user == null ? 0 : this.user.getUserRole();
    }

    public int getReplyUserRole() {
        return this.reply_user == null ? -1 : this.reply_user.getUserRole();
    }

    /**
     * Same result as getUserId.
     */
    public long getUsersId() {
        return user == null ? -1 : user.getId();
    }

    public String getUserNickname() {
        // Gives an empty string when there is no author; otherwise returns whatever the user's
        // getNickname returns.
        return user == null ? "" : user.getNickname();
    }

    public String getReplyUserNickName() {
        return reply_user == null ? "" : reply_user.getNickname();
    }

    public boolean is_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getFavState() {
        return favState;
    }

    public void setFavState(int favState) {
        this.favState = favState;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(long likes_count) {
        // The long is narrowed to int, so values beyond int range wrap: 2147483648 is stored as
        // -2147483648.
        this.likes_count = (int) likes_count;
    }

    public String getLikes_count_info() {
        return likes_count_info;
    }

    public void setLikes_count_info(String likes_count_info) {
        this.likes_count_info = likes_count_info;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public long getReplied_user_id() {
        return replied_user_id;
    }

    public void setReplied_user_id(long replied_user_id) {
        this.replied_user_id = replied_user_id;
    }

    /**
     * Returns false when there is no author or no account service is registered. Otherwise it
     * returns the service's isUserValid answer for the author's id.
     */
    public boolean isMySelf() {
        if (user == null) {
            return false;
        }
        // ARouter looks up the service by interface; a null result is handled just below.
        IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountOperation == null) {
            return false;
        }
        return accountOperation.isUserValid(user.getId());
    }

    /**
     * 是否是发送为弹幕
     * @return true:仅供弹幕使用，false:既用于话题讨论*/
    public boolean isDanmu() {
        // Only SOURCE_DANMU counts as danmu; any other value, including the default 0, does not.
        return source == SOURCE_DANMU;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.replied_comment_id);
        dest.writeLong(this.comic_id);

        dest.writeString(this.content);
        dest.writeLong(this.created_at);
        dest.writeString(this.created_at_info);
        dest.writeLong(this.id);
        // writeParcelable also records the object's class so the reader can rebuild it; a null
        // user is written as a null marker.
        dest.writeParcelable(this.user, flags);
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likes_count);
        dest.writeString(this.likes_count_info);
        dest.writeInt(this.comment_type);
        dest.writeLong(this.replied_user_id);
        dest.writeParcelable(this.reply_user, flags);
        dest.writeInt(this.target_type);
        dest.writeLong(this.floor);
        // source and favState close the parcel, matching the last two reads in the constructor.
        dest.writeInt(source);
        dest.writeInt(this.favState);
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
