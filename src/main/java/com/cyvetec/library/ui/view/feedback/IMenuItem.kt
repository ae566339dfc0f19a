/*
 * Declares what a menu row exposes: an icon resource or URL, a title, a subtitle, a child item and
 * sub-items.
 */
package com.cyvetec.library.ui.view.feedback

/**
 * Feedback框架中多级RecyclerView Item需要实现的接口
 */
interface IMenuItem {
    fun getIconResId(): Int?

    fun getIconUrl(): String?

    fun getTitle(): String?

    fun getSubtitle(): String?

    fun getChildItem(): IMenuItem?

    fun getSubItems(): List<IMenuItem>?
}
