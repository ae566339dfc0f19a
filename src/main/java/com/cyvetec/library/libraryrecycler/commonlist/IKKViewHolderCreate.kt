/*
 * Contract for a factory that builds a BaseViewHolder inside the given parent ViewGroup.
 */
package com.cyvetec.library.libraryrecycler.commonlist

import android.view.ViewGroup

interface IKKViewHolderCreate {
    fun createViewHolder(parent: ViewGroup): BaseViewHolder<*>
}
