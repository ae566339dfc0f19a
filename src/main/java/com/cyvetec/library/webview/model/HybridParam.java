/*
 * Carries what is needed to open a hybrid web page: the target address and a fallback, display and
 * animation options, share details, a tracking page name and level, and two key-value maps of
 * extra data. Callers build it with chained setters that return the same instance. It travels as
 * JSON through the Gson field names or as a Parcel. getUrl adds http to an address that has no
 * scheme. Map values pass through putValueToMap on the way in and getValueFromMap on the way out,
 * and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cyvetec.library.webview.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.tracker.route.Level;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面打开传参对象
 */

public class HybridParam implements Parcelable {

    @SerializedName("url")
    private String url = "";

    @Expose(serialize = false, deserialize = false)
    private String resolvedUrl = "";

    @SerializedName("fallback")
    private String fallbackUrl = "";

    /**
     * Values added through putExtra are Parcelable, Serializable or JSON strings, so
     * Parcel.writeMap can write every one of them.
     */
    @SerializedName("extras")
    private Map<String, Object> extras = new HashMap<>();

    /**
     * hybridBow跳转时数据存储
     */
    @SerializedName("dataStorage")
    private Map<String, Object> dataStorage = new HashMap<>();

    /**
     * 是否使用x5内核
     */
    @SerializedName("x5")
    private String x5Flag = "";

    /**
     * 数据触发页面
     */
    @SerializedName("triggerPage")
    private String triggerPage = "";


    /**
     * 是否显示标题栏
     */
    private boolean showTitleBar = true;

    /**
     * 是否关闭自身
     */
    private boolean autoClose = false;

    private boolean pending = false;


    @SerializedName("fullScreen")
    private int fullScreen = 0;
    @SerializedName("statusBar")
    private int statusBar = -2;
    @SerializedName("navBarColor")
    private String navBarColor = "";
    /**
     * 是否支持白屏透明
     */
    @SerializedName("transparent")
    private boolean transparent;

    private int enterAnim;
    private int exitAnim;
    private int popEnterAnim;
    private int popExitAnim;


    @SerializedName("backToHome")
    private boolean backToHome = false;

    @SerializedName("pageName")
    private String pageName = "";

    @SerializedName("pageLevel")
    private Level pageLevel = null;
    private int orientation;

    @SerializedName("title")
    private String title = "";

    /**
     * Starts as an empty instance so the share getters and setters below can call through to it
     * without a null check.
     */
    @SerializedName("shareInfo")
    private HybridShareInfo shareInfo = new HybridShareInfo();

    @SerializedName("serviceType")
    private String serviceType;

    /**
     * 是否显示进度条
     */
    @SerializedName("showProgress")
    private boolean showProgress = false;

    /**
     * 是否允许下载
     */
    @SerializedName("allowDownload")
    private boolean verifiedDownload;

    /**
     * 是否使用WebView缓存
     */
    @SerializedName("useCache")
    private boolean useCache = true;


    public HybridParam() {
    }

    public String getUrl() {
        // A cached answer is returned first, so the address is checked only until a form with a
        // scheme has been found.
        if (!TextUtils.isEmpty(resolvedUrl)) {
            return resolvedUrl;
        }

        String retUrl = TextUtil.nullToEmpty(url);
        if (TextUtils.isEmpty(retUrl)) {
            return retUrl;
        }

        // An address that already has any scheme, http or a custom one, is used as given.
        if (isValidUrl(retUrl)) {
            resolvedUrl = retUrl;
            return retUrl;
        }

        String encodeUrl = "http://" + retUrl;
        if (isValidUrl(encodeUrl)) {
            resolvedUrl = encodeUrl;
            return encodeUrl;
        }

        // Neither form has a scheme, so the raw address comes back and nothing is cached; the next
        // call checks again.
        return TextUtil.nullToEmpty(url);
    }


    /**
     * Counts an address as valid when Uri.parse finds a non-empty scheme; an empty string is
     * rejected before parsing.
     */
    private Boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getScheme();
        return !TextUtils.isEmpty(host);
    }

    public String getFallbackUrl() {
        return TextUtil.nullToEmpty(fallbackUrl);
    }

    public String getServiceType() {
        return TextUtil.nullToEmpty(serviceType);
    }

    public HybridParam setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public HybridParam setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
        return this;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public HybridParam setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
        return this;
    }

    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    public HybridParam setPopEnterAnim(int popEnterAnim) {
        this.popEnterAnim = popEnterAnim;
        return this;
    }

    public int getPopExitAnim() {
        return popExitAnim;
    }

    public HybridParam setPopExitAnim(int popExitAnim) {
        this.popExitAnim = popExitAnim;
        return this;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public HybridParam setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public int getStatusBar() {
        return statusBar;
    }

    public HybridParam setStatusBar(int statusBar) {
        this.statusBar = statusBar;
        return this;
    }

    public String getNavBarColor() {
        return navBarColor;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public HybridParam enableTransparent() {
        this.transparent = true;
        return this;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public HybridParam setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public HybridParam setBackToHome(boolean backToHome) {
        this.backToHome = backToHome;
        return this;
    }

    public boolean isBackToHome() {
        return backToHome;
    }

    public HybridParam setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public String getPageName() {
        return TextUtil.nullToEmpty(pageName);
    }

    public HybridParam setPageLevel(Level pageLevel) {
        this.pageLevel = pageLevel;
        return this;
    }

    public Level getPageLevel() {
        return pageLevel;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getTitle() {
        return TextUtil.nullToEmpty(title);
    }

    public HybridParam setTitle(String title) {
        this.title = title;
        return this;
    }

    public HybridParam setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
        return this;
    }

    /**
     * The share getters read through to shareInfo, and the String ones turn null into an empty
     * string.
     */
    public boolean isNeedShare() {
        return shareInfo.getNeedShare();
    }

    public String getShareTitle() {
        return TextUtil.nullToEmpty(shareInfo.getTitle());
    }

    public String getShareDesc() {
        return TextUtil.nullToEmpty(shareInfo.getDesc());
    }

    public String getShareImgUrl() {
        return TextUtil.nullToEmpty(shareInfo.getImgUrl());
    }

    public String getShareLink() {
        return TextUtil.nullToEmpty(shareInfo.getLink());
    }

    public int getShareType() {
        return shareInfo.getType();
    }

    public int getShareSource() {
        return shareInfo.getSource();
    }

    /**
     * The share setters write into shareInfo and return this for chaining.
     */
    public HybridParam setNeedShare(boolean needShare) {
        shareInfo.setNeedShare(needShare);
        return this;
    }

    public HybridParam setShareTitle(String title) {
        shareInfo.setTitle(title);
        return this;
    }

    public HybridParam setShareDesc(String desc) {
        shareInfo.setDesc(desc);
        return this;
    }

    public HybridParam setShareImgUrl(String imgUrl) {
        shareInfo.setImgUrl(imgUrl);
        return this;
    }

    public HybridParam setShareLink(String link) {
        shareInfo.setLink(link);
        return this;
    }

    public HybridParam setShareType(int type) {
        shareInfo.setType(type);
        return this;
    }

    public HybridParam setShareSource(int source) {
        shareInfo.setSource(source);
        return this;
    }

    public HybridParam enableAutoClose() {
        this.autoClose = true;
        return this;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public HybridParam setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public HybridParam putExtra(String key, Object value) {
        putValueToMap(extras, key, value);
        return this;
    }

    public <T> T getExtra(String key, Class<T> classT) {
        return getValueFromMap(extras, key, classT);
    }

    /**
     * Returns the live map. Entries put in directly skip the conversion that putValueToMap
     * applies.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public <T> T getValueFromMap(Map<String, Object> valueMap, String key, Class<T> classT) {
        // A missing key gives null. A value whose class is classT or a subtype of it is cast and
        // returned. A String is parsed as JSON into classT.
        Object targetExtra = valueMap.get(key);
        if (targetExtra == null) {
            return null;
        }

        // String is itself Serializable, so a string added with putExtra is stored unchanged, and
        // getExtra(key, String.class) returns it here without parsing.
        if (classT.isAssignableFrom(targetExtra.getClass())) {
            return (T) targetExtra;
        }

        // Handles objects that putValueToMap turned into JSON, for example a plain object that is
        // put in and later asked for by its own class.
        if (targetExtra instanceof String) {
            return GsonUtil.fromJson((String) targetExtra, classT);
        }

        // Any other stored type that does not match classT gives null rather than throwing.
        return null;
    }

    public void putValueToMap(Map<String, Object> targetMap, String key, Object value) {
        // An empty key or a null value is dropped silently, so putting null leaves any earlier
        // value under that key in place.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }

        // Parcelable and Serializable values are kept as objects because Parcel.writeMap in
        // writeToParcel can write them directly.
        if (value instanceof Parcelable) {
            targetMap.put(key, value);
            return;
        }

        if (value instanceof Serializable) {
            targetMap.put(key, value);
            return;
        }

        // Anything else becomes a JSON string so the map can still be written to a Parcel.
        targetMap.put(key, GsonUtil.toJson(value));
    }

    /**
     * 添加hybridbow数据存储
     */
    public HybridParam putDataStorage(String key, Object value) {
        // Same rules as putExtra, applied to the separate dataStorage map.
        putValueToMap(dataStorage,key,value);
        return this;
    }

    /**
     * 获取hybridbow数据存储
     */
    public Map<String,Object> getDataStorage(){
        return dataStorage;
    }

    public HybridParam setUrl(String url) {
        this.url = url;
        return this;
    }

    public HybridParam setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return this;
    }

    public boolean isVerifiedDownload() {
        return verifiedDownload;
    }

    public HybridParam setVerifiedDownload(boolean verifiedDownload) {
        this.verifiedDownload = verifiedDownload;
        return this;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public HybridParam setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public String getX5Flag() {
        return x5Flag;
    }

    @Override
    public String toString() {
        // Shows the raw url rather than the resolved one.
        return "HybridParam{" +
                ", page='" + url + '\'' +
                ", fallback='" + fallbackUrl + '\'' +
                ", isVerifiedDownload=" + verifiedDownload +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means no contained object needs file-descriptor handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with HybridParam(Parcel, ClassLoader). Every write has a
        // read at the same position, including verifiedDownload and dataStorage, which are each
        // written twice, so a field must be added or moved in both places together.
        dest.writeString(this.serviceType);
        dest.writeString(this.url);
        dest.writeString(this.fallbackUrl);
        dest.writeByte(this.verifiedDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.x5Flag);
        dest.writeMap(this.extras);
        dest.writeMap(this.dataStorage);
        dest.writeString(this.title);
        dest.writeString(this.pageName);
        // pageLevel defaults to null; readSerializable then gives null back.
        dest.writeSerializable(this.pageLevel);
        dest.writeByte(this.showProgress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.verifiedDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this.transparent ? (byte) 1 : (byte) 0);
        dest.writeInt(this.enterAnim);
        dest.writeInt(this.exitAnim);
        dest.writeInt(this.popEnterAnim);
        dest.writeInt(this.popExitAnim);
        // showTitleBar is written as an int, not a byte, and the reader compares it with 1.
        dest.writeInt(showTitleBar ? 1 : 0);

        dest.writeInt(this.fullScreen);
        dest.writeInt(this.statusBar);
        dest.writeString(this.navBarColor);
        dest.writeByte(this.pending ? (byte) 1 : (byte) 0);
        dest.writeByte(this.backToHome ? (byte) 1 : (byte) 0);
        // shareInfo writes itself through its own Parcelable code, using the same flags.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeMap(this.dataStorage);
        dest.writeInt(this.orientation);
        dest.writeString(this.triggerPage);
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoClose ? (byte) 1 : (byte) 0);
    }


    protected HybridParam(Parcel in, ClassLoader classLoader) {
        // Reads back in exactly the order writeToParcel wrote. resolvedUrl is not read, so it
        // stays empty until the first getUrl call.
        this.serviceType = in.readString();
        this.url = in.readString();
        this.fallbackUrl = in.readString();
        this.verifiedDownload = in.readByte() != 0;
        this.x5Flag = in.readString();
        // Maps are read with this class's class loader so Parcelable values inside them can be
        // rebuilt.
        this.extras = in.readHashMap(this.getClass().getClassLoader());
        this.dataStorage = in.readHashMap(this.getClass().getClassLoader());
        this.title = in.readString();
        this.pageName = in.readString();
        this.pageLevel = (Level) in.readSerializable();
        this.showProgress = in.readByte() != 0;
        // Consumes the second copy of verifiedDownload and overwrites the value read above with
        // the same value.
        this.verifiedDownload = in.readByte() != 0;
        this.transparent = in.readByte() != 0;
        this.enterAnim = in.readInt();
        this.exitAnim = in.readInt();
        this.popEnterAnim = in.readInt();
        this.popExitAnim = in.readInt();
        this.showTitleBar = in.readInt() == 1;

        this.fullScreen = in.readInt();
        this.statusBar = in.readInt();
        this.navBarColor = in.readString();
        this.pending = in.readByte() != 0;
        this.backToHome = in.readByte() != 0;
        this.shareInfo = in.readParcelable(this.getClass().getClassLoader());
        // Consumes the second copy of dataStorage and replaces the map read above with an equal
        // one.
        this.dataStorage = in.readHashMap(this.getClass().getClassLoader());
        this.orientation = in.readInt();
        this.triggerPage = in.readString();
        this.useCache = in.readByte() != 0;
        this.autoClose = in.readByte() != 0;
    }

    public HybridParam(Parcel in) {
        this(in, null);
    }

    public HybridParam(String url) {
        // url may be null here; getUrl turns null into an empty string.
        this.url = url;
    }

    /**
     * Required by Parcelable; Parcel calls it to rebuild objects through HybridParam(Parcel).
     */
    public static final Creator<HybridParam> CREATOR = new Creator<HybridParam>() {
        @Override
        public HybridParam createFromParcel(Parcel in) {
            return new HybridParam(in);
        }

        @Override
        public HybridParam[] newArray(int size) {
            return new HybridParam[size];
        }
    };

}
