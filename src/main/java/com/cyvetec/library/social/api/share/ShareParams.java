/*
 * Mutable holder of share content (title, summary, text, URLs, size, duration, image list,
 * mini-program data) plus a list of interceptors, extended by the per-platform parameter
 * subclasses. Most setters return this so calls can be chained, but setImageList,
 * setMiniShareParams and setMiniType return void and end a chain. The getters for title, summary,
 * text, URL, thumb URL and image URI pass the stored value through TextUtil.safeString, while
 * getCallbackUrl returns the raw field. SocialDelegateActivity later copies getInterceptors() onto
 * the share action's chain.
 */
package com.cyvetec.library.social.api.share;

import com.cyvetec.library.base.inteceptor.Interceptor;
import com.cyvetec.library.base.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ分享、微信分享、微博分享的父类
 */
public class ShareParams {

    private int                       width;
    private int                       height;
    private String                    title;
    private String                    summary;
    private String                    thumbUrl;
    private String                    imageUri;
    private String                    url;
    private String                    text;
    /**
     * Platform id read by SocialShareParams.getPlatform; stays 0 until setPlatform is called.
     */
    private int                       platform     = 0;
    /**
     * Stays -1 until set. SocialShareAction runs onShareWithHint when this is 2; for any other
     * value it moves to a worker thread and runs onShareCompleted when it is 3, or onShareAction
     * otherwise.
     */
    private int                       shareType    = -1;
    /**
     * Created eagerly, so getInterceptors never returns null; it returns this list itself, so
     * callers can change it.
     */
    private List<Interceptor<ShareParams>> interceptors = new ArrayList<>();
    private int                       duration;
    private String callbackUrl;
    private List<String> imageList;
    private MiniShareParams miniShareParams;
    /**
     * Stays -1 until setMiniType is called.
     */
    private int miniType = -1;

    /**
     * Null interceptors are dropped, so this method never adds a null entry to the list.
     */
    public void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.add(interceptor);
    }

    public List<Interceptor<ShareParams>> getInterceptors() {
        return interceptors;
    }

    public ShareParams setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * Getters and setters marked final cannot be overridden by the platform subclasses; setWidth,
     * setTitle and setHeight are not final.
     */
    public final int getWidth() {
        return width;
    }

    public ShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public final String getTitle() {
        return TextUtil.safeString(title);
    }

    public ShareParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public final int getHeight() {
        return height;
    }

    public final String getImageUri() {
        return TextUtil.safeString(imageUri);
    }

    public final ShareParams setImageUri(String imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public final ShareParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public final String getUrl() {
        return TextUtil.safeString(url);
    }

    public final ShareParams setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public final String getThumbUrl() {
        return TextUtil.safeString(thumbUrl);
    }

    public final ShareParams setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public final String getSummary() {
        return TextUtil.safeString(summary);
    }

    public final ShareParams setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public final int getShareType() {
        return shareType;
    }

    public final ShareParams setText(String text) {
        this.text = text;
        return this;
    }

    public final String getText() {
        return TextUtil.safeString(text);
    }

    public final ShareParams setPlatform(int platform) {
        this.platform = platform;
        return this;
    }

    public final int getPlatform() {
        return platform;
    }

    public int getDuration() {
        return duration;
    }

    public ShareParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Unlike the other string getters, this returns the field as stored, so it is null until
     * setCallbackUrl is given a value.
     */
    public String getCallbackUrl() {
        return callbackUrl;
    }

    public ShareParams setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        return this;
    }

    /**
     * Returns the stored reference, which is null until setImageList is called.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public MiniShareParams getMiniShareParams() {
        return miniShareParams;
    }

    public void setMiniShareParams(MiniShareParams miniShareParams) {
        this.miniShareParams = miniShareParams;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }
}
