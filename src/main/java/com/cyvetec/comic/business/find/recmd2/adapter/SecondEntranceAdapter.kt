/*
 * Binds a RecyclerView list of ViewData items to SecondEntranceVH holders, and every view type
 * gets the same holder. getItemViewType reports each item's own type, or -1 when no item exists.
 * When binding, the item's data is cast to CardViewModel and passed to the holder together with
 * the full item list, the position and the card container given to setCardContainer, which stays
 * null until set.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.holder.SecondEntranceVH
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.library.libraryrecycler.adapter.BaseRecyclerAdapter
import com.cyvetec.search.view.ViewData

class SecondEntranceAdapter : BaseRecyclerAdapter<ViewData<*>>() {

	private var mCardContainer: IKCardContainer? = null

	fun setCardContainer(cardContainer: IKCardContainer?) {
		mCardContainer = cardContainer
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return SecondEntranceVH.create(parent)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)
		// A position with no item only gets the base class binding.
		val viewData = getItem(position) ?: return
		(holder as? SecondEntranceVH)?.bind(viewData.data as CardViewModel, getItems(), position, mCardContainer)
	}

	override fun getItemViewType(position: Int): Int {
		return getItem(position)?.type ?: -1
	}

	companion object {}
}
