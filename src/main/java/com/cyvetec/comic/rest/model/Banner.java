/*
 * Carries one banner entry parsed from JSON by Gson, adding goods, display-limit, image, size and
 * tracking fields to the navigation data inherited from AbstractNavActionModel. The inherited type
 * field selects the kind of target: the constructor sets 0, isInnerWeb checks for 1 and isTopic
 * checks for 2. isDynamicImage decides from three limit counters whether the image is shown
 * dynamically. Instances cross Android component boundaries as Parcelables, with the parent's
 * fields written and read before this class's own. equals and hashCode both rest on toString, so
 * that string has to keep every field.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.community.consume.feed.uilist.track.trackModel.CommonContentSocialTrackDataModel;
import com.cyvetec.community.consume.feed.uilist.track.trackModel.ICommonContentSocialTrackDataProtocol;
import com.cyvetec.community.utils.CMConstant;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.navigation.model.AbstractNavActionModel;

public class Banner extends AbstractNavActionModel implements Parcelable,ICommonContentSocialTrackDataProtocol, IKeepWholeClass {
    @SerializedName("good_alias")
    private String goodAlias;
    @SerializedName("good_price")
    private String goodPrice;
    @SerializedName("good_action")
    private String goodAction;
    /**
     * These four fields carry no SerializedName, so Gson matches them by the field name itself,
     * for example the JSON key sub_title, unless the Gson instance sets a naming policy.
     */
    private String sub_title;
    private int chapter_count;
    private String special_list_url;
    @SerializedName("position")
    private int position;

    /**
     * The four limit counters below stay 0 when the JSON omits them, and isDynamicImage treats 0
     * as unset.
     */
    @SerializedName("click_count_limit")
    private int clickCountLimit;
    @SerializedName("loop_count_limit")
    private int loopCountLimit;
    @SerializedName("run_time_limit")
    private int runTimeLimit;
    @SerializedName("cold_boot_count")
    private int coldBootCount;

    @SerializedName("gif_pic")
    private String gifPic;
    @SerializedName("bottom_color")
    private String bottomColor;
    @SerializedName("font_color")
    private String fontColor;
    /**
     * Read from the JSON key shown and exposed through getPopAdPic; it is parceled and printed
     * like the other image fields.
     */
    @SerializedName("pic_ge49500")
    private String popAdPic;


    private String target_subtitle;

    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    @SerializedName("triggerPage")
    private String mTriggerPage;

    @SerializedName("SourceModule")
    private String mSourceModule;

    @SerializedName("TabModuleType")
    private String mTabModuleType;

    /**
     * Gson builds banners through the no-arg constructor, so these initializers run: the target
     * type stays 0 and the activity id stays null when the JSON lacks them.
     */
    @SerializedName("target_type")
    private int mTargetType = 0;
    @SerializedName("activity_id")
    private String mActivityId = null;

    /**
     * A banner parsed without a type value keeps 0, so both isInnerWeb and isTopic return false
     * for it.
     */
    public Banner() {
        type = 0;
    }


    /**
     * 返回是否要图片动态展示
     *
     * @return
     */
    public boolean isDynamicImage() {
        // All three counters must be positive, and loopCountLimit takes no part. For example
        // coldBootCount 3, clickCountLimit 2 and runTimeLimit 0 give false, while 3, 2 and 10 give
        // true.
        if (coldBootCount > 0 && clickCountLimit > 0 && runTimeLimit > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是内部网页
     *
     * @return
     */
    public boolean isInnerWeb() {
        return type == 1;
    }

    /**
     * 获取商品别名
     */
    public String getGoodAlias() {
        return goodAlias;
    }

    /**
     * 设置商品别名
     *
     * @param goodAlias
     */
    public void setGoodAlias(String goodAlias) {
        this.goodAlias = goodAlias;
    }

    /**
     * 获取商品价格
     */
    public String getGoodPrice() {
        return goodPrice;
    }

    /**
     * 设置商品价格
     *
     * @param goodPrice
     */
    public void setGoodPrice(String goodPrice) {
        this.goodPrice = goodPrice;
    }

    public String getGoodAction() {
        return goodAction;
    }

    public void setGoodAction(String goodAction) {
        this.goodAction = goodAction;
    }

    /**
     * 获取副标题
     */
    public String getSubTitle() {
        return sub_title;
    }

    /**
     * 获取章节条数
     * @return
     */
    public int getChapterCount() {
        return chapter_count;
    }

    /**
     * 获取专题列表
     * @return
     */
    public String getSpecialListUrl() {
        return special_list_url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



    public int getClickCountLimit() {
        return clickCountLimit;
    }

    public void setClickCountLimit(int clickCountLimit) {
        this.clickCountLimit = clickCountLimit;
    }

    public int getLoopCountLimit() {
        return loopCountLimit;
    }

    public void setLoopCountLimit(int loopCountLimit) {
        this.loopCountLimit = loopCountLimit;
    }

    public int getRunTimeLimit() {
        return runTimeLimit;
    }

    public void setRunTimeLimit(int runTimeLimit) {
        this.runTimeLimit = runTimeLimit;
    }

    public int getColdBootCount() {
        return coldBootCount;
    }

    public void setColdBootCount(int coldBootCount) {
        this.coldBootCount = coldBootCount;
    }

    public String getGifPic() {
        return gifPic;
    }

    public String getTarget_subtitle() {
        return target_subtitle;
    }

    public void setTarget_subtitle(String target_subtitle) {
        this.target_subtitle = target_subtitle;
    }

    public void setGifPic(String gifPic) {
        this.gifPic = gifPic;
    }

    public String getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(String bottomColor) {
        this.bottomColor = bottomColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }


    /**
     * Returns true whatever the inherited isShowTitle field holds; that field is still printed by
     * toString and so still counts in equals.
     */
    @Override
    public boolean isShowTitle() {
        return true;
    }

    public String getPopAdPic() {
        return popAdPic;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTriggerPage() {
        return mTriggerPage;
    }

    public String getSourceModule() {
        return mSourceModule;
    }

    public String getTabModuleType() {
        return mTabModuleType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTargetType() {
        return mTargetType;
    }

    public String getActivityId(){
        return mActivityId;
    }


    @Override
    public String toString() {
        // equals compares these strings, so any field added to the class or to
        // AbstractNavActionModel must also be added here, and a subclass with fields of its own
        // must print them with this string, or two banners differing only in that field will
        // compare equal.
        return "Banner{" +
                "goodAlias='" + goodAlias + '\'' +
                ", goodPrice='" + goodPrice + '\'' +
                ", goodAction='" + goodAction + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", target_subtitle='" + target_subtitle + '\'' +
                ", chapter_count=" + chapter_count +
                ", special_list_url='" + special_list_url + '\'' +
                ", position=" + position +
                ", clickCountLimit=" + clickCountLimit +
                ", loopCountLimit=" + loopCountLimit +
                ", runTimeLimit=" + runTimeLimit +
                ", coldBootCount=" + coldBootCount +
                ", gifPic='" + gifPic + '\'' +
                ", bottomColor='" + bottomColor + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", popAdPic='" + popAdPic + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", mTriggerPage='" + mTriggerPage + '\'' +
                ", mSourceModule='" + mSourceModule + '\'' +
                ", mTabModuleType='" + mTabModuleType + '\'' +
                ", mTargetType=" + mTargetType +
                ", mActivityId='" + mActivityId + '\'' +
                ", id=" + id +
                ", type=" + type +
                ", actionType=" + actionType +
                ", imageUrl='" + imageUrl + '\'' +
                ", pic='" + pic + '\'' +
                ", targetTitle='" + targetTitle + '\'' +
                ", targetId=" + targetId +
                ", parentTargetId=" + parentTargetId +
                ", targetAppUrl='" + targetAppUrl + '\'' +
                ", targetPackageName='" + targetPackageName + '\'' +
                ", targetWebUrl='" + targetWebUrl + '\'' +
                ", hybridUrl='" + hybridUrl + '\'' +
                ", isNeedShare=" + isNeedShare +
                ", targetTag='" + targetTag + '\'' +
                ", targetString='" + targetString + '\'' +
                ", isShowTitle=" + isShowTitle +
                ", requestId='" + requestId + '\'' +
                ", moduleId=" + moduleId +
                ", moduleType=" + moduleType +
                ", hitParam=" + hitParam +
                '}';
    }

    /**
     * Equality rests on toString, so it covers the fields printed there, this class's and the
     * inherited ones such as id or pic. hashCode rests on the same string, so equal banners
     * land in the same hash bucket.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof is false for null and for objects that are not Banners, so those cases return
        // false before any string is built.
        if (!(object instanceof Banner)) return false;
        Banner banner = (Banner) object;
        // TextUtils.equals compares by content, and both strings are built afresh on every call,
        // so each equals check costs two full toString builds.
        return TextUtils.equals(this.toString(),banner.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Builds a short string of the id, the three counters isDynamicImage checks and both picture
     * URLs. It leaves out the other fields, so two banners can give the same string while
     * differing elsewhere.
     */
    public String toLimit() {
        return "{id: " + id +
                ", coldBootCount: " + coldBootCount +
                ", runTimeLimit: " + runTimeLimit +
                ", clickCountLimit: " + clickCountLimit +
                ", pic: " + pic +
                ", gitPic: " + gifPic +
                "}";
    }

    /**
     * Writes the parent's fields first through super, then this class's fields in a fixed order
     * that the Parcel constructor reads back one for one. Adding, removing or reordering a write
     * without the matching read shifts every later value, so an int could be read where a string
     * was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.goodAlias);
        dest.writeString(this.goodPrice);
        dest.writeString(this.goodAction);
        dest.writeString(this.sub_title);
        dest.writeInt(this.chapter_count);
        dest.writeString(this.special_list_url);
        dest.writeInt(this.position);
        dest.writeInt(this.clickCountLimit);
        dest.writeInt(this.loopCountLimit);
        dest.writeInt(this.runTimeLimit);
        dest.writeInt(this.coldBootCount);
        dest.writeString(this.gifPic);
        dest.writeString(this.bottomColor);
        dest.writeString(this.fontColor);
        dest.writeString(this.popAdPic);
        dest.writeString(this.target_subtitle);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mTriggerPage);
        dest.writeString(this.mSourceModule);
        dest.writeString(this.mTabModuleType);
        dest.writeInt(this.mTargetType);
        dest.writeString(this.mActivityId);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * super(in) consumes the parent's part of the parcel first, then each field is read in exactly
     * the order writeToParcel wrote it.
     */
    protected Banner(Parcel in) {
        super(in);
        this.goodAlias = in.readString();
        this.goodPrice = in.readString();
        this.goodAction = in.readString();
        this.sub_title = in.readString();
        this.chapter_count = in.readInt();
        this.special_list_url = in.readString();
        this.position = in.readInt();
        this.clickCountLimit = in.readInt();
        this.loopCountLimit = in.readInt();
        this.runTimeLimit = in.readInt();
        this.coldBootCount = in.readInt();
        this.gifPic = in.readString();
        this.bottomColor = in.readString();
        this.fontColor = in.readString();
        this.popAdPic = in.readString();
        this.target_subtitle = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mTriggerPage = in.readString();
        this.mSourceModule = in.readString();
        this.mTabModuleType = in.readString();
        this.mTargetType = in.readInt();
        this.mActivityId = in.readString();
    }

    /**
     * Android unmarshals a Banner by looking up this public static field named CREATOR, and
     * createFromParcel passes the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * 判断是否是专题
     * @return
     */
    public boolean isTopic() {
        // A banner keeping the constructor's type 0 is neither a topic nor an inner web page.
        return type == 2;
    }

    /**
     * Builds a new tracking model on each call and changes nothing in this banner. The source page
     * is the target id as a decimal string (a targetId of 42 gives "42"), the source module is the
     * target title, the author id is a fixed literal, and the topic name is the title of the card
     * content type.
     */
    public CommonContentSocialTrackDataModel getDefaultTrackDataModel() {
        CommonContentSocialTrackDataModel socialTrackDataModel = new CommonContentSocialTrackDataModel();
        socialTrackDataModel.setSourcePage(String.valueOf(targetId));
        socialTrackDataModel.setSourceModule(targetTitle);
        socialTrackDataModel.setAuthorId("卡片");
        socialTrackDataModel.setTopicName(CMConstant.TrackContentType.Card.getTitle());
        return socialTrackDataModel;
    }
}
