/*
 * Base tab model that classifies a tab from its tab source and from whether it is an enjoy tab. It
 * also exposes optional images and a selected background color from the nested "image" JSON
 * object. The same source value means different things for each kind: 1 is category for ordinary
 * tabs but find for enjoy tabs, and 3 is community for ordinary tabs but H5 for enjoy tabs, while
 * ordinary tabs use 10 for H5.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.businessbase.util.UIUtil;

public abstract class MixTab implements IMixTab {
    public static final int TYPE_CATEGORY = 1; // 分类
    public static final int TYPE_FIND = 2; // 发现
    public static final int TYPE_COMMUNITY = 3;
    public static final int TYPE_H5 = 10;

    @SerializedName("image")
    private TabImages images;

    /**
     * Not bound to JSON; it caches the result of getSelectedBackgroundColor.
     */
    private int mSelectedBackgroundColor;

    @SerializedName("title")
    protected String title;

    @SerializedName("id")
    protected long id;

    /**
     * Not bound to JSON and set by callers; any positive value makes hasCarouse return true.
     */
    private int carouseHeight;

    public MixTab() {
        // nothing
    }

    public MixTab(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCarouseHeight() {
        return carouseHeight;
    }

    public void setCarouseHeight(int carouseHeight) {
        this.carouseHeight = carouseHeight;
    }

    public boolean isCategory() {
        return !isEnjoyTab() && getTabSource() == TYPE_CATEGORY;
    }

    public boolean isFind() {
        return isEnjoyTab() && getTabSource() == TYPE_CATEGORY;
    }

    public boolean isHomePageTab() {
        return isEnjoyTab() && (getTabSource() == -1002 || getTabSource() == -1001);
    }

    public boolean isCommunity() {
        return !isEnjoyTab() && getTabSource() == TYPE_COMMUNITY;
    }

    public boolean isH5() {
        return isEnjoyTab() ? getTabSource() == TYPE_COMMUNITY : getTabSource() == TYPE_H5;
    }

    public abstract String getH5Url();

    public abstract int getTabSource();

    public boolean hasCarouse() {
        return carouseHeight > 0;
    }

    public abstract String getRecommendType();

    /**
     * Returns hashCode, so the unique id follows each subclass's equality fields, and equal tabs
     * share an id.
     */
    public final int getUniqueId() {
        return hashCode();
    }

    public int getSelectedBackgroundColor() {
        // Resolved lazily, with 0 meaning not yet computed. When there is no color string, -1 is
        // stored so later calls skip the work; a present string goes through parseColorOrDefault
        // with -1 as the fallback. A color that resolves to 0 is computed again on every call.
        if (mSelectedBackgroundColor == 0) {
            if (!hasSelectedBackgroundColor()) {
                mSelectedBackgroundColor = -1;
            } else {
                mSelectedBackgroundColor = UIUtil.parseColorOrDefault(
                        images.backgroundColor, -1);
            }
        }

        return mSelectedBackgroundColor;
    }

    public boolean hasSelectedBackgroundColor() {
        return images != null && !TextUtils.isEmpty(images.backgroundColor);
    }

    public AbstractTabImage getCheckedImage() {
        return images == null ? null : images.checkedImage;
    }

    public AbstractTabImage getLightImage() {
        return images == null ? null : images.lightImage;
    }

    public AbstractTabImage getDarkImage() {
        return images == null ? null : images.darkImage;
    }

    /**
     * Maps the image object: a background color string plus checked, unchecked dark and unchecked
     * light images, any of which may be absent.
     */
    private static class TabImages {
        @SerializedName("background_color")
        String backgroundColor;

        @SerializedName("checked_image")
        CheckedImage checkedImage;

        @SerializedName("unchecked_dark_image")
        DarkImage darkImage;

        @SerializedName("unchecked_light_image")
        LightImage lightImage;
    }
}
