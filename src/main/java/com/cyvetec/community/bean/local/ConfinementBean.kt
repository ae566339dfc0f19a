/*
 * Gson-mapped result pairing an allow flag, false unless set, with a hint text.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class ConfinementBean(
        @SerializedName("allow") var allow: Boolean = false,
        @SerializedName("hint") var hint: String
) : BaseModel()
