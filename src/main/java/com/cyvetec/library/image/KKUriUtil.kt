package com.cyvetec.library.image

import android.net.Uri

/**
 * 图片地址工具
 */
object KKUriUtil {

    /**
     * 本地资源图片的地址，形如 res:///2131230720，由图片加载器按资源 id 解码
     */
    @JvmStatic
    fun getUriForResourceId(resId: Int): Uri = Uri.Builder().scheme("res").path(resId.toString()).build()

    /** Same as [getUriForResourceId]. */
    @JvmStatic
    fun getUriForResource(resId: Int): Uri = getUriForResourceId(resId)

    /** Same as [getUriForResourceId]. */
    @JvmStatic
    fun getResourceUri(resId: Int): Uri = getUriForResourceId(resId)
}
