/*
 * Gson-mapped related comic video shown in search: display texts, cover image URL, a navigation
 * action and an optional label.
 */
package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor; Gson then keeps the
 * empty-string defaults for keys missing from the JSON, and actionType and labelDetail stay null.
 */
data class SearchRelativeComicVideoBean(@SerializedName("title")
                                        var title: String = "",
                                        @SerializedName("sub_title")
                                        var subtitle: String = "",
                                        @SerializedName("cover_url")
                                        var coverUrl: String = "",
                                        @SerializedName("action_type")
                                        var actionType : ParcelableNavActionModel? = null,
                                        @SerializedName("label_detail")
                                        var labelDetail: LabelDetail? = null)
