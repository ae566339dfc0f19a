/*
 * Carries an optional Uri, message and detail set at construction; private setters keep them
 * read-only outside the class.
 */
package com.cyvetec.pay.member.model

import android.net.Uri

/**
 * 充值成功后活动跳转
 */
class VipRechargeSuccess(uri: Uri? = null, message: String? = null, detail: String? = null) {
    var uri: Uri? = null
        private set
    var message: String? = null
        private set
    var detail: String? = null
        private set

    init {
        this.uri = uri
        this.message = message
        this.detail = detail
    }
}
