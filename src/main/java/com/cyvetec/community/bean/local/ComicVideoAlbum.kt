/*
 * Describes a video album as Gson maps it from the JSON keys in its SerializedName annotations.
 * Every property has a default, so Kotlin also generates a no-argument constructor. Unlike the
 * other types here, it does not implement Parcelable.
 */
package com.cyvetec.community.bean.local

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass

data class ComicVideoAlbum (
    @SerializedName(value = "id")
    var id:Long = 0,

    @SerializedName(value = "updateDate")
    var updateDate:String? = null,

    @SerializedName(value = "postCount")
    var postCount:Int = 0,

    @SerializedName(value = "subscribed")
    var subscribed:Boolean = false,

    @SerializedName(value = "title")
    var title:String?=null,

    @SerializedName(value = "upcoming")
    var upcoming:Boolean = false,

    @SerializedName(value="description")
    var description:String = "",

    @SerializedName(value="idStr")
    var idStr:String?=null

    ): IKeepWholeClass
