/*
 * Gson-mapped response carrying an upload token plus a domain and an image base URL; getImageBase
 * falls back to the domain, so callers always read a single base address.
 */
package com.cyvetec.library.fileuploader.net;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * 七牛key返回对象
 */

public class QiniuKeyResponse extends BaseModel {
    private String token;
    @SerializedName("domain")
    private String domain;
    @SerializedName("image_base")
    private String imageBase;

    public String getToken() {
        return token;
    }

    public String getImageBase() {
        // When image_base is absent, null or empty, the domain is returned instead; a null domain
        // then gives null.
        if (TextUtils.isEmpty(imageBase)) return domain;
        return imageBase;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setImageBase(String imageBase) {
        this.imageBase = imageBase;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
