/*
 * Backs the record list with an in-memory list of RechargeKKBRecordComicModel. setRecords replaces
 * the list and redraws every row. Each row is a RecordComicItemViewHolder whose UI binds one model
 * by position, and getItemCount reports the size of the current list.
 */
package com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.model.RechargeKKBRecordComicModel

class RecordComicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var records: List<RechargeKKBRecordComicModel>? = null

    fun setRecords(records: List<RechargeKKBRecordComicModel>?) {
        // A null list is ignored, so the rows already shown stay in place.
        records ?: return
        this.records = records
        // Redraws all rows without item-level change events.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecordComicItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RecordComicItemViewHolder)?.ui?.bindModel(records?.getOrNull(position))
    }

    override fun getItemCount(): Int = Utility.size(records)
}
