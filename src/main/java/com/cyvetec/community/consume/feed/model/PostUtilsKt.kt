/*
 * Extension functions on Post. One picks a navigation action type and target ID from the structure
 * type and the main media item. The other two pick a card title, falling back from editor title to
 * title and, for grid cards, to summary.
 */
@file:JvmName("PostUtilsKt")

package com.cyvetec.community.consume.feed.model

import com.cyvetec.community.bean.local.Post
import com.cyvetec.community.zhibo.common.LiveStatus
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.navigation.action.INavAction

fun Post.createDefaultPostNacAction(): INavAction {
    val actionId: Long
    val actionType: Int
    when (structureType) {
        1 -> {
            // For structure type 1, vod media targets its live ID, or 0 if missing. A null media
            // type, which includes absent media, gives type 13 with target 0. Any other media type
            // gives 24.
            if (mainMediaItem?.type == LiveStatus.vod.status) {
                actionType = 25
                actionId = mainMediaItem?.liveId ?: 0
            } else if (mainMediaItem?.type == null) {
                actionType = 13
                actionId = 0
            } else {
                actionType = 24
                actionId = mainMediaItem?.liveId ?: 0
            }
        }
        5, 6 -> {
            actionType = 46
            actionId = id
        }
        else -> {
            actionType = 29
            actionId = id
        }
    }
    return ParcelableNavActionModel().apply {
        setActionType(actionType)
        setTargetId(actionId)
    }
}

/**
 * The elvis operator binds to title only. If preferEditorTitle is true but editorTitle is blank,
 * the title is used instead, and a null title gives "".
 */
fun Post.titleForPostCard(preferEditorTitle: Boolean): String =
    if (preferEditorTitle && !editorTitle.isNullOrBlank()) editorTitle!! else title
        ?: ""

fun Post.titleForGridPostCard(preferEditorTitle: Boolean): String {
    val title = titleForPostCard(preferEditorTitle)
    // Grid cards also treat a blank title as absent: a title of " " returns summary, or "" if
    // summary is null.
    return if (title.isBlank()) summary ?: "" else title
}
