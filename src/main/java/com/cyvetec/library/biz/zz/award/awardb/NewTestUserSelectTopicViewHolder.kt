/*
 * A benefit card that holds a nested horizontal list of selected topics. The inner RecyclerView
 * gets its adapter and a horizontal LinearLayoutManager once, at construction. Each bind runs the
 * base binding, wraps every topic of the task card in a ViewItemData with type 0, and passes the
 * list together with the card to NewTestSelectedTopicAdapter.updateData.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.TaskCard

class NewTestUserSelectTopicViewHolder(
    view: View
) : BaseBenefitCardViewHolder(view) {

    private val selectTopicRv: RecyclerView by lazy {
        itemView.findViewById(R.id.selectTopicRv)
    }

    private val topicItemAdapter: NewTestSelectedTopicAdapter by lazy {
        NewTestSelectedTopicAdapter()
    }

    /**
     * The wiring happens in init so it runs once per holder, not on every bind.
     */
    init {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        selectTopicRv.adapter = topicItemAdapter
        selectTopicRv.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(data: ViewItemData<Any?>?) {
        super.bind(data)
        bindTopics(getTaskCard())
    }

    private fun bindTopics(taskCard: TaskCard?) {
        // When the task card is null, updateData is skipped and the inner list keeps whatever it
        // showed before. When selectTopicList is null, an empty list is passed.
        taskCard?.let {
            val result = mutableListOf<ViewItemData<Any?>>()
            it.selectTopicList?.forEach { topic ->
                result += ViewItemData(0, topic)
            }
            topicItemAdapter.updateData(result, it)
        }
    }
}
