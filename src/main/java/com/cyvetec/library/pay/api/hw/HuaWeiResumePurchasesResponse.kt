/*
 * Response model holding an optional title, which Gson maps from the JSON key "title".
 */
package com.cyvetec.library.pay.api.hw

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class HuaWeiResumePurchasesResponse(@SerializedName("title") val title:String?=null):BaseModel()
