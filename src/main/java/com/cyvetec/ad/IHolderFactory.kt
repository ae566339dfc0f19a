/*
 * Builds RecyclerView holders for each view type, possibly returning none, and binds data of any
 * type to them.
 */
package com.cyvetec.ad

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface IHolderFactory {
    fun createViewHolder(type: Int, parent: ViewGroup): RecyclerView.ViewHolder?

    fun <T : Any?> bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: T?)
}
