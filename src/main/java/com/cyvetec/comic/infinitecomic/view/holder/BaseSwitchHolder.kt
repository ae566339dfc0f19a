/*
 * Abstract holder base that passes its view, controller and switch flag (true by default) on to
 * BaseComicInfiniteHolder.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController

abstract class BaseSwitchHolder(
    itemView: View,
    adapterController: IInfiniteAdapterController,
    switchEnabled: Boolean = true
) : BaseComicInfiniteHolder(itemView, adapterController, switchEnabled) {
    companion object {
        /**
         * The factory always builds an InfiniteSwitchComicHolder2, so callers receive that
         * subclass.
         */
        fun create(parent: ViewGroup, adapterController: IInfiniteAdapterController): BaseSwitchHolder =
            com.cyvetec.comic.infinitecomic.view.holder.InfiniteSwitchComicHolder2.create(parent, adapterController)
    }
}
