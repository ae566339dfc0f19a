/*
 * A RecyclerView adapter that shows one card per model, using the item_favourite_less_card layout.
 * Every holder gets the shared provider from the constructor. replaceItems clears the adapter's
 * own list, copies the new models in and redraws all rows, so an empty list leaves the list
 * showing nothing.
 */
package com.cyvetec.user.bookshelf.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.user.bookshelf.adapter.viewholder.FavouriteLessCardVH
import com.cyvetec.user.bookshelf.model.FavouriteLessRecommendModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class FavouriteLessRecommendAdapter(private val provider: BookShelfProvider?):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<FavouriteLessRecommendModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.item_favourite_less_card)
        return FavouriteLessCardVH(view, provider)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        if (holder is FavouriteLessCardVH) {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(list: List<FavouriteLessRecommendModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
