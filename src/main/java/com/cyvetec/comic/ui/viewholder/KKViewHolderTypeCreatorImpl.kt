/*
 * Builds list view holders by delegating to ViewHolderManager, where KKViewHolderTypeRegistryImpl
 * also stores creators; init does nothing.
 */
package com.cyvetec.comic.ui.viewholder

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.libraryrecycler.commonlist.ICommonListAdapter
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeCreator

class KKViewHolderTypeCreatorImpl : IKKViewHolderTypeCreator {

    override fun init(context: Context?) {

    }

    /**
     * Forwards to ViewHolderManager and casts the result, which throws if it is not a
     * RecyclerView.ViewHolder.
     */
    override fun createViewHolder(type: IKKViewHolderType, adapter: ICommonListAdapter<*>, parent: ViewGroup, triggerPager: String?): RecyclerView.ViewHolder {
        return ViewHolderManager.createViewHolder(type, adapter, parent, triggerPager) as RecyclerView.ViewHolder
    }
}
