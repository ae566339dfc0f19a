package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnjoyComicTab extends MixTab {
    @SerializedName("h5_url")
    private String h5Url;

    /**
     * Not bound to JSON. tabSource takes part in equals whether or not this is set, since
     * hashCode always mixes it in.
     */
    @Expose
    private boolean forceTabSource = false;

    @SerializedName("tab_show_type")
    private int tabSource;

    public EnjoyComicTab(long id) {
        super(id);
        forceTabSource = false;
    }

    /**
     * Pins tabSource; equality requires the same tabSource.
     */
    public EnjoyComicTab(long id, int tabSource) {
        super(id);
        this.tabSource = tabSource;
        this.forceTabSource = true;
    }

    public void setForceTabSource(boolean forceTabSource) {
        this.forceTabSource = forceTabSource;
    }

    @Override
    public int getTabSource() {
        return tabSource;
    }

    public void setTabSource(int tabSource) {
        this.tabSource = tabSource;
    }

    @Override
    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EnjoyComicTab)) {
            return false;
        }

        if (this == object) {
            return true;
        }

        EnjoyComicTab enjoyTab = (EnjoyComicTab) object;
        if (id != enjoyTab.id) {
            return false;
        }

        // tabSource always takes part, as it does in hashCode, so equal tabs hash alike.
        if (tabSource != enjoyTab.tabSource) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The value also serves as getUniqueId(), so changing this formula changes tab lookup by
        // unique id.
        int result = 31 + (int) (id ^ (id >>> 32));
        result = 31 * result + tabSource;
        return result;
    }

    @Override
    public String getRecommendType() {
        // The enjoy tab never carries a recommend type.
        return "";
    }

    @Override
    public boolean isEnjoyTab() {
        return true;
    }
}
