/*
 * Adapts a deserialized comment floor, made of a root comment, its replies, a reply total and a
 * show-more flag read under their Gson field names, to the floor view interface.
 */
package com.cyvetec.comic.comment.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.community.ui.view.ICommentFloorItemView
import com.cyvetec.community.ui.view.IPostCommentFloorView
import com.cyvetec.library.businessbase.util.Utility

class MediaCommentModel(
    @SerializedName("root") var rootComment: MediaComment? = MediaComment(),
    @SerializedName("children_comments") val childCommentList: List<MediaComment>? = emptyList(),
    @SerializedName("children_total") private val childrenTotal: Int = 0,
    @SerializedName("show_more") private val showMore: Boolean = false
) : IPostCommentFloorView {
    /**
     * Throws if rootComment is null.
     */
    override fun getRoot(): ICommentFloorItemView = rootComment!!

    /**
     * Builds a new mutable list on each call, so callers can change it without touching
     * childCommentList; when Utility.isEmpty reports the replies as empty, the result is an empty
     * list.
     */
    override fun getChildComments(): MutableList<ICommentFloorItemView> {
        val list = mutableListOf<ICommentFloorItemView>()
        if (!Utility.isEmpty(childCommentList)) {
            list.addAll(childCommentList!!)
        }
        return list
    }

    override fun getChildrenTotalCount() = childrenTotal

    override fun canShowMore() = showMore

    override fun getShowCount(): Int {
        return 0
    }
}
