package com.cyvetec.comic.library.history.API

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.libraryteenagerapi.ITeenagerService
import com.cyvetec.comic.rest.model.Topic
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.net.model.BaseModel

/**
 * Reminder of comic videos made from topics the user read.
 */
data class ComicVideoRemindResponse(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("list")
    var topic: List<Topic>? = null,
    @SerializedName("compilation_ids")
    var compilationIds: LongArray? = null,
    @SerializedName("action")
    var action: ParcelableNavActionModel? = null
) : BaseModel() {

    @Expose(serialize = false, deserialize = false)
    var pageSource: Int = 0

    @Expose(serialize = false, deserialize = false)
    var from: Int = 0

    /**
     * Starts false on every parsed reply and stays false until set.
     */
    @Expose(serialize = false, deserialize = false)
    var hasTrack = false

    /**
     * Not shown when it has no topic or in teenager mode.
     */
    val isIllegal: Boolean
        get() = CollectionUtils.isEmpty(topic) ||
            ARouter.getInstance().navigation(ITeenagerService::class.java)?.isTeenagerMode() == true
}
