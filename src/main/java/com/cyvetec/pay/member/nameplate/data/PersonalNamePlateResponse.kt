/*
 * Gson response model whose "list" JSON field fills a nullable, untyped nameplate list.
 */
package com.cyvetec.pay.member.nameplate.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class PersonalNamePlateResponse(@SerializedName("list") val namePlateList: ArrayList<Any>?) : BaseModel()
