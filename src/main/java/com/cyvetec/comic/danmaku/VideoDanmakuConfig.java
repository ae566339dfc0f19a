/*
 * Plain mutable holder of danmaku settings: network interface, spacing, text padding, backgrounds,
 * speed strategy, channel selector, colours, text size and stroke. Setters store values as given
 * with no checks or defaults, so unset objects stay null and unset numbers stay zero. Only
 * debugEnabled is filled at construction, from DanmakuLog.
 */
package com.cyvetec.comic.danmaku;

import android.graphics.drawable.Drawable;

import com.cyvetec.client.library.danmakuapi.net.data.DanmakuNetworkInterface;
import com.cyvetec.comic.danmaku.channel.IChannelSelector;
import com.cyvetec.comic.danmaku.speed.IDanmakuSpeed;

public class VideoDanmakuConfig{

    /**
     * The network interface is only stored and returned here.
     */
    private DanmakuNetworkInterface networkInterface;

    private String title;
    /**
     * Snapshot of DanmakuLog.isEnabled() taken in the constructor; enabling logging later does not
     * change it, and there is no setter.
     */
    private boolean debugEnabled;

    /** 弹幕距离 */
    private int horizontalSpace;

    /** 弹幕距离 */
    private int verticalSpace;

    /**
     * Each padding is stored on its own; no setter fills all four at once.
     */
    private int paddingTop;

    private int paddingLeft;

    /**
     * Drawables are kept by reference, and the getters return the same instance.
     */
    private Drawable defaultBackground;

    private Drawable selectedBackground;

    /**
     * No default strategy is created, so getSpeed returns null until setSpeed is called.
     */
    private IDanmakuSpeed speed;

    /**
     * The channel selector is likewise null until set.
     */
    private IChannelSelector channelSelector;

    /**
     * Colour ints are stored as given; an unset colour is 0, which Android reads as fully
     * transparent.
     */
    private int defaultTextColor;

    private int selectedTextColor;

    private int paddingRight;

    private int paddingBottom;

    /**
     * Text size and stroke width are floats kept in whatever unit the caller passes, and they
     * default to 0.
     */
    private float textSize;

    private float strokeWidth;

    private int strokeColor;

    public VideoDanmakuConfig(){
        this.debugEnabled = DanmakuLog.isEnabled();
    }

    public void setNetworkInterface(DanmakuNetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setDefaultBackground(Drawable defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public void setSpeed(IDanmakuSpeed speed) {
        this.speed = speed;
    }

    public void setChannelSelector(IChannelSelector channelSelector) {
        this.channelSelector = channelSelector;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public DanmakuNetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    public String getTitle() {
        return title;
    }

    public int getHorizontalSpace() {
        return horizontalSpace;
    }

    public int getVerticalSpace() {
        return verticalSpace;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public Drawable getDefaultBackground() {
        return defaultBackground;
    }

    public Drawable getSelectedBackground() {
        return selectedBackground;
    }

    public IDanmakuSpeed getSpeed() {
        return speed;
    }

    public IChannelSelector getChannelSelector() {
        return channelSelector;
    }

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
}
