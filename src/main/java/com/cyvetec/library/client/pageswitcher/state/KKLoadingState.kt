/*
 * Supplies a state view by inflating kk_load_view_state_loading_layout, using the container only
 * for layout parameters and not attaching it. bindView ignores the config, so the view is shown
 * exactly as inflated.
 */
package com.cyvetec.library.client.pageswitcher.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.client.pageswitcher.R
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

class KKLoadingState : ILoadViewState() {

	override fun createView(
		context: Context,
		inflater: LayoutInflater,
		container: ViewGroup
	): View {
		return inflater.inflate(
			R.layout.kk_load_view_state_loading_layout,
			container,
			false
		)
	}

	override fun bindView(view: View, config: KKResultConfig?) {

	}
}
