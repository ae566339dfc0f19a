/*
 * Holds the parameters for opening a comic detail page and starts the navigation. Callers build an
 * instance with forComicId or the no-arg constructor, chain the fluent setters, then call launch.
 * launch stops on an unusable context; otherwise it asks the router for the navigation service and
 * hands it this object and targetUri. The object travels as a Parcel, so writeToParcel and the
 * Parcel constructor must list all seventeen fields in the same order. fromIntent recovers the
 * object on the receiving side through LaunchParam.getParam.
 */
package com.cyvetec.comic.launch;

import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.comicdetails.model.SourceData;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.businessbase.launch.LaunchParam;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.modularization.provider.IKKNavService;

/**
 * 漫画启动参数
 *
 */

public class LaunchComicDetail extends LaunchParam implements Parcelable {

    public static final Creator<LaunchComicDetail> CREATOR = new Creator<LaunchComicDetail>() {
        @Override
        public LaunchComicDetail createFromParcel(Parcel in) {
            return new LaunchComicDetail(in);
        }

        @Override
        public LaunchComicDetail[] newArray(int size) {
            return new LaunchComicDetail[size];
        }
    };
    /**
     * Both ids read -1 until they are set through forComicId, the setters or setIds.
     */
    private long comicId = -1;
    private long topicId = -1;
    private Uri targetUri;
    private boolean showAd;
    private AdModel adModel;
    private boolean fromPush = false;

    private boolean isPreview;
    private int position;
    private SourceData sourceData;
    private String sourceKey;
    /**
     * pageName, sectionName and sourceModule start as the placeholder 无 rather than null, so their
     * getters return that string unless a setter or the Parcel constructor replaces it. The Parcel
     * constructor brings back null if null was written.
     */
    private String pageName = "无";
    private String sectionName = "无";
    private String sourceModule = "无";
    private String extra;
    private boolean showTopBar;
    private String targetUrl;
    private int viewMode;
    public static int TYPE_NONE = 0;
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;
    public static int TYPE_THIRD = 3;

    /**
     * The launch parameters an activity was started with, or null.
     */
    public static LaunchComicDetail fromIntent(Intent intent) {
        return LaunchParam.getParam(intent);
    }

    /**
     * Static factory that returns a fresh instance with only comicId set; topicId stays -1 and
     * every other field keeps its default.
     */
    public static LaunchComicDetail forComicId(long comicId) {
        LaunchComicDetail detail = new LaunchComicDetail();
        detail.comicId = comicId;
        return detail;
    }

    public LaunchComicDetail setTopicId(long topicId) {
        this.topicId = topicId;
        return this;
    }

    public LaunchComicDetail setPosition(int position) {
        this.position = position;
        return this;
    }

    public LaunchComicDetail setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public LaunchComicDetail setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
        return this;
    }

    public LaunchComicDetail setTargetUri(Uri targetUri) {
        this.targetUri = targetUri;
        return this;
    }

    public LaunchComicDetail setShowAd(boolean showAd) {
        this.showAd = showAd;
        return this;
    }

    public LaunchComicDetail setAdModel(AdModel adModel) {
        this.adModel = adModel;
        return this;
    }

    public LaunchComicDetail setSourceData(SourceData sourceData) {
        this.sourceData = sourceData;
        return this;
    }

    public LaunchComicDetail setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public LaunchComicDetail setSectionName(String sectionName) {
        this.sectionName = sectionName;
        return this;
    }

    public LaunchComicDetail setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule;
        return this;
    }

    public LaunchComicDetail setShowTopBar(boolean showTopBar) {
        this.showTopBar = showTopBar;
        return this;
    }

    public LaunchComicDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (comicId, topicId, targetUrl,
     * viewMode, targetUri and so on). Reordering either side without the other shifts every later
     * value into the wrong field. Booleans come back as bytes, except showTopBar, which is an int
     * on both sides.
     */
    protected LaunchComicDetail(Parcel in) {
        comicId = in.readLong();
        topicId = in.readLong();
        targetUrl = in.readString();
        this.viewMode = in.readInt();
        targetUri = in.readParcelable(Uri.class.getClassLoader());
        showAd = in.readByte() != 0;
        adModel = in.readParcelable(AdModel.class.getClassLoader());
        fromPush = in.readByte() != 0;
        isPreview = in.readByte() != 0;
        position = in.readInt();
        sourceData = in.readParcelable(SourceData.class.getClassLoader());
        sourceKey = in.readString();
        pageName = in.readString();
        extra = in.readString();
        sectionName = in.readString();
        sourceModule = in.readString();
        showTopBar = in.readInt() != 0;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public int getPosition() {
        return position;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public SourceData getSourceData() {
        return sourceData;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSourceModule() {
        return sourceModule;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    /**
     * Sets both ids at once. comicId goes through setComicId and topicId is assigned directly,
     * with no checks on either value.
     */
    public void setIds(long comicId, long topicId) {
        setComicId(comicId);
        this.topicId = topicId;
    }

    /**
     * The title the launcher passed; the launchers hand it in through setTargetUrl.
     */
    public String getTopicTitle() {
        return targetUrl;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(comicId);
        dest.writeLong(topicId);
        dest.writeString(targetUrl);
        dest.writeInt(this.viewMode);
        dest.writeParcelable(targetUri, flags);
        dest.writeByte((byte) (showAd ? 1 : 0));
        dest.writeParcelable(adModel, flags);
        dest.writeByte((byte) (fromPush ? 1 : 0));
        dest.writeByte((byte) (isPreview ? 1 : 0));
        dest.writeInt(position);
        dest.writeParcelable(sourceData, flags);
        dest.writeString(sourceKey);
        dest.writeString(pageName);
        dest.writeString(extra);
        dest.writeString(sectionName);
        dest.writeString(sourceModule);
        dest.writeInt(showTopBar ? 1 : 0);
    }

    /**
     * Returns silently in both failure cases, an invalid context here and a missing navigation
     * service in navigateTo, so callers get no signal that nothing opened.
     */
    public void launch(Context context) {
        // skip navigation when the context can no longer be used
        if (Utility.isContextInvalid(context)) {
            return;
        }
        navigateTo(context);
    }

    private void navigateTo(Context context) {
        // Looks up the navigation service through the router; when none is registered the result
        // is null and the launch does nothing. Otherwise this object is handed over together with
        // targetUri, which is null if setTargetUri was never called.
        IKKNavService kkNavService = ARouter.getInstance().navigation(IKKNavService.class);
        if (kkNavService != null) {
            kkNavService.openParcelableWithUri(context, this, targetUri);
        }
    }

}
