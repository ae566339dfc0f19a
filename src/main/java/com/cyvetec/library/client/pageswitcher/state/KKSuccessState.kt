/*
 * Supplies a plain empty View built from the context, with no layout and no container parameters;
 * bindView ignores any config, so this state shows nothing.
 */
package com.cyvetec.library.client.pageswitcher.state

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.client.pageswitcher.api.ILoadViewState
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig

class KKSuccessState : ILoadViewState() {

	override fun createView(
		context: Context,
		inflater: LayoutInflater,
		container: ViewGroup
	): View {
		return View(context)
	}

	override fun bindView(view: View, config: KKResultConfig?) {
	}
}
