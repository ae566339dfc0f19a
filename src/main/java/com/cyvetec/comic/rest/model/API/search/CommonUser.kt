/*
 * Search result section for users, with the count from the "total" key and the matched users from
 * "hit", on top of SearchBaseModel.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel

data class CommonUser(@SerializedName("total")
                      var total: Int?,
                      @SerializedName("hit")
                      var userList: MutableList<User>) : SearchBaseModel()
