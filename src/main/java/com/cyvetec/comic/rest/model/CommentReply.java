/*
 * Gson-mapped record of one comment or reply and the entity it targets, which can travel between
 * Android components as a Parcel. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order, and each nested class keeps the same rule for its own fields. Helper
 * getters pull out the id of this reply's own social or comic comment, or of the comment it
 * answers. They turn String ids into long values and fall back to -1, or to an empty string for
 * the String forms.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.community.bean.local.CMUser;
import com.cyvetec.community.bean.local.PostContentItem;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CommentReply extends BaseModel implements Parcelable {

    public static final int COMMENT_ON_POST = 0;
    public static final int COMMENT_ON_REPLY_POST = 1;
    public static final int COMMENT_ON_COMMENT_REPLY = 2;

    public static final int TYPE_TARGET_COMIC = 0;
    public static final int TYPE_TARGET_BANNER = 6;
    public static final int TYPE_TARGET_NOVEL = 12;

    @SerializedName("likes_count")
    public long likeCount;//点赞数

    /**
     * Display text for the like count; it comes in next to the raw number and is never derived
     * from it here.
     */
    @SerializedName("likes_count_info")
    public String likeCountInfo;

    @SerializedName("is_liked")
    public boolean isLike;//是否点赞

    @SerializedName("target_id")
    public String targetId; // 目标实体id

    @SerializedName("target_type")
    public int targetType;// 实体类型

    @SerializedName("comment_type")
    public int commentType;

    @SerializedName("biz_type")
    public int bizType;

    @SerializedName("created_at")
    public long createdAt;// 创建时间

    @SerializedName("created_at_info")
    public String createdAtInfo;// 创建时间的信息

    @SerializedName("social_comment")
    public SocialComment socialComment;// 灌水

    @SerializedName("user")
    public User user;// 发表评论的用户实体

    @SerializedName("target_comment")
    public TargetComment targetComment;// 目标的评论

    @SerializedName("target_comic")
    public Banner targetComic;

    @SerializedName("target_post")
    public TargetPost targetPost; //目标的帖子

    @SerializedName("target_novel")
    public TargetNovel targetNovel; //目标的小说

    @SerializedName("comic_comment")
    public ComicComment comicComment; // 漫画评论

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. A Parcel holds no field names,
     * so each read must match its write in type and position, and a new field has to go in at the
     * same spot in both methods.
     */
    protected CommentReply(Parcel in) {
        likeCount = in.readLong();
        likeCountInfo = in.readString();
        // The boolean travels as an int: 1 reads as true, and any other value reads as false.
        isLike = in.readInt() == 1;
        targetId = in.readString();
        targetType = in.readInt();
        commentType = in.readInt();
        bizType = in.readInt();
        createdAt = in.readLong();
        createdAtInfo = in.readString();
        // Nested objects come back through readParcelable, so a nested object written as null
        // reads back as null.
        comicComment = in.readParcelable(ComicComment.class.getClassLoader());
        socialComment = in.readParcelable(SocialComment.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
        targetComment = in.readParcelable(TargetComment.class.getClassLoader());
        targetComic = in.readParcelable(TargetComic.class.getClassLoader());
        targetPost = in.readParcelable(TargetPost.class.getClassLoader());
        targetNovel = in.readParcelable(TargetNovel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the primitives and strings first, then the seven nested objects, in exactly the order
     * the Parcel constructor reads them; flags is passed unchanged to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        dest.writeLong(likeCount);
        dest.writeString(likeCountInfo);
        dest.writeInt(isLike ? 1 : 0);
        dest.writeString(targetId);
        dest.writeInt(targetType);
        dest.writeInt(commentType);
        dest.writeInt(bizType);
        dest.writeLong(createdAt);
        dest.writeString(createdAtInfo);
        dest.writeParcelable(comicComment, flags);
        dest.writeParcelable(socialComment, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(targetComment, flags);
        dest.writeParcelable(targetComic, flags);
        dest.writeParcelable(targetPost, flags);
        dest.writeParcelable(targetNovel, flags);
    }

    /**
     * Returns the numeric id of the social comment this reply targets. For id "1024" it returns
     * 1024, while a missing target, a missing social comment, or an id that is null or not a
     * decimal long such as "abc" all give -1.
     */
    public long getSocailTargetId() {
        //该评论对应社区的灌水
        if (targetComment != null && targetComment.socialComment != null) {
            try {
                return Long.valueOf(targetComment.socialComment.id);
            } catch (Exception e) {
                //Long.valueOf()要求是Long类型,而String可能出现问题
                LogUtil.e("CommentReply", "id not long type");
                // -1 is the shared not-available value, so callers cannot tell a parse failure
                // from an absent target.
                return -1;
            }
        }
        return -1;
    }

    /**
     * Parses socialComment.replyPostId in the same way, giving -1 when socialComment is null or
     * the id does not parse; it reads this reply's own social comment, not the target's.
     */
    public long getSocialPostReplyId() {
        if (null != socialComment) {
            try {
                return Long.valueOf(socialComment.replyPostId);
            } catch (Exception e) {
                //Long.valueOf()要求是Long类型,而String可能出现问题
                LogUtil.e("CommentReply", "id not long type");
                return -1;
            }
        }
        return -1;
    }

    /**
     * Numeric id of the targeted comic comment, with the same -1 fallback; getComicTargetIdString
     * returns the raw string instead.
     */
    public long getComicTargetId() {
        if (null != targetComment && null != targetComment.comicComment) {
            try {
                return Long.valueOf(targetComment.comicComment.id);
            } catch (Exception e) {
                //Long.valueOf()要求是Long类型,而String可能出现问题
                LogUtil.e("CommentReply", "id not long type");
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns "" only when the target or its comic comment is absent; a present comment with a
     * null id yields null, so callers still need a null check.
     */
    public String getComicTargetIdString() {
        if (null != targetComment && null != targetComment.comicComment) {
            return targetComment.comicComment.id;
        }
        return "";
    }

    /**
     * Numeric id of this reply's own social comment; -1 when there is none or its id is not a
     * decimal long, for example "12a".
     */
    public long getSocailContentIdl() {
        //该评论对应自己的灌水ID
        if (null != socialComment) {
            try {
                return Long.valueOf(socialComment.id);
            } catch (Exception e) {
                //Long.valueOf()要求是Long类型,而String可能出现问题
                LogUtil.e("CommentReply", "id not long type");
                return -1;
            }
        }

        return -1;
    }

    /**
     * String form of the same id, without parsing; "" when socialComment is null, otherwise the
     * stored id, which may itself be null.
     */
    public String getSocialContentId() {
        //该评论对应自己的灌水ID
        if (null != socialComment) {
            return socialComment.id;
        }
        return "";
    }

    /**
     * Numeric id of this reply's own comic comment; -1 when it is absent or cannot be parsed.
     */
    public long getComicContentIdl() {
        //该评论对应自己的漫画评论
        if (null != comicComment) {
            try {
                return Long.valueOf(comicComment.id);
            } catch (Exception e) {
                //Long.valueOf()要求是Long类型,而String可能出现问题
                LogUtil.e("CommentReply", "id not long type");
                return -1;
            }
        }

        return -1;
    }

    /**
     * Raw comic comment id, or "" when comicComment is null.
     */
    public String getComicContentId() {
        //该评论对应自己的漫画评论ID
        if (null != comicComment) {
            return comicComment.id;
        }
        return "";
    }

    /**
     * Post targeted by the comment, with its content items, author and summary. Its parcel layout
     * is the typed list first, then author, summary, title, id and type.
     */
    public static class TargetPost implements Parcelable {
        @SerializedName(value = "content_list")
        public List<PostContentItem> postContentItems;
        @SerializedName(value = "author")
        public CMUser author; // 帖子作者
        @SerializedName(value = "summary")
        public String summary; //文字摘要
        @SerializedName(value = "post_title")
        public String postTitle;
        @SerializedName(value = "post_id")
        public long postId;
        @SerializedName(value = "type")
        public int postType; //帖子类型

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList records the list size ahead of the items, and readTypedList uses that
            // size to rebuild the list.
            dest.writeTypedList(postContentItems);
            dest.writeParcelable(author, flags);
            dest.writeString(summary);
            dest.writeString(postTitle);
            dest.writeLong(postId);
            dest.writeInt(postType);
        }

        public static final Creator<TargetPost> CREATOR = new Creator<TargetPost>() {
            @Override
            public TargetPost createFromParcel(Parcel in) {
                return new TargetPost(in);
            }

            @Override
            public TargetPost[] newArray(int size) {
                return new TargetPost[size];
            }
        };

        public TargetPost(Parcel in) {
            // The field has no initializer, so this always creates a fresh list here;
            // readTypedList needs a non-null list to add into.
            if (postContentItems == null) {
                postContentItems = new ArrayList<>();
            }
            in.readTypedList(postContentItems, PostContentItem.CREATOR);
            author = in.readParcelable(CMUser.class.getClassLoader());
            summary = in.readString();
            postTitle = in.readString();
            postId = in.readLong();
            postType = in.readInt();
        }
    }

    public static class TargetComic implements Parcelable {
        public String cover_image_url;
        public long id;
        public String title;
        public String topic_title;
        public String author_avatar_url;

        public TargetComic() {
        }

        private TargetComic(Parcel in) {
            cover_image_url = in.readString();
            id = in.readLong();
            title = in.readString();
            topic_title = in.readString();
            author_avatar_url = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, final int flags) {
            dest.writeString(cover_image_url);
            dest.writeLong(id);
            dest.writeString(title);
            dest.writeString(topic_title);
            dest.writeString(author_avatar_url);

        }

        public static final Parcelable.Creator<TargetComic> CREATOR = new Parcelable.Creator<TargetComic>() {

            @Override
            public TargetComic createFromParcel(Parcel in) {
                return new TargetComic(in);
            }

            @Override
            public TargetComic[] newArray(int size) {
                return new TargetComic[size];
            }

        };
    }

    /**
     * Social comment with its id, rich content items and the id of the discussion it replies to.
     * The ids stay strings, which is why the outer getters parse them.
     */
    public static class SocialComment implements Parcelable {
        @SerializedName("id")
        public String id;
        @SerializedName("content_list")
        public List<PostContentItem> content;
        /**
         * The JSON key is camelCase replyPostId, unlike the snake_case keys used elsewhere in this
         * file.
         */
        @SerializedName("replyPostId")
        public String replyPostId; //回复的讨论Id

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeTypedList(content);
            dest.writeString(replyPostId);
        }

        public static final Creator<SocialComment> CREATOR = new Creator<SocialComment>() {
            @Override
            public SocialComment createFromParcel(Parcel in) {
                return new SocialComment(in);
            }

            @Override
            public SocialComment[] newArray(int size) {
                return new SocialComment[size];
            }
        };

        public SocialComment(Parcel in) {
            id = in.readString();
            // As in TargetPost, the list is always null at this point and is created so
            // readTypedList has a list to fill. The read order id, content, replyPostId matches
            // writeToParcel.
            if (content == null) {
                content = new ArrayList<>();
            }
            in.readTypedList(content, PostContentItem.CREATOR);
            replyPostId = in.readString();

        }
    }

    /**
     * Comic comment holding only its string id and its text content.
     */
    public static class ComicComment implements Parcelable {
        //漫画评论
        @SerializedName("id")
        public String id;
        @SerializedName("content")
        public String content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(content);
        }

        public static final Creator<ComicComment> CREATOR = new Creator<ComicComment>() {
            @Override
            public ComicComment createFromParcel(Parcel in) {
                return new ComicComment(in);
            }

            @Override
            public ComicComment[] newArray(int size) {
                return new ComicComment[size];
            }
        };

        public ComicComment(Parcel in) {
            id = in.readString();
            content = in.readString();
        }
    }

    /**
     * Comment that this reply answers. It holds a numeric id, an optional comic comment and social
     * comment, the users on both ends, and a deleted flag.
     */
    public static class TargetComment implements Parcelable {
        @SerializedName("id")
        public long id;

        @SerializedName("comic_comment")
        public ComicComment comicComment;// 目标漫画评论

        @SerializedName("social_comment")
        public SocialComment socialComment;// 目标灌水

        /**
         * The JSON key is _deleted.
         */
        @SerializedName("_deleted")
        public boolean is_deleted;// 是否已删除

        @SerializedName("from_user")
        public User fromUser;// 发表评论的用户实体

        @SerializedName("to_user")
        public User toUser;// 回复的用户实体

        protected TargetComment(Parcel in) {
            id = in.readLong();
            comicComment = in.readParcelable(ComicComment.class.getClassLoader());
            socialComment = in.readParcelable(SocialComment.class.getClassLoader());
            // The deleted flag travels as one byte, written as 1 or 0 and read back as true for
            // any non-zero byte.
            is_deleted = in.readByte() != 0;
            fromUser = in.readParcelable(User.class.getClassLoader());
            toUser = in.readParcelable(User.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeParcelable(comicComment, flags);
            dest.writeParcelable(socialComment, flags);
            dest.writeByte((byte) (is_deleted ? 1 : 0));
            dest.writeParcelable(fromUser, flags);
            dest.writeParcelable(toUser, flags);
        }

        public static final Creator<TargetComment> CREATOR = new Creator<TargetComment>() {
            @Override
            public TargetComment createFromParcel(Parcel in) {
                return new TargetComment(in);
            }

            @Override
            public TargetComment[] newArray(int size) {
                return new TargetComment[size];
            }
        };
    }

    public static class TargetNovel implements Parcelable {
        @SerializedName("novel_id")
        public long novelId;

        @SerializedName("novel_name")
        public String novelName;

        @SerializedName("novel_chapter_id")
        public long novelChapterId;

        @SerializedName("novel_chapter_name")
        public String novelChapterName;

        @SerializedName("cover_image_url")
        public String coverImageUrl;

        @SerializedName("target_novel_chapter_url")
        public String targetNovelChapterUrl;

        /**
         * Reads the chapter id and name before the novel id and name, unlike the declaration
         * order. writeToParcel uses the same order, so both must change together.
         */
        protected TargetNovel(Parcel in) {
            novelChapterId = in.readLong();
            novelChapterName = in.readString();
            novelId = in.readLong();
            novelName = in.readString();
            coverImageUrl = in.readString();
            targetNovelChapterUrl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(novelChapterId);
            dest.writeString(novelChapterName);
            dest.writeLong(novelId);
            dest.writeString(novelName);
            dest.writeString(coverImageUrl);
            dest.writeString(targetNovelChapterUrl);
        }

        public static final Creator<TargetNovel> CREATOR = new Creator<TargetNovel>() {
            @Override
            public TargetNovel createFromParcel(Parcel in) {
                return new TargetNovel(in);
            }

            @Override
            public TargetNovel[] newArray(int size) {
                return new TargetNovel[size];
            }
        };
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild CommentReply
     * objects, including when a parent parcel reads one through readParcelable.
     */
    public static final Creator<CommentReply> CREATOR = new Creator<CommentReply>() {
        @Override
        public CommentReply createFromParcel(Parcel source) {
            return new CommentReply(source);
        }

        @Override
        public CommentReply[] newArray(int size) {
            return new CommentReply[size];
        }
    };
}
