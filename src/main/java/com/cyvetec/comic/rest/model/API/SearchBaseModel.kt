package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * Base of the search results and their items: the title of the result module they are shown
 * under.
 */
open class SearchBaseModel : BaseModel() {
    /**
     * Every search model that extends this class takes "node_name" from its own JSON object.
     */
    @SerializedName("node_name")
    var nodeName: String? = null
}
