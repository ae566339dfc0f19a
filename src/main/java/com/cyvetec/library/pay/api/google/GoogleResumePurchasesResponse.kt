/*
 * Response model whose optional title Gson reads from the JSON field "title".
 */
package com.cyvetec.library.pay.api.google

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

class GoogleResumePurchasesResponse(@SerializedName("title") val title:String?=null):BaseModel()
