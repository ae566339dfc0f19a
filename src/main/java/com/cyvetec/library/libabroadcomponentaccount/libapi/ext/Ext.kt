/*
 * Small extensions used by the account screens. One loads an image into a drawee view from either
 * a URL or a local file path. One checks an email's format, and one picks between two values using
 * a nullable Boolean.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.ext

import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.libabroadcomponentaccount.libapi.R

import java.io.File
import java.util.regex.Pattern

fun KKSimpleDraweeView.loadImage(url: String?) {
    url ?: return
    // Any string containing "http" is treated as a remote URI. Everything else, such as
    // "/sdcard/a.png", is wrapped in a File and loaded from disk.
    if (url.contains("http")) {
        KKImageRequestBuilder.create().setPlaceholderResId(R.drawable.quick_login_kk_common_placeholder_144)
            .setWidthOption(ImageWidth.MATCH_VIEW).setUriFromString(url).display(this)
    } else {
        KKImageRequestBuilder.create().setPlaceholderResId(R.drawable.quick_login_kk_common_placeholder_144)
            .setWidthOption(ImageWidth.MATCH_VIEW).setUriFromFile(File(url)).display(this)
    }

}

//验证邮件是否合法
fun String?.isValidEmail() =
    if ((this == null) or ("" == this)) false
    else {
        val pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*\$")
        val matcher = pattern.matcher(this)
        matcher.matches()
    }


/**
 * Null and false both select F; only true selects T.
 */
fun <V> Boolean?.choose(T: V, F: V): V {
    return if (this == true) {
        T
    } else {
        F
    }
}
