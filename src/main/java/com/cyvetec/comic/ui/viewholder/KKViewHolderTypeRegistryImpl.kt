/*
 * Registers view holder creators per type into ViewHolderManager.creators; init does nothing.
 */
package com.cyvetec.comic.ui.viewholder

import android.content.Context

import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderCreate
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderType
import com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeRegistry

class KKViewHolderTypeRegistryImpl : IKKViewHolderTypeRegistry {
    override fun register(type: IKKViewHolderType, create: IKKViewHolderCreate) {
        // The creator is stored under its type key, where a later registration for the same type
        // can overwrite it.
        ViewHolderManager.creators[type] = create
    }

    override fun init(context: Context?) {

    }

}
