/*
 * Creates a holder for a view type; the result may be null.
 */
package com.cyvetec.library.arch.rv

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface CreateFactory {
    fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?
}
