/*
 * Shared base for search view holders. It exposes itemView as the LayoutContainer root, so
 * synthetic view lookups resolve inside this item.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.arch.rv.BaseArchViewHolder
import kotlinx.android.extensions.LayoutContainer

/**
 * 基础holder
 */
open class BaseSearchHolder<T>(parent: ViewGroup, layoutId: Int) : BaseArchViewHolder<T>(parent, layoutId), LayoutContainer {

    override val containerView: View?
        get() = itemView
}
