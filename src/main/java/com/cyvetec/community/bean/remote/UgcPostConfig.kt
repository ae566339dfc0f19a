/*
 * Holds the posting permission read from the social config's post key; if the JSON gives no allow
 * value, allow stays false.
 */
package com.cyvetec.community.bean.remote

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepClass

data class UgcPostConfig(@SerializedName("allow") var allow: Boolean = false //是否允许发送帖子
                    , @SerializedName("hint")
                    var hint: String? = null//不允许发帖子的提示
) : IKeepClass
