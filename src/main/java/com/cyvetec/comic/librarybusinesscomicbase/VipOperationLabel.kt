/*
 * Pairs label text with a navigation action that Gson reads from the action_type key, and both
 * fields default to null when their key is absent.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class VipOperationLabel(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("action_type")
    val actionTarget: ParcelableNavActionModel? = null
) : IKeepWholeClass
