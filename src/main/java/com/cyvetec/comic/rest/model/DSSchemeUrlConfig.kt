package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * The cloud-configured whitelist of apps deep links may open.
 */
class DSSchemeUrlConfig {
    /**
     * Null when scheme_urls is absent from the config.
     */
    @SerializedName("scheme_urls")
    var schemeUrls: List<DSSchemeUrl>? = null
}
