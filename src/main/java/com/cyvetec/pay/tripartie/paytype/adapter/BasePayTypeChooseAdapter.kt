/*
 * Base adapter whose item count follows the pay-type list, with 0 while it is null. Subclasses
 * create and bind the rows, and this base setter does not notify the adapter of changes.
 */
package com.cyvetec.pay.tripartie.paytype.adapter

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.rest.model.PayType

abstract class BasePayTypeChooseAdapter : RecyclerView.Adapter<BasePayTypesChooseViewHolder>() {
    open var payTypes: List<PayType>? = null

    override fun getItemCount(): Int {
        return payTypes?.size ?: 0
    }
}
