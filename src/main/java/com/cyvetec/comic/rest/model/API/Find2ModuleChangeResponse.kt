/*
 * Holds the response to a module change request: the refreshed module group and whether the server
 * reported a change. When changed is absent, it defaults to false in Kotlin.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.library.net.model.BaseModel

data class Find2ModuleChangeResponse(
    @SerializedName("module_info")
    var moduleInfo: GroupViewModel? = null,
    @SerializedName("changed")
    var changed: Boolean = false
) : BaseModel()
