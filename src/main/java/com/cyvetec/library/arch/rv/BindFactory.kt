/*
 * Binds item data at a position onto a holder that already exists.
 */
package com.cyvetec.library.arch.rv

import androidx.recyclerview.widget.RecyclerView

interface BindFactory {
    fun bind(holder: RecyclerView.ViewHolder, data: ViewItemData<*>, position: Int)
}
