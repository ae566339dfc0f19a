/*
 * A RecyclerView adapter that shows one recommendation card per model. Every card holder gets the
 * same provider that was passed to the constructor. replaceItems copies the given models into the
 * adapter's own list and redraws all rows, so later changes to the caller's list do not show until
 * replaceItems runs again.
 */
package com.cyvetec.user.bookshelf.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.bookshelf.R
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.user.bookshelf.adapter.viewholder.BookShelfRecommendCardVH
import com.cyvetec.user.bookshelf.model.BookShelfRecommendModel
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

class BookShelfRecommendAdapter(private val provider: BookShelfProvider?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<BookShelfRecommendModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewHolderUtils.inflate(parent, R.layout.item_bookshelf_recommend_card)
        return BookShelfRecommendCardVH(view, provider)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        if (holder is BookShelfRecommendCardVH) {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun replaceItems(list: List<BookShelfRecommendModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

}
