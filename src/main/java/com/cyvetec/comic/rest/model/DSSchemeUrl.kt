package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * A third-party app the reader may open by deep link: its package and the schemes it handles.
 */
class DSSchemeUrl {
    @SerializedName("pkgname")
    var pkgname: String? = null

    @SerializedName("schemes")
    var schemes: List<String>? = null

    fun canHandleScheme(scheme: String?): Boolean {
        // A null or empty scheme never matches.
        if (scheme.isNullOrEmpty()) {
            return false
        }
        // Case is ignored, so "HTTPS" matches "https". A null list gives false.
        return schemes?.any { it.equals(scheme, ignoreCase = true) } == true
    }
}
