/*
 * Shows a list of TaskCard items in a RecyclerView: every row is created as an AwardCardTestBVH
 * and filled through the AwardCardBaseVH bind call. Callers assign taskCards directly, and nothing
 * here notifies the adapter of the change. findLastAwardIndex scans the same list to pick a single
 * position.
 */
package com.cyvetec.comic.business.find.recmd2.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.comic.business.find.recmd2.holder.AwardCardBaseVH
import com.cyvetec.comic.business.find.recmd2.holder.AwardCardTestBVH
import com.cyvetec.library.biz.zz.award.model.TaskCard
import com.cyvetec.library.businessbase.util.Utility

class AwardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var taskCards: List<TaskCard>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AwardCardTestBVH.create(parent)
    }

    override fun getItemCount(): Int {
        return Utility.size(taskCards)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AwardCardBaseVH) {
            // Rows bind only when the holder is an AwardCardBaseVH; a null list leaves the row as
            // it is.
            taskCards?.let { holder.bind(it[position]) }
        }
    }

    // Index of the last type-1 card with status 2, or 0 if there is none
    fun findLastAwardIndex(): Int {
        taskCards?.also { cards ->
            val lastRewardedIndex = cards.indexOfLast { it.type == 1 && it.status == 2 }
            // The -1 from indexOfLast is folded into 0, so a caller cannot tell "no match" from a
            // match at position 0.
            return if (lastRewardedIndex == -1) 0 else lastRewardedIndex
        }
        return 0
    }
}
