/*
 * Callbacks RecommendReasonView fires, in order, before navigating for a clicked reason.
 */
package com.cyvetec.comic.ui.view

public interface RecommendReasonClkListener {
    fun onClickType(clickType: String)

    fun onReasonClick(title: String, clickType: String, reasonType: Int)
}
