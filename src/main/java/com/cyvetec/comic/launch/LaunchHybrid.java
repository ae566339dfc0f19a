/*
 * Extends the web page parameters with hybrid-specific settings and offers a fluent builder over
 * both. The added settings cover source type, cookie refresh, the tracking, storage and
 * pass-through maps, and the back-navigation and display modes. Gson annotations map fields to
 * JSON keys, and the class is also Parcelable: the parent state is written and read first, then
 * this class's fields in one shared order. The setUrl and setFallbackUrl overrides reroute the
 * parent setters through setUrl2 and setPath, which call the parent versions directly and so do
 * not recurse into the overrides.
 */
package com.cyvetec.comic.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.hybrid.model.OutAppExecutor;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.webview.model.HybridParam;

import java.util.HashMap;
import java.util.Map;

public class LaunchHybrid extends HybridParam implements Parcelable {

    /**
     * Stored as a String that defaults to banner. sourceType(int) replaces it with the number's
     * text, so sourceType(3) leaves "3".
     */
    @SerializedName("sourceType")
    private String sourceType = "banner";

    @SerializedName("autoRefreshCookie")
    private boolean autoRefreshCookie = true;

    @SerializedName("outAppPolicy")
    private int outAppPolicy;

    @Expose(deserialize = false, serialize = false)
    private OutAppExecutor outAppExecutor;

    @SerializedName("tracks")
    private Map<String, Object> tracks = new HashMap<>();

    /**
     * The Java name dataStorage2 maps to the JSON key dataStorage.
     */
    @SerializedName("dataStorage")
    private Map<String, Object> dataStorage2 = new HashMap<>();

    @SerializedName("passThrough")
    private Map<String, Object> passThrough = new HashMap<>();

    @SerializedName("navback")
    private int navBack;

    @SerializedName("hybridType")
    private int hybridType;

    @SerializedName("displayMode")
    private int displayMode;

    @Expose(deserialize = false, serialize = false)
    private int requestCode = -1;

    @Override
    public HybridParam setFallbackUrl(String path) {
        return setPath(path);
    }

    @Override
    public HybridParam setUrl(String url) {
        return setUrl2(url);
    }

    protected LaunchHybrid() {
    }

    /**
     * super(in) has to run first because writeToParcel writes the parent's state before these
     * fields. Maps are read with this class's loader for their values. autoRefreshCookie,
     * outAppPolicy and requestCode are neither written nor read, so a rebuilt instance keeps their
     * field defaults.
     */
    protected LaunchHybrid(Parcel in) {
        super(in);
        sourceType = in.readString();
        outAppExecutor = in.readParcelable(OutAppExecutor.class.getClassLoader());
        tracks = in.readHashMap(getClass().getClassLoader());
        dataStorage2 = in.readHashMap(getClass().getClassLoader());
        passThrough = in.readHashMap(getClass().getClassLoader());
        navBack = in.readInt();
        hybridType = in.readInt();
        displayMode = in.readInt();
    }

    /**
     * Sets the url through super.setUrl directly, bypassing the override, so construction ends in
     * the same parent call that setUrl2 makes.
     */
    public LaunchHybrid(String str) {
        super.setUrl(str);
    }

    public static LaunchHybrid create(String str) {
        return new LaunchHybrid(str);
    }

    public LaunchHybrid title(String title) {
        setTitle(title);
        return this;
    }

    public LaunchHybrid showProgress(boolean showProgress) {
        setShowProgress(showProgress);
        return this;
    }

    public LaunchHybrid needShare(boolean needShare) {
        setNeedShare(needShare);
        return this;
    }

    public LaunchHybrid shareTitle(String title) {
        setShareTitle(title);
        return this;
    }

    public LaunchHybrid shareDesc(String desc) {
        setShareDesc(desc);
        return this;
    }

    public LaunchHybrid shareImage(String imgUrl) {
        setShareImgUrl(imgUrl);
        return this;
    }

    public LaunchHybrid shareLink(String link) {
        setShareLink(link);
        return this;
    }

    /**
     * The request code the page is opened for; -1 opens it without waiting for a result.
     */
    public LaunchHybrid requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LaunchHybrid setUrl2(String url) {
        super.setUrl(url);
        return this;
    }

    public LaunchHybrid setPath(String path) {
        super.setFallbackUrl(path);
        return this;
    }

    /**
     * Delegates to the parent's putExtra. The value lands in whatever storage the parent keeps for
     * extras, not in passThrough or tracks, which are private to this class.
     */
    public LaunchHybrid putParam(String key, Object value) {
        putExtra(key, value);
        return this;
    }

    public LaunchHybrid openEnterAnim(int anim) {
        setEnterAnim(anim);
        return this;
    }

    public LaunchHybrid openExitAnim(int anim) {
        setExitAnim(anim);
        return this;
    }

    public LaunchHybrid closeEnterAnim(int anim) {
        setPopEnterAnim(anim);
        return this;
    }

    public LaunchHybrid closeExitAnim(int anim) {
        setPopExitAnim(anim);
        return this;
    }

    /**
     * The page is embedded as a fragment (a home tab), so it shows no title bar of its own.
     */
    public LaunchHybrid fragmentMode() {
        setShowTitleBar(false);
        return this;
    }

    public LaunchHybrid pageName(String pageName) {
        setPageName(pageName);
        return this;
    }

    public LaunchHybrid level(Level level) {
        setPageLevel(level);
        return this;
    }

    public LaunchHybrid sourceType(int sourceType) {
        this.sourceType = String.valueOf(sourceType);
        return this;
    }

    public LaunchHybrid hybridType(int hybridType) {
        this.hybridType = hybridType;
        return this;
    }

    public LaunchHybrid displayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /**
     * Returns this unchanged; it only closes a builder chain.
     */
    public LaunchHybrid build() {
        return this;
    }

    public boolean isAutoRefreshCookie() {
        return autoRefreshCookie;
    }

    public LaunchHybrid setOutAppExecutor(OutAppExecutor outAppExecutor) {
        this.outAppExecutor = outAppExecutor;
        return this;
    }

    public int getNavBack() {
        return navBack;
    }

    public LaunchHybrid setNavBack(int navBackVal) {
        navBack = navBackVal;
        return this;
    }

    @Override
    public String toString() {
        return "HybridParam{" +
                ", outAppExecutor=" + outAppExecutor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent state goes first, then this class's fields in the order the Parcel
        // constructor reads them. Any change here must be mirrored there.
        super.writeToParcel(dest, flags);
        dest.writeString(sourceType);
        dest.writeParcelable(outAppExecutor, flags);
        dest.writeMap(tracks);
        dest.writeMap(dataStorage2);
        dest.writeMap(passThrough);
        dest.writeInt(navBack);
        dest.writeInt(hybridType);
        dest.writeInt(displayMode);
    }

    public static final Creator<LaunchHybrid> CREATOR = new Creator<LaunchHybrid>() {
        @Override
        public LaunchHybrid createFromParcel(Parcel in) {
            return new LaunchHybrid(in);
        }

        @Override
        public LaunchHybrid[] newArray(int size) {
            return new LaunchHybrid[size];
        }
    };
}
