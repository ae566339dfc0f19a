/*
 * Holds one danmu (a bullet comment) as read from JSON fields and passed between components as a
 * Parcelable, along with transient on-screen layout state. Playback speed, opacity and the emoji
 * filter are static fields, so one setting applies to every instance at once. calculatePos turns a
 * point into a clamped top-left vertex, a centre point and a hit rectangle for touch handling. It
 * must run before _leftVertex, _convertX, _convertY or _rect are read, because they stay null or
 * zero until then. Equality and hashing use the id alone, while natural ordering follows the like
 * count.
 */
package com.cyvetec.danmu.model;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Danmu implements Parcelable, IKeepWholeClass, Comparable<Danmu> {


    private static final String TAG = "Danmu";

    public static final int DEFAULT_TWO = 2;

    public static final int COMPATIBLE_VISIBLE_PX = 5; // 漫画详情&长图支持部分可见的时候，适当放宽可见范围的像素值

    public static final int DANMU_PADDING = 32;

    /**
     * Defaults to -1 and is not written to the parcel, so a parcelled copy comes back with -1.
     */
    public int viewType = -1;

    @SerializedName("danmu_id")
    public String danmuId;

    @SerializedName("user")
    public User user;

    @SerializedName("content")
    public String content;


    @SerializedName("x_position")
    public float xPosition;


    @SerializedName("y_position")
    public float yPosition;

    @SerializedName("stay_time")
    public float stayTime = 1;

    @SerializedName("use_stay_time")
    public boolean useStayTime;

    /**
     * Static, so it is shared by every instance; it is changed through setDanmuSpeed and is not
     * written to the parcel.
     */
    @SerializedName("speed")
    public static float speed = 1f; // 本地播放速度设置

    /**
     * Holds the 0-255 value produced by setColorAlpha, not the raw setting passed to it; 153 is
     * used until that method is called.
     */
    @SerializedName("alpha")
    public static int colorAlpha = 153;// 本地透明度设置 0-255

    @SerializedName("noemoji")
    public static boolean danmuNoEmoji = false;

    @SerializedName("extend_coefficient")
    public float extendCoefficient = 1; // 展示时间延长等级

    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("like_count")
    public long likeCount;

    @SerializedName("danmu_type")
    public int danmuType = 0;  // 0:普通弹幕 1:初始弹幕（目前只有作者初始弹幕）

    @SerializedName("bubble_id")
    public int bubbleId; // 泡泡ID

    @SerializedName("extra_type")
    public int extraType; // 1：精选弹幕

    public transient boolean _isLiked;

    public transient boolean _isDisdain;

    public transient PointF _leftVertex; // 弹幕的左上角。

    public transient float _convertX;

    public transient float _convertY;

    public transient boolean inImageVisibleRect = true; // 标识弹幕是否在图片可见区域

    public transient Rect _rect; // 根据弹幕左上角算出的RECT 用于touch事件计算

    public transient boolean fake;

    private static Pattern EMOJI_PATTERN = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"); //过滤emoji


    public Danmu() {
    }

    public static void setDanmuSpeed(float speed) {
        Danmu.speed = speed;
    }

    public static void setColorAlpha(int colorAlpha) {
        // Maps the setting to 0-255 by adding 10, scaling by 2.55 and truncating: 0 gives 25, 40
        // gives 127 and 90 gives 255, while inputs above 90 give more than 255.
        Danmu.colorAlpha = (int) ((colorAlpha + 10) * 2.55f);
    }

    public static void setDanmuNoEmoji(boolean danmuNoEmoji) {
        Danmu.danmuNoEmoji = danmuNoEmoji;
    }

    /**
     * Lays the bubble out around a point by shifting it up by half the height and left by padding,
     * so the point ends up at the bubble centre. With isCheckBounds the top is kept between 0 and
     * danmuWidth - height - 1. With isCheckBounds or a best danmu, the left edge is kept between 0
     * and width - 2 * padding - 1.
     */
    public void calculatePos(int width, int danmuWidth, int height, float padding
            , float x, float y, boolean isCheckBounds) {

        // Integer division, so an odd height drops its half pixel: height 41 shifts by 20.
        int moveStep1 = height / DEFAULT_TWO;
        float orientationY = y - moveStep1;
        if (isCheckBounds) {
            // Example: with danmuWidth 500, height 40 and y 600, the top becomes 580, which is
            // above 460 and is set to 459; y 10 gives -10, which is clamped to 0 below.
            if (orientationY > danmuWidth - height) {
                orientationY = danmuWidth - height - 1;
            }

            if (orientationY < 0) {
                orientationY = 0;
            }
        }
        float orientationX = x - padding;

        // Best danmu get horizontal clamping even when bounds checking is off. Example: with width
        // 1000, padding 50 and x 980, the left edge is 930, which is above 900, so it becomes 899.
        if (isCheckBounds || isBestDanmu()) {
            if (orientationX > width - padding * 2.0) {  //start_x > =0
                orientationX = (float) (width - padding * 2.0 - 1);
            }

            if (orientationX < 0) {
                orientationX = 0;
            }
        }

        _leftVertex = new PointF(orientationX, orientationY);

        // Centre point: with a left edge of 899 and padding 50, _convertX is 949; _convertY adds
        // height / 2 using integer division.
        _convertX = (float) (orientationX + (double) padding);
        _convertY = (float) ((double) orientationY + height / 2);

        // The hit box is 2 * padding wide and height tall, measured from the vertex, so touch
        // checks that read _rect depend on calculatePos having run.
        _rect = new Rect((int) orientationX, (int) orientationY
                , (int) (orientationX + padding * 2.0), (int) ((double) orientationY + height));
    }

    /**
     * 头像是否显示
     */
    public boolean isAvatarShow() {
        // 泡泡类型不显示发布者头像
        return user != null && user.isAuthor()
                && !TextUtils.isEmpty(user.avatarUrl)
                && bubbleId == 0
                || danmuType == 1;
    }


    // 部分可见
    public boolean isInImageVisibleRect() {
        return inImageVisibleRect;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    /**
     * Only extraType 1 counts, and this also turns on horizontal clamping in calculatePos.
     */
    public boolean isBestDanmu() {
        return extraType == 1;
    }

    public static class User implements Parcelable {
        @SerializedName("id")
        public long userId;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("user_role")
        public String userRole;
        @SerializedName("nickname")
        public String nickname;

        public boolean isAuthor() {
            // An exact match against "author" is required, so a null role is never the author.
            return TextUtils.equals("author", userRole);
        }

        public void setAuthor(boolean isAuthor) {
            // Passing false leaves the current role in place rather than clearing it.
            if (isAuthor) {
                this.userRole = "author";
            }
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the User(Parcel) constructor field for field.
            dest.writeLong(this.userId);
            dest.writeString(this.avatarUrl);
            dest.writeString(this.userRole);
            dest.writeString(this.nickname);
        }

        public User() {
        }

        protected User(Parcel in) {
            this.userId = in.readLong();
            this.avatarUrl = in.readString();
            this.userRole = in.readString();
            this.nickname = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    @Override
    public String toString() {
        return "Danmu{" +
                "danmuId='" + danmuId + '\'' +
                ", user=" + user +
                ", content='" + content + '\'' +
                ", xPosition=" + xPosition +
                ", yPosition=" + yPosition +
                ", stayTime=" + stayTime +
                ", speed=" + speed +
                ", coloralpha=" + colorAlpha +
                ", noemoji=" + danmuNoEmoji +
                ", extendCoefficient=" + extendCoefficient +
                ", createdAt=" + createdAt +
                ", likeCount=" + likeCount +
                ", _isLiked=" + _isLiked +
                ", _isDisdain=" + _isDisdain +
                ", danmuType=" + danmuType +
                ", _leftVertex=" + _leftVertex +
                ", _convertX=" + _convertX +
                ", _convertY=" + _convertY +
                ",extraType=" + extraType +
                ",useStayTime=" + useStayTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Danmu danmu = (Danmu) o;

        // Identity is the id alone: two objects with the same id but different content, position
        // or fake flag are equal, and hashCode follows the same rule.
        return danmuId.equals(danmu.danmuId);

    }

    @Override
    public int hashCode() {
        return danmuId.hashCode();
    }

    @Override
    public int compareTo(Danmu o) {
        // Sorts ascending by likeCount, so the least liked come first; equal counts compare as 0
        // even when the ids differ.
        return likeCount == o.likeCount ? 0 : likeCount > o.likeCount ? 1 : -1;
    }

    public boolean isSelf() {
        // The account service is looked up through the router on every call. Without that service,
        // or without a user on the danmu, the danmu is not treated as the user's own.
        IKKAccountDataProvider accountService = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
        if (accountService == null) {
            return false;
        }
        return user != null && accountService.getUserId() == user.userId;
    }

    public boolean hasEmoji() {
        // find() succeeds on the first code point in either supplementary range or in U+2600 to
        // U+27FF, so a single such symbol anywhere in the content is enough.
        Matcher matcher = EMOJI_PATTERN.matcher(content);
        return matcher.find();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must mirror Danmu(Parcel); viewType, the transient layout state and the
        // static settings are left out, so a restored copy needs calculatePos again.
        dest.writeString(this.danmuId);
        // The user is written as a nested Parcelable and read back with User's class loader in the
        // constructor.
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.content);
        dest.writeFloat(this.xPosition);
        dest.writeFloat(this.yPosition);
        dest.writeFloat(this.stayTime);
        dest.writeFloat(this.extendCoefficient);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.likeCount);
        dest.writeInt(this.danmuType);
        dest.writeInt(this.bubbleId);
        dest.writeInt(this.extraType);
        // A boolean is written as a single byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.useStayTime ? (byte) 1 : (byte) 0);
    }

    protected Danmu(Parcel in) {
        this.danmuId = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.content = in.readString();
        this.xPosition = in.readFloat();
        this.yPosition = in.readFloat();
        this.stayTime = in.readFloat();
        this.extendCoefficient = in.readFloat();
        this.createdAt = in.readLong();
        this.likeCount = in.readLong();
        this.danmuType = in.readInt();
        this.bubbleId = in.readInt();
        this.extraType = in.readInt();
        this.useStayTime = in.readByte() != 0;
    }

    public static final Creator<Danmu> CREATOR = new Creator<Danmu>() {
        @Override
        public Danmu createFromParcel(Parcel source) {
            return new Danmu(source);
        }

        @Override
        public Danmu[] newArray(int size) {
            return new Danmu[size];
        }
    };
}
