/*
 * Binds the header of the new-user reward card from an AwardAtFindPageResponse. It shows a title,
 * a day counter and a link text that navigates, and fills a nested list with the current day's
 * cards. The nested RecyclerView gets its adapter and layout manager once, in init. After that,
 * each bind updates the header views and replaces the adapter's items. bindTasks turns cards into
 * ViewItemData entries whose first argument is a view type code: 1, 2, 3 or 4.
 */
package com.cyvetec.library.biz.zz.award.awardb

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.arch.rv.ViewItemData
import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.navigation.action.INavAction
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NewTestUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val leftTitle by lazy { itemView.findViewById<KKTextView>(R.id.leftTitle) }
    val currentDay by lazy { itemView.findViewById<KKTextView>(R.id.day) }
    val recommendDesc by lazy { itemView.findViewById<KKTextView>(R.id.recommendDesc) }
    val recyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.recyclerView) }
    /**
     * Created when init calls setupRecyclerView, so each holder keeps one adapter across all its
     * binds.
     */
    val testUserAwardAdapter by lazy { NewTestUserAwardAdapter() }

    init {
        //处理RecyclerView
        setupRecyclerView()
    }

    fun bind(matrixHeaderData: AwardAtFindPageResponse?) {
        // With null data nothing is reset; the views and list keep the previous bind's contents.
        if (matrixHeaderData == null) return
        leftTitle.text = matrixHeaderData.title
        // For example, activationDays 3 gives "第3天".
        currentDay.text = "第${matrixHeaderData.activationDays}天"
        recommendDesc.text = matrixHeaderData.more?.more?.targetTitle
        //点击跳转
        recommendDesc.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) {
                return@setOnClickListener
            }
            TrackAspect.onViewClickBefore(it)
            NavActionHandler.Builder(itemView.context, matrixHeaderData.more?.more as INavAction?).execute()
            KKTracker.with(null)
                .eventName("GrowthItemClk")
                .addParam("SourceModule", "萌新福利")
                .addParam("ActivationDays", matrixHeaderData.activationDays)
                .addParam("TabModulePos", matrixHeaderData.modulePos)
                .addParam("ElementShowTxt", recommendDesc.text.toString())
                .addParam("CurPage", "FindNewPage_推荐")
                .toSensor(true)
                .track()
            TrackAspect.onViewClickAfter(it)
        }
        bindTasks(matrixHeaderData)
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = testUserAwardAdapter
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
    }

    private fun bindTasks(matrixHeaderData: AwardAtFindPageResponse) {
        val list = mutableListOf<ViewItemData<Any?>>()
        //获取当前天的dailyTasks
        val currentDay = matrixHeaderData.dailyTasks.firstOrNull { it.day == matrixHeaderData.activationDays }
        val cards = currentDay?.cards

        //阅读卡片在前，任务卡片前插入一次分隔线
        var hadShowRead = false
        var hadShowSplit = false
        // Trace: a read card with another benefit type gives 1, a read card with type 13 and
        // timeToFree 5000 gives 3, and two task cards give 4, 2, 2. So the result is 1, 3, 4, 2,
        // 2. The divider appears at most once, and only before the first non-read card that
        // follows a read card. A task card before any read card gets no divider.
        cards?.forEach {
            if (it.type == 1) {
                if (it.getmBenefitType() == 13) {
                    // A timeToFree of zero or below is treated like an ordinary read card, type 1.
                    if (it.timeToFree <= 0L) {
                        list.add(ViewItemData(1, it))
                    } else {
                        list.add(ViewItemData(3, it))
                    }
                } else {
                    list.add(ViewItemData(1, it))
                }
                hadShowRead = true
            } else {
                if (hadShowRead && !hadShowSplit) {
                    list.add(ViewItemData(4, null))
                    hadShowSplit = true
                }
                list.add(ViewItemData(2, it))
            }
        }
        // Replaces the adapter's items with the list built here, so each bind fully redraws the
        // nested list.
        testUserAwardAdapter.setItems(list)
    }

    companion object {
        /**
         * Layout resource that this holder's view is expected to be inflated from.
         */
        fun getLayoutId(): Int = R.layout.listitem_zz_new_user_award
    }


}
