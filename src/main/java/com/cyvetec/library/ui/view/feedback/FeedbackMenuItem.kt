/*
 * A mutable IMenuItem built through chained setters, each of which returns the same instance.
 * Navigation reads getChildItem to open the next level: that child becomes the header row, and its
 * getSubItems supply the rows beneath it.
 */
package com.cyvetec.library.ui.view.feedback

import androidx.annotation.DrawableRes

/**
 * Feedback框架中多级RecyclerView Item
 */
class FeedbackMenuItem : IMenuItem {
    @DrawableRes
    private var mIconResId: Int? = null
    private var mIconUrl: String? = null
    private var mTitle: String? = null
    private var mSubtitle: String? = null
    private var mItems: List<FeedbackMenuItem>? = null
    private var mChildItem: IMenuItem? = null

    fun setIconResId(@DrawableRes id: Int?): FeedbackMenuItem {
        mIconResId = id
        return this
    }

    override fun getIconResId(): Int? {
        return mIconResId
    }

    fun setIconUrl(url: String?): FeedbackMenuItem {
        mIconUrl = url
        return this
    }

    override fun getIconUrl(): String? {
        return mIconUrl
    }

    override fun getTitle(): String {
        // An unset title reads as an empty string, not null.
        return mTitle ?: ""
    }

    fun setTitle(title: String): FeedbackMenuItem {
        mTitle = title
        return this
    }

    override fun getSubtitle(): String? {
        return mSubtitle
    }

    override fun getChildItem(): IMenuItem? {
        return mChildItem
    }

    /**
     * Only a FeedbackMenuItem can be stored as the child, though the getter returns it as
     * IMenuItem.
     */
    fun setChildItem(subItem: FeedbackMenuItem?): FeedbackMenuItem {
        mChildItem = subItem
        return this
    }

    fun setSubtitle(subtitle: String?): FeedbackMenuItem {
        mSubtitle = subtitle
        return this
    }

    override fun getSubItems(): List<FeedbackMenuItem>? {
        return mItems
    }

    fun setItems(items: List<FeedbackMenuItem>?): FeedbackMenuItem {
        mItems = items
        return this
    }

    override fun toString(): String {
        // Wraps the title in braces: a title of Help gives {Help}, and an unset title gives
        // {null}.
        return "{$mTitle}"
    }

}
