/*
 * Describes one module of a discovery feed as Gson decodes it. That covers its layout code
 * (item_type), its tap target (action, action_type), its title and guide text, and the MixTopic or
 * Banner lists it shows. The style field is compared against single-bit constants, and getters
 * supply fallbacks for a missing title or guide text. Every field is written to and read from a
 * Parcel in one fixed order so the object can pass between Android components. The topic list, the
 * banner list and the comic collection go through their own classes' Parcelable code.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.model.comment.R;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class MixFindInfo extends BaseModel implements Parcelable {

    /**
     * The ITEM_TYPE codes in this class cover 1 through 23, each used exactly once, so a new
     * layout needs an unused number.
     */
    public static final int ITEM_TYPE_BANNER_VIEW_PAGER = 1;
    public static final int ITEM_TYPE_SEARCH_CATEGORY = 8; //分类导航

    public static final int ITEM_TYPE_GUESS_LIKE = 19; //猜你喜欢

    /*Item Type:6 Two banner*/
    public static final int ITEM_TYPE_ONE_BANNER = 7;
    public static final int ITEM_TYPE_TWO_BANNER = 6;
    public static final int ITEM_TYPE_FOUR_HORIZONTAL_BANNER = 13;
    public static final int ITEM_TYPE_FOUR_RECOMMEND_TOPIC = 14;

    /*Item Type: 3 three type comic */
    public static final int ITEM_TYPE_THREE_TOPIC = 3;
    public static final int ITEM_TYPE_IMAGE_TEXT_TOPIC = 5;
    public static final int ITEM_TYPE_SIX_TOPIC = 4;

    public static final int ITEM_TYPE_MALL_ENTRY = 10;

    public static final int ITEM_TYPE_TWO_VERTICAL_TOPIC = 9;
    public static final int ITEM_TYPE_THREE_VERTICAL_TOPIC = 17;
    public static final int ITEM_TYPE_FOUR_VERTICAL_IMAGE_TOPIC = 16;
    public static final int ITEM_TYPE_VERTICAL_RECOMMEND_SQUARE_4 = 18;

    public static final int ITEM_TYPE_TOPIC_LIST = 15;

    /**
     * 专区
     */
    public static final int ITEM_TYPE_SPECIAL_BANNER = 12;

    public static final int ITEM_TYPE_GOODS_DETAIL = 11;

    public static final int ITEM_TYPE_TIME_AXIS = 20;

    /**
     * The ACTION_TYPE codes reuse the numbers 9 and 10, which also appear among the item-type
     * codes; they belong with action_type, not item_type.
     */
    public static final int ACTION_TYPE_CATEGORY = 9;
    public static final int ACTION_TYPE_TOPIC_LIST = 10;

    public static final int ITEM_TYPE_RANK_BY_WEEK = 2;

    /**
     * 通用模块样式
     */
    public static final int SHOW_STYLE_COMMON = 0b00000010;
    /**
     * 带个人样式的专用模块
     */
    public static final int SHOW_STYLE_SPECIAL = 0b00000001;

    /**
     * 会员模块
     */
    public static final int SHOW_STYLE_MEMBER_NEW = 0b00000100;

    /**
     * The value 3 sets both the special and the common bit. The style checks below use equality,
     * not bit tests, so a style of 3 makes isSpecialStyle, isCommonStyle and isMemberStyle all
     * return false.
     */
    public static final int SHOW_STYLE_43000 = 0b00000011;

    public static final int ITEM_TYPE_COMIC_COLLECTION = 21;

    public static final int ITEM_TYPE_VIP_BANNER = 22;

    public static final int ITEM_TYPE_VIP_FREE = 23;

    /**
     * Fields without SerializedName take their JSON keys from the field names, so renaming action,
     * title, more_flag, item_type, action_type, topics or banners changes the keys Gson reads.
     */
    private String action;

    private String title;

    private boolean more_flag;

    private int item_type;

    private int action_type;

    private List<MixTopic> topics;

    private List<Banner> banners;

    /**
     * 样式（0x0000 0001 特殊样式）（0x0000 0010 常规样式）(0x0000 0100 会员新样式)
     */
    @SerializedName("style")
    private int mStyle;

    /**
     * 没有更多数据的默认文案
     */
    @SerializedName("guide_text")
    private String mGuideText;

    /**
     * 颜色
     */
    @SerializedName("bg_color")
    private String bgColor;

    /**
     * 默认Banner展示位置
     */
    @SerializedName("now_index")
    private int nowIndex;

    /**
     * 是否显示登录
     */
    @SerializedName("show_login_view")
    private boolean isShowLoginView;

    /**
     * 模块Id
     */
    @SerializedName("discovery_module_id")
    private int discoveryModuleId;

    @SerializedName("comic_collection_info")
    private ComicCollectionInfo comicCollectionInfo;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null: a missing title becomes the empty string, while getTitle still returns
     * the raw value.
     */
    public String getTitleSafely() {
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMore_flag() {
        return more_flag;
    }

    public void setMore_flag(boolean more_flag) {
        this.more_flag = more_flag;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public List<MixTopic> getTopics() {
        return topics;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String mColor) {
        this.bgColor = mColor;
    }

    public void setTopics(List<MixTopic> topics) {
        this.topics = topics;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public int getStyle() {
        return mStyle;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

    /**
     * Exact comparison: a style of 1 counts as special, but 3, which also has that bit set, does
     * not.
     */
    public boolean isSpecialStyle() {
        return mStyle == SHOW_STYLE_SPECIAL;
    }

    public boolean isMemberStyle() {
        return mStyle == SHOW_STYLE_MEMBER_NEW;
    }


    public boolean isCommonStyle() {
        return mStyle == SHOW_STYLE_COMMON;
    }

    public String getGuide_text() {
        // When the guide text is null or empty, it falls back to the exchange_load_more string
        // resource, looked up through UIUtil on each call. The stored field stays as it was, so
        // parceling keeps the raw value.
        return TextUtils.isEmpty(mGuideText) ? UIUtil.getStringById(R.string.exchange_load_more) : mGuideText;
    }

    public void setGuide_text(String guide_text) {
        mGuideText = guide_text;
    }

    public int getNowIndex() {
        return nowIndex;
    }

    public void setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
    }

    public boolean isShowLoginView() {
        return isShowLoginView;
    }

    public void setShowLoginView(boolean showLoginView) {
        isShowLoginView = showLoginView;
    }

    public int getDiscoveryModuleId() {
        return discoveryModuleId;
    }

    public void setDiscoveryModuleId(int discoveryModuleId) {
        this.discoveryModuleId = discoveryModuleId;
    }

    public ComicCollectionInfo getComicCollectionInfo() {
        return comicCollectionInfo;
    }

    public void setComicCollectionInfo(ComicCollectionInfo comicCollectionInfo) {
        this.comicCollectionInfo = comicCollectionInfo;
    }

    public MixFindInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them. The topic and banner lists come
     * back as ArrayLists built through the MixTopic and Banner creators, or as null if null was
     * written.
     */
    protected MixFindInfo(Parcel in) {
        this.action = in.readString();
        this.title = in.readString();
        this.more_flag = in.readByte() != 0;
        this.item_type = in.readInt();
        this.action_type = in.readInt();
        this.topics = in.createTypedArrayList(MixTopic.CREATOR);
        this.banners = in.createTypedArrayList(Banner.CREATOR);
        this.mStyle = in.readInt();
        this.mGuideText = in.readString();
        this.bgColor = in.readString();
        this.nowIndex = in.readInt();
        // The writer stores 1 or 0, so comparing with 1 gives the same result as the != 0 test
        // used for more_flag.
        this.isShowLoginView = in.readByte() == 1;
        this.discoveryModuleId = in.readInt();
        this.comicCollectionInfo = in.readParcelable(ComicCollectionInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names and the reader relies only on sequence, so any field added
        // here must be added at the same position in the Parcel constructor.
        dest.writeString(this.action);
        dest.writeString(this.title);
        dest.writeByte(this.more_flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.item_type);
        dest.writeInt(this.action_type);
        dest.writeTypedList(this.topics);
        dest.writeTypedList(this.banners);
        dest.writeInt(this.mStyle);
        dest.writeString(this.mGuideText);
        dest.writeString(this.bgColor);
        dest.writeInt(this.nowIndex);
        dest.writeByte((byte) (isShowLoginView ? 1 : 0));
        dest.writeInt(this.discoveryModuleId);
        // comicCollectionInfo is written last and may be null; writeParcelable records the null so
        // readParcelable returns null.
        dest.writeParcelable(this.comicCollectionInfo, flags);
    }

    /**
     * The framework uses this creator to rebuild MixFindInfo objects from a Parcel, including
     * those nested in other parcelled data.
     */
    public static final Parcelable.Creator<MixFindInfo> CREATOR = new Parcelable.Creator<MixFindInfo>() {
        @Override
        public MixFindInfo createFromParcel(Parcel source) {
            return new MixFindInfo(source);
        }

        @Override
        public MixFindInfo[] newArray(int size) {
            return new MixFindInfo[size];
        }
    };
}
