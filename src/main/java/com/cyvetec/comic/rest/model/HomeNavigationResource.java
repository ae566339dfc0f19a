package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The icon package of the home navigation bar: its version, where to fetch it and its checksum.
 */
public class HomeNavigationResource {
    /**
     * Stays 0 when the key is missing.
     */
    @SerializedName("version")
    private int version;
    @SerializedName("icons")
    private String icons;
    /**
     * The downloaded package at icons is checked against this.
     */
    @SerializedName("md5")
    private String md5;

    public int getVersion() {
        return version;
    }

    public String getIcons() {
        return icons;
    }

    public String getMd5() {
        return md5;
    }
}
