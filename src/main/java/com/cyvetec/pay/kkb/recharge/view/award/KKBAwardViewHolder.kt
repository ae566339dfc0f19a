/*
 * Holds a KKBAwardItemView in a RecyclerView row. create inflates item_list_kkb_award under the
 * parent. bind passes the activity and the adapter position straight to the item view, which draws
 * the level at that index of the activity's level list.
 */
package com.cyvetec.pay.kkb.recharge.view.award

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.KKBAccumActivity
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils

class KKBAwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val kkbAwardItemView: KKBAwardItemView by bindView(R.id.kkbAwardItemView)

    fun bind(kkbAccumActivity: KKBAccumActivity?, position: Int) {
        kkbAwardItemView.bind(kkbAccumActivity, position)
    }

    companion object {

        fun create(parent: ViewGroup): RecyclerView.ViewHolder {
            val itemView = ViewHolderUtils.inflate(parent, R.layout.item_list_kkb_award)
            return KKBAwardViewHolder(itemView)
        }
    }
}
