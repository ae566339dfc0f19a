/*
 * Gson model of a web resource cache config: a list of URL and md5 pairs, plus a top-level md5
 * string, all in public fields.
 */
package com.cyvetec.library.webview.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * WEB配置资源缓存更新
 */

public class WebResCacheConfigResponse {
    @SerializedName("list")
    public ArrayList<PathConfig> pathConfigList;

    @SerializedName("md5")
    public String md5;

    public static class PathConfig {
        @SerializedName("url")
        public String url;

        @SerializedName("md5")
        public String md5;
    }
}
