/*
 * Placeholder holder the adapter returns when a view type is unknown.
 */
package com.cyvetec.library.arch.rv

import android.view.ViewGroup

class BaseEmptyViewHolder<Any>(parent: ViewGroup, layoutResId: Int) : BaseArchViewHolder<Any>(parent, layoutResId)
