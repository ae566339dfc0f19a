/*
 * Holds the single module group sent back for a read-again request. The group is null when the
 * module_info key is missing.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.library.net.model.BaseModel

data class FindReadAgainInfo(
    @SerializedName("module_info")
    var moduleInfo: GroupViewModel?
) : BaseModel()
