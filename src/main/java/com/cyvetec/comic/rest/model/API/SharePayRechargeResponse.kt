/*
 * Models a JSON response carrying a share record's status, id, code URL and signature, plus nested
 * WeChat share info; note that the kk_sign key lands in a field named sign.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ShareInfo
import com.cyvetec.library.net.model.BaseModel

data class SharePayRechargeResponse(@SerializedName(value = "share_record_status") var shareRecordStatus: Int = 0,
                                    @SerializedName(value = "share_record_id") var shareRecordId: String? = null,
                                    @SerializedName(value = "share_code_url") var shareCodeUrl: String? = null,
                                    @SerializedName(value = "kk_sign") var sign: String? = null,
                                    @SerializedName(value = "wechat_share") var wechatShare: ShareInfo? = null) : BaseModel()
