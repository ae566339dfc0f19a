/*
 * Base RecyclerView holder that keeps the data of the last bound item, so subclasses that call
 * super.bindData can read it back through getData.
 */
package com.cyvetec.search.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData

abstract class BaseSearchItemVH<out T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var data: T? = null

    open fun bindData(position: Int, viewItemData: ViewItemData<out Any?>) {
        data = viewItemData.data as? T
    }

    protected fun getData(): T? {
        return data
    }

}
