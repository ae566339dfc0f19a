/*
 * Collects the settings for a comment editor and opens it: the comic id, draft content, title,
 * hint, length limit, reply parent and submit flags. create sets comicId and content on a new
 * instance, and further fluent setters add the rest. launch then passes the object to the comment
 * service found through the router. The object is Parcelable, and its Parcel constructor and
 * writeToParcel share one field order covering all thirteen fields.
 */
package com.cyvetec.comic.launch;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.library.client.comment.api.provider.external.IKKCommentApiExternalService;

public class LaunchCommentEdit extends LaunchParam implements Parcelable {

    public static final Creator<LaunchCommentEdit> CREATOR = new Creator<LaunchCommentEdit>() {
        @Override
        public LaunchCommentEdit createFromParcel(Parcel in) {
            return new LaunchCommentEdit(in);
        }

        @Override
        public LaunchCommentEdit[] newArray(int size) {
            return new LaunchCommentEdit[size];
        }
    };
    private long comicId;
    private String content;
    private String title;
    private boolean isPrivate;
    private boolean hideInput = false;
    private String hint = "";
    private long parentId;
    private int maxLength;
    /**
     * Some defaults differ from Java's zero values: enableSubmit is true and hint is empty.
     * comicDetail stays null until setComicDetail is called.
     */
    private boolean enableSubmit = true;
    private String source;
    private boolean allowReply;
    private boolean isEdited;
    private ComicDetailResponse comicDetail = null;

    /**
     * This is the only way for callers to get an instance, since the no-arg constructor is
     * private. parentId and maxLength stay 0 and the booleans keep their field defaults.
     */
    public static LaunchCommentEdit create(long comicId, String content) {
        return new LaunchCommentEdit().setComicId(comicId).setContent(content);
    }

    private LaunchCommentEdit() {
    }

    /**
     * Order must match writeToParcel.
     */
    protected LaunchCommentEdit(Parcel in) {
        // The field order here differs from declaration order (source comes before maxLength,
        // isEdited before parentId) but matches writeToParcel, which is what the Parcel contract
        // relies on. The comic detail is read last with its own class loader, so a null written by
        // the writer comes back as null.
        comicId = in.readLong();
        content = in.readString();
        title = in.readString();
        isPrivate = in.readByte() != 0;
        hideInput = in.readByte() != 0;
        hint = in.readString();
        source = in.readString();
        maxLength = in.readInt();
        enableSubmit = in.readByte() != 0;
        isEdited = in.readByte() != 0;
        parentId = in.readLong();
        allowReply = in.readByte() != 0;
        comicDetail = in.readParcelable(ComicDetailResponse.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(comicId);
        dest.writeString(content);
        dest.writeString(title);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        dest.writeByte((byte) (hideInput ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(source);
        dest.writeInt(maxLength);
        dest.writeByte((byte) (enableSubmit ? 1 : 0));
        dest.writeByte((byte) (isEdited ? 1 : 0));
        dest.writeLong(parentId);
        dest.writeByte((byte) (allowReply ? 1 : 0));
        // comicDetail goes last to mirror the reader. A null comicDetail is written as a null
        // marker and read back as null.
        dest.writeParcelable(comicDetail, 0);
    }

    public long getComicId() {
        return comicId;
    }

    public LaunchCommentEdit setComicId(long comicId) {
        this.comicId = comicId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public LaunchCommentEdit setContent(String content) {
        this.content = content;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LaunchCommentEdit setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public LaunchCommentEdit setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
        return this;
    }

    public long getParentId() {
        return parentId;
    }

    public LaunchCommentEdit setParentId(long parentId) {
        this.parentId = parentId;
        return this;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public LaunchCommentEdit setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public String getSource() {
        return source;
    }

    public LaunchCommentEdit setSource(String source) {
        this.source = source;
        return this;
    }

    public String getHint() {
        return hint;
    }

    public LaunchCommentEdit setEnableSubmit(boolean enableSubmit) {
        this.enableSubmit = enableSubmit;
        return this;
    }

    public boolean isEnableSubmit() {
        return enableSubmit;
    }

    public LaunchCommentEdit setAllowReply(boolean allowReply) {
        this.allowReply = allowReply;
        return this;
    }

    public LaunchCommentEdit setComicDetail(ComicDetailResponse comicDetail) {
        this.comicDetail = comicDetail;
        return this;
    }

    public ComicDetailResponse getComicDetail() {
        return comicDetail;
    }

    public void launch(Context context) {
        // The comment service comes from the router; if none is registered, the call returns
        // without opening anything. No context check is made here, so context validity is left to
        // the service.
        IKKCommentApiExternalService commentService = ARouter.getInstance().navigation(IKKCommentApiExternalService.class);
        if (commentService != null) {
            commentService.launchCommentEdit(context, this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
