/*
 * Models one user profile that arrives as JSON, mapped onto fields by the Gson SerializedName
 * keys, and travels between Android components as a Parcelable. Raw numbers such as userRole,
 * userRoleMask, grade, vipType, gender and followingRelation are kept as received. The query
 * methods turn them into booleans, badge drawable ids, and display or tracking strings.
 * writeToParcel and the Parcel constructor share one field sequence, so the two must change
 * together. Conversion to and from AuthorModel copies only a shared subset of nine profile fields.
 */
package com.cyvetec.library.account.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.R;
import com.cyvetec.library.account.api.util.RawStringJsonAdapter;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class User extends BaseModel implements Parcelable {
    //性别
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Values compared against userRole: 1 marks an author account in isAuthor and 12 a business
     * account in isFirmUser.
     */
    public static final int AuthorAccount = 1;
    public static final int BizAccount = 12;

    //Big V类型的用户
    public static final String V_USER = "1";
    //无效的id
    public static final long INVALID_ID = -1L;

    public static final int PUB_FEED_YES = 1;

    public static final int SUBSCRIBE_AUTHOR_YES = 1;
    public static final int SUBSCRIBE_AUTHOR_NO = 0;

    /**
     * Filled from the "user_rating" key and kept apart from userRating below, which reads the
     * "userRating" key; neither is derived from the other, and this one is not carried through
     * writeToParcel, so it reads 0 after a Parcel round trip.
     */
    @SerializedName("user_rating")
    private int personUserRating;

    /**
     * Because the class has a no-arg constructor that Gson calls, this initializer holds when the
     * key is missing from the JSON, so a response without it reports more groups.
     */
    @SerializedName("circles_more_flag")
    private boolean groupMore = true;//用来保存是否有更多圈子

    @SerializedName("user_role_mark")
    private int userRoleMask = 0;

    /**
     * These snake-case names double as the JSON keys, since the fields here carry no
     * SerializedName annotation and Gson then uses the field name.
     */
    private String avatar_url;
    private long id;
    private String nickname;
    @SerializedName("intro")
    private String intro;
    private String weibo;
    private String works;
    private String reg_type;
    private String phone;
    private String wechat;
    private String site;
    private String android_2;
    private String weibo_name;
    //话题
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("topics")
    private String topics;
    //专辑列表
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("comic_video_albums")
    public String compilations;
    private String grade;

    @SerializedName("u_intro")
    private String uintro;
    @SerializedName("recommend_text")
    private String recommendText;

    // 粉丝（关注）数
    @SerializedName("follower_cnt")
    private int followers;
    @SerializedName("reward_honour_title")
    public String rewardHonourTitle;
    // 原样保留的JSON文本
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("reward_extra")
    public String rewardExtra;
    @SerializedName("label_cnt")
    private int followingLabelCount;
    @SerializedName("labels")
    private List<UserLabelModel> userLabelModels;
    @SerializedName("pub_feed")
    private int pubFeed;
    @SerializedName("following_cnt")
    private int followingCnt;
    @SerializedName("back_groud_url")
    private String coverImage;
    @SerializedName("following")
    private boolean following;
    @SerializedName("following_relation")
    private int followingRelation;
    // 性别
    @SerializedName("gender")
    private int gender;
    @SerializedName("birthday")
    String birthday;
    @SerializedName("post_count")
    int postCount;
    @SerializedName("user_role")
    private int userRole;

    @SerializedName("group_count")
    private int groupCount;

    @SerializedName("vip_type")
    private int vipType;

    //原始的头像url
    @SerializedName("origin_avatar_url")
    private String originAvatarUrl;

    @SerializedName("headCharm")
    private HeadCharm headCharm;

    @SerializedName("head_charm_id")
    private long headCharmId;

    @SerializedName("head_charm_url")
    private String headCharmUrl;

    @SerializedName("fav_cnt")
    private int favCount;

    @SerializedName("vip_icon")
    private String vipIcon;

    @SerializedName("is_blocked")
    private boolean blocked;

    @SerializedName("userRating")
    private int userRating;

    @SerializedName("stickyPostCount")
    private int stickyPostCount;

    @SerializedName("compilationCount")
    private int compilationCount;

    @SerializedName("compilationAuthority")
    private boolean compilationAuthority;

    public boolean isHasFavOthers() {
        return hasFavOthers;
    }

    public void setHasFavOthers(boolean hasFavOthers) {
        this.hasFavOthers = hasFavOthers;
    }

    @SerializedName("has_fav_others")
    private boolean hasFavOthers;

    @SerializedName("userTagList")
    private List<UserTag> userTagList;

    @SerializedName("nameplate_image")
    public String nameplateImage;

    @SerializedName("nameplate_id")
    public int nameplateId;

    /**
     * Gives an unparsed user the id INVALID_ID (-1) and blank strings, so the getters for these
     * fields return "" rather than null; fields not listed here, such as topics, coverImage or
     * birthday, stay null and the numeric counts stay 0.
     */
    public User() {
        avatar_url = "";
        id = INVALID_ID;
        nickname = "";
        intro = "";
        weibo = "http://weibo.com/sampleapp";
        works = "";
        reg_type = "";
        phone = "";
        wechat = "";
        site = "";
        android_2 = "";
        weibo_name = "";
        grade = "";
        uintro = "";
        recommendText = "";
        followers = 0;
        rewardHonourTitle = "";
        rewardExtra = "";
    }

    /**
     * Copies the nine fields that toAuthorModel writes back; every other string, including phone
     * and reg_type, is left null here, unlike in the no-arg constructor, and all counts, roles and
     * flags keep their Java defaults.
     */
    public User(AuthorModel model) {
        id = model.getAuthorId();
        avatar_url = model.getAvatarUrl();
        nickname = model.getNickName();
        intro = model.getIntro();
        weibo = model.getWeibo();
        works = model.getWorks();
        grade = model.getGrade();
        uintro = model.getUintro();
        followers = model.getFollowers();
    }

    public String getNameplateImage() {
        return nameplateImage;
    }

    public int getNameplateId() {
        return nameplateId;
    }

    public int getCompilationCount() {
        return compilationCount;
    }

    public void setCompilationCount(int compilationCount) {
        this.compilationCount = compilationCount;
    }

    public boolean isCompilationAuthority() {
        return compilationAuthority;
    }

    public void setCompilationAuthority(boolean compilationAuthority) {
        this.compilationAuthority = compilationAuthority;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Picks the first non-empty text in the order uintro, intro, then the nothing_intro resource;
     * TextUtils.isEmpty treats null and "" alike, so with uintro "" and intro null the resource
     * string is returned.
     */
    public String getDisplayIntro() {
        String introStr = uintro;
        if (TextUtils.isEmpty(introStr)) {
            introStr = intro;
        }
        if (TextUtils.isEmpty(introStr)) {
            introStr = ResourcesUtils.getString(R.string.nothing_intro);
        }
        return introStr;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWorks() {
        return works;
    }

    public String getWechat() {
        return wechat;
    }

    public String getOriginAvatarUrl() {
        return originAvatarUrl;
    }

    public String getSite() {
        return site;
    }

    public String getAndroid() {
        return android_2;
    }

    public String getWeibo_name() {
        return weibo_name;
    }

    public String getTopics() {
        return topics;
    }

    public String getCompilations() {
        return compilations;
    }

    public String getGrade() {
        return grade;
    }

    public String getUintro() {
        return uintro;
    }

    /**
     * Formats the bare uintro into the sign_info_s string resource, without the fallbacks that
     * getDisplayIntro applies.
     */
    public String getintroWithAuthentication() {
        return ResourcesUtils.getFormattedString(R.string.sign_info_s, uintro);
    }

    public int getUserRating() {
        return userRating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public int getFollowingLabelCount() {
        return followingLabelCount;
    }

    public void setFollowingLabelCount(int followingLabelCount) {
        this.followingLabelCount = followingLabelCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public List<UserLabelModel> getUserLabelModels() {
        return userLabelModels;
    }

    public void setUserLabelModels(List<UserLabelModel> userLabelModels) {
        this.userLabelModels = userLabelModels;
    }

    public boolean isGroupMore() {
        return groupMore;
    }

    public void setGroupMore(boolean groupMore) {
        this.groupMore = groupMore;
    }

    public int getFollowingCnt() {
        return followingCnt;
    }

    public void setFollowingCnt(int followingCnt) {
        this.followingCnt = followingCnt;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getFollowingRelation() {
        return followingRelation;
    }

    public void setFollowingRelation(int followingRelation) {
        this.followingRelation = followingRelation;
    }

    /**
     * Gender 0, the value when the JSON lacks the key, and any number other than 1 or 2 fall to
     * the unknown label.
     */
    public String getGenderStr() {
        switch (gender) {
            case GENDER_MALE:
                return ResourcesUtils.getString(R.string.male);
            case GENDER_FEMALE:
                return ResourcesUtils.getString(R.string.female);
            default:
                return ResourcesUtils.getString(R.string.user_profile_gender_unknown);
        }
    }

    public void setUintro(String uintro) {
        this.uintro = uintro;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getPubFeed() {
        return pubFeed;
    }

    public int getGender() {
        return gender;
    }

    public void setPubFeed(int pubFeed) {
        this.pubFeed = pubFeed;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVipIcon(String vipIcon) { this.vipIcon = vipIcon; }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getStickyPostCount() {
        return stickyPostCount;
    }

    public void setStickyPostCount(int stickyPostCount) {
        this.stickyPostCount = stickyPostCount;
    }


    public List<UserTag> getUserTagList() {
        return userTagList;
    }

    /**
     * Writes the same nine fields the AuthorModel constructor reads, so converting a User to
     * AuthorModel and back keeps only those; roles, counts and follow state are not carried.
     */
    public AuthorModel toAuthorModel() {
        AuthorModel authorModel = new AuthorModel();
        authorModel.setAuthorId(this.id);
        authorModel.setAvatarUrl(this.avatar_url);
        authorModel.setNickName(this.nickname);
        authorModel.setIntro(this.intro);
        authorModel.setWeibo(this.weibo);
        authorModel.setWorks(this.works);
        authorModel.setGrade(this.grade);
        authorModel.setUintro(this.uintro);
        authorModel.setFollowers(this.followers);
        return authorModel;
    }

    /**
     * Following holds when followingRelation is 2 or 3 or when the JSON "following" flag is set;
     * setFollowing moves only followingRelation and leaves that flag as parsed.
     */
    public boolean isFollowing() {
        return followingRelation == 2 || followingRelation == 3 || following;
    }

    /**
     * Moves followingRelation between paired states: following turns 1 into 2 and 4 into 3, while
     * unfollowing turns 3 into 4 and 2 into 1. For example, relation 4 with follow true becomes 3,
     * which isFollowing reports as following. Any other value, such as 0, is left as it is.
     */
    public void setFollowing(boolean follow) {
        // 关注状态变化时同步转换followingRelation
        if (follow) {
            if (followingRelation == 1) {
                followingRelation = 2;
            } else if (followingRelation == 4) {
                followingRelation = 3;
            }
        } else {
            if (followingRelation == 3) {
                followingRelation = 4;
            } else if (followingRelation == 2) {
                followingRelation = 1;
            }
        }
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Parcel uses this to rebuild a User through the protected Parcel constructor and to size
     * arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * 是作者或者v
     *
     * @return true or false
     */
    public boolean isV() {
        // True for an old-style grade of "1" or for any positive userRole, so authors (1),
        // business accounts (12) and every other positive role number all count.
        return isVFromOldInterface() || userRole > 0;
    }

    public boolean isFirmUser() {
        return userRole == BizAccount;
    }

    /**
     * 是否是作者
     */
    public boolean isAuthor() {
        return userRole == AuthorAccount;
    }

    /**
     * 旧的V字逻辑
     *
     * @return true or false
     */
    private boolean isVFromOldInterface() {
        // Calling equals on the constant keeps this false rather than throwing when grade is null,
        // as after the AuthorModel constructor receives a null grade.
        return V_USER.equals(grade);
    }

    public void setVip(int vip) {
        this.vipType = vip;
    }

    public boolean isVip() {
        // Any positive vipType counts; 0 and negatives do not.
        return vipType > 0 ? true : false;
    }

    public String getVipIcon() {
        return this.vipIcon;
    }

    public void setUserRole(int role) {
        this.userRole = role;
    }

    public void setUserRoleMask(int roleMask) {
        this.userRoleMask = roleMask;
    }

    /**
     * Maps userRole to a tracking label: 1 and 2 get their own labels, and every other value,
     * including 0, keeps the default ordinary-user label.
     */
    public String getTrackUserType() {
        String userType = "普通用户";
        switch (userRole) {
            case 1:
                userType = "认证作者";
                break;
            case 2:
                userType = "认证达人";
                break;
        }
        return userType;
    }

    /**
     * Same idea as getTrackUserType but with a label for each role from 1 through 11; role 12 and
     * anything else outside that range return the default label.
     */
    public String getVTrackDesc() {
        String vTrackDesc = "普通用户";
        switch (this.userRole) {
            case 1:
                vTrackDesc = "作者";
                break;
            case 2:
                vTrackDesc = "其他";
                break;
            case 3:
                vTrackDesc = "明星";
                break;
            case 4:
                vTrackDesc = "声音";
                break;
            case 5:
                vTrackDesc = "美妆";
                break;
            case 6:
                vTrackDesc = "手绘";
                break;
            case 7:
                vTrackDesc = "coser";
                break;
            case 8:
                vTrackDesc = "游戏";
                break;
            case 9:
                vTrackDesc = "搞笑";
                break;
            case 10:
                vTrackDesc = "帅哥";
                break;
            case 11:
                vTrackDesc = "娱乐";
                break;
        }
        return vTrackDesc;
    }

    public int getComicVDrawableResId() {
        return R.drawable.ic_v_30_40dp;
    }

    /**
     * Chooses a small badge from userRoleMask: 1 gives the V icon, 2 the pink icon and 3 the blue
     * icon, while any other mask returns 0, meaning no drawable; grade is not consulted.
     */
    public int getICVDrawableResId() {
        if (isShowV()) {
            return R.drawable.ic_v_30_40dp;
        } else if (isShowD()) {
            return R.drawable.ic_v_small_pink;
        } else if (isShowAgencyV()) {
            return R.drawable.ic_v_small_blue;
        } else {
            return 0;
        }
    }

    /**
     * Picks a background badge whose size follows level: 1 to 4 select 80dp, 50dp, 30_40dp and
     * 24dp, while 5 and any other level fall back to 30_40dp. The mask is checked in the order 2,
     * 3, then 1, and unlike getICVDrawableResId the V branch also accepts an old-style grade of
     * "1". For example, mask 0, grade "1" and level 2 return bg_ic_v_50dp; with neither, 0 is
     * returned.
     */
    public int getBGVDrawableResId(int level) {
        if (isShowD()) {
            switch (level) {
                case 1:
                    return R.drawable.bg_ic_daren_80dp;
                case 2:
                    return R.drawable.bg_ic_daren_50dp;
                case 3:
                    return R.drawable.bg_ic_daren_30_40dp;
                case 4:
                    return R.drawable.bg_ic_daren_24dp;
                case 5:
                default:
                    return R.drawable.bg_ic_daren_30_40dp;
            }
        } else if (isShowAgencyV()) {
            switch (level) {
                case 1:
                    return R.drawable.bg_ic_agency_80dp;
                case 2:
                    return R.drawable.bg_ic_agency_50dp;
                case 3:
                    return R.drawable.bg_ic_agency_30_40dp;
                case 4:
                    return R.drawable.bg_ic_agency_24dp;
                case 5:
                default:
                    return R.drawable.bg_ic_agency_30_40dp;
            }
        } else if (isShowV() || isVFromOldInterface()) {
            switch (level) {
                case 1:
                    return R.drawable.bg_ic_v_80dp;
                case 2:
                    return R.drawable.bg_ic_v_50dp;
                case 3:
                    return R.drawable.bg_ic_v_30_40dp;
                case 4:
                    return R.drawable.bg_ic_v_24dp;
                case 5:
                default:
                    return R.drawable.bg_ic_v_30_40dp;
            }
        } else {
            return 0;
        }
    }

    /**
     * Medium-size counterpart of getICVDrawableResId, using the same mask order 1, 2, 3 and
     * returning 0 for any other mask.
     */
    public int getSearchICVDrawableResId() {
        if (isShowV()) {
            return R.drawable.ic_v_50dp;
        } else if (isShowD()) {
            return R.drawable.ic_v_mediumic_pink;
        } else if (isShowAgencyV()) {
            return R.drawable.ic_v_medium_blue;
        } else {
            return 0;
        }
    }

    public int getUserRole() {
        return userRole;
    }

    public int getUserRoleMask() {
        return userRoleMask;
    }

    public int getPersonUserRating() {
        return personUserRating;
    }

    /**
     * These three checks read userRoleMask, not userRole, and each mask value selects one badge
     * family.
     */
    private boolean isShowV() {
        return userRoleMask == 1;
    }

    private boolean isShowD() {
        return userRoleMask == 2;
    }

    private boolean isShowAgencyV() {
        return userRoleMask == 3;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Only the exact value PUB_FEED_YES allows publishing; 0 from a missing key, or any other
     * number, does not.
     */
    public boolean canPubFeed() {
        return pubFeed == PUB_FEED_YES;
    }

    public boolean isMyself() {
        // Resolves the account service through ARouter on each call; if no implementation is
        // found, the result is null and the user is treated as not the current one.
        IKKAccountOperation iLoginImpl = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (iLoginImpl == null) {
            return false;
        }
        // The account service decides whether this id belongs to the signed-in user; an unparsed
        // user carries INVALID_ID (-1) here.
        return iLoginImpl.isUserValid(id);
    }

    /**
     * Reads fields in the order writeToParcel writes them. Parcel carries no field names, so
     * inserting, dropping or reordering a read on one side without the other shifts every later
     * value.
     */
    protected User(Parcel in) {
        avatar_url = in.readString();
        id = in.readLong();
        nickname = in.readString();
        weibo = in.readString();
        works = in.readString();
        reg_type = in.readString();
        phone = in.readString();
        wechat = in.readString();
        site = in.readString();
        android_2 = in.readString();
        weibo_name = in.readString();
        topics = in.readString();
        compilations = in.readString();
        grade = in.readString();
        followers = in.readInt();
        followingLabelCount = in.readInt();
        pubFeed = in.readInt();
        // Builds a new list from the entries written by writeTypedList, with
        // UserLabelModel.CREATOR rebuilding each one.
        userLabelModels = in.createTypedArrayList(UserLabelModel.CREATOR);
        groupMore = in.readByte() != 0;
        followingCnt = in.readInt();
        uintro = in.readString();
        intro = in.readString();
        coverImage = in.readString();
        following = in.readByte() != 0;
        followingRelation = in.readInt();
        gender = in.readInt();
        birthday = in.readString();
        postCount = in.readInt();
        userRole = in.readInt();
        userRoleMask = in.readInt();
        groupCount = in.readInt();
        vipType = in.readInt();
        originAvatarUrl = in.readString();
        headCharm = in.readParcelable(HeadCharm.class.getClassLoader());
        headCharmId = in.readLong();
        headCharmUrl = in.readString();
        favCount = in.readInt();
        recommendText = in.readString();
        vipIcon = in.readString();
        blocked = in.readByte() != 0;
        userRating = in.readInt();
        stickyPostCount = in.readInt();
        compilationCount = in.readInt();
        compilationAuthority = in.readByte() != 0;
        hasFavOthers = in.readByte() != 0;
        // readTypedList fills an existing list and needs it non-null; since no initializer sets
        // userTagList, this branch always runs when unparceling.
        if (userTagList == null) {
            userTagList = new ArrayList<UserTag>();
        }
        in.readTypedList(userTagList, UserTag.CREATOR);
        nameplateImage = in.readString();
        nameplateId = in.readInt();
        rewardHonourTitle = in.readString();
        rewardExtra = in.readString();
    }

    public HeadCharm getHeadCharm() {
        return headCharm;
    }

    public void setHeadCharm(HeadCharm headCharm) {
        this.headCharm = headCharm;
    }

    public boolean isPersonalPageHeadCharmValid() {
        // Requires both a positive headCharmId and a non-empty headCharmUrl; the headCharm object
        // is not consulted.
        return headCharmId > 0 && !TextUtils.isEmpty(headCharmUrl);
    }

    public String getHeadCharmUrl() {
        return headCharmUrl;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract the Parcel constructor reads back; adding new fields at the
     * end of both methods keeps the positions of existing ones.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar_url);
        dest.writeLong(id);
        dest.writeString(nickname);
        dest.writeString(weibo);
        dest.writeString(works);
        dest.writeString(reg_type);
        dest.writeString(phone);
        dest.writeString(wechat);
        dest.writeString(site);
        dest.writeString(android_2);
        dest.writeString(weibo_name);
        dest.writeString(topics);
        dest.writeString(compilations);
        dest.writeString(grade);
        dest.writeInt(followers);
        dest.writeInt(followingLabelCount);
        dest.writeInt(pubFeed);
        dest.writeTypedList(userLabelModels);
        dest.writeByte((byte) (groupMore ? 1 : 0));
        dest.writeInt(followingCnt);
        dest.writeString(uintro);
        dest.writeString(intro);
        dest.writeString(coverImage);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeInt(followingRelation);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(postCount);
        dest.writeInt(userRole);
        dest.writeInt(userRoleMask);
        dest.writeInt(groupCount);
        dest.writeInt(vipType);
        dest.writeString(originAvatarUrl);
        dest.writeParcelable(headCharm, flags);
        dest.writeLong(headCharmId);
        dest.writeString(headCharmUrl);
        dest.writeInt(favCount);
        dest.writeString(recommendText);
        dest.writeString(vipIcon);
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeInt(userRating);
        dest.writeInt(stickyPostCount);
        dest.writeInt(compilationCount);
        dest.writeInt(compilationAuthority ? 1 : 0);
        dest.writeInt(hasFavOthers ? 1 : 0);
        dest.writeTypedList(userTagList);
        dest.writeString(nameplateImage);
        dest.writeInt(nameplateId);
        dest.writeString(rewardHonourTitle);
        dest.writeString(rewardExtra);
    }

    /**
     * Carries only id and userRole into the navigation extra; no other profile data is copied.
     */
    public UserExtraInfo toNavExtraUserInfo() {
        UserExtraInfo userInfo = new UserExtraInfo();
        userInfo.setUserId(id);
        userInfo.setUserRole(userRole);
        return userInfo;
    }

    /**
     * Static lookup from a role number to a level label, independent of any instance; roles 1 to 6
     * have labels, and every other value, including 0 and 12, returns the default.
     */
    public static String getUserLevel(int userRole) {
        switch (userRole) {
            case 1:
                return "认证作者";
            case 2:
                return "认证达人";
            case 3:
                return "达人";
            case 4:
                return "mcn达人";
            case 5:
                return "潜在达人";
            case 6:
                return "合作部门达人";
            default:
                return "无";
        }
    }
}
