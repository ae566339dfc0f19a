/*
 * Tab model bound from camel-case JSON keys. It supplies the MixTab hooks for H5 url, tab source
 * and recommend type, and reports itself as not an enjoy tab, so MixTab's category, community and
 * H5 checks read tabSource as 1, 3 and 10. Equality and hashing use only id and tabSource. Because
 * MixTab.getUniqueId returns hashCode, that same pair also yields the unique id.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.businessbase.util.Utility;

public class FindTab3 extends MixTab {
    @SerializedName("h5Url")
    private String h5Url;

    @SerializedName("style")
    private int style;

    @SerializedName("tabSource")
    private int tabSource;

    @SerializedName("type")
    private int type;

    /**
     * Starts as an empty string, so getRecommendType returns non-null when the JSON omits the key.
     */
    @SerializedName("recommendType")
    private String recommendType = "";

    public CharSequence getDisplayName() {
        // Community tabs show their title through Utility.truncate with a limit of 16; other tabs
        // show the title unchanged.
        return isCommunity() ? Utility.truncate(title, 16, true) : title;
    }

    /**
     * @see MixTab#getH5Url()
     */
    @Override
    public String getH5Url() {
        return h5Url;
    }

    /**
     * @see MixTab#getTabSource()
     */
    @Override
    public int getTabSource() {
        return tabSource;
    }

    public void setTabSource(int source) {
        this.tabSource = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object object) {
        // As in EnjoyComicTab, tabSource always takes part in equality, which keeps it consistent
        // with hashCode.
        if (!(object instanceof FindTab3)) {
            return false;
        }

        if (this == object) {
            return true;
        }

        FindTab3 findTab = (FindTab3) object;
        if (id != findTab.id) {
            return false;
        }

        return tabSource == findTab.tabSource;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // 31-based hash of the id, folded from 64 to 32 bits, and tabSource. For example, id 5 and
        // tabSource 1 give (31+5)*31+1 = 1117.
        int result = 31 + (int) (id ^ (id >>> 32));
        result = 31 * result + tabSource;
        return result;
    }

    /**
     * @see MixTab#getRecommendType()
     */
    @Override
    public String getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    @Override
    public boolean isEnjoyTab() {
        return false;
    }
}
