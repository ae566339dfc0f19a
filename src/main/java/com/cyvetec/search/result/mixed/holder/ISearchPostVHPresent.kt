/*
 * Presenter contract for the post block's keyword, subtitle, loading flag and post clicks.
 */
package com.cyvetec.search.result.mixed.holder

interface ISearchPostVHPresent {

    fun getPostKeyword(): String?

    fun setPostLoading(loading: Boolean)

    fun onPostClick(position: Int)

    fun getPostSubtitle(): String?
}
