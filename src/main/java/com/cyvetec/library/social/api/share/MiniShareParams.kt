/*
 * Mutable holder of mini-program share settings; fields default to null, false or 0.
 */
package com.cyvetec.library.social.api.share

class MiniShareParams {
    // 标题
    var title: String? = null
    // 是否需要小程序分享
    var enabled: Boolean = false
    // 分享的url
    var url: String? = null
    // 分享的网络图片
    var imageUrl: String? = null
    // 分享类型
    var shareType = 0
}
