/*
 * Gives the page switcher a fixed default view for the recommend state. bindView is empty, so the
 * config passed in is ignored.
 */
package com.cyvetec.comic.ui.empty

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.client.homefind.R
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

class KKRecmdDefaultState : ILoadViewState() {
    override fun createView(context: Context, inflater: LayoutInflater, container: ViewGroup): View {
        // With attachToRoot false, the root gets the container's layout params but is not added to
        // it here.
        return inflater.inflate(
            R.layout.kk_load_view_state_recmd_default_layout,
            container,
            false
        )
    }

    override fun bindView(view: View, config: KKResultConfig?) {

    }
}
