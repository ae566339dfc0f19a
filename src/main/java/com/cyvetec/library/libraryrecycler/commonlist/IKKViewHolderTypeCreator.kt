/*
 * Provider contract that builds a RecyclerView.ViewHolder from a view holder type, the owning list
 * adapter, the parent view and an optional tag. Because it extends IProvider, an implementation
 * can be served as a router provider.
 */
package com.cyvetec.library.libraryrecycler.commonlist

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.android.arouter.facade.template.IProvider

/**
 * Description : App ViewHolderId提供方
 */
interface IKKViewHolderTypeCreator : IProvider {
    fun createViewHolder(
        holderType: IKKViewHolderType,
        adapter: ICommonListAdapter<*>,
        parent: ViewGroup,
        tag: String?
    ): RecyclerView.ViewHolder
}
