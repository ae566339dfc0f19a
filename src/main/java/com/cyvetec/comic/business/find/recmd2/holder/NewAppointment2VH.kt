/*
 * Shows two appointment cards side by side, taken from the first and second entries of the group's
 * bannerList. Both views share one Action object, which picks the matching model by comparing the
 * clicked view's id with item1. Both items get the same timeline visibility, derived from the
 * group's isLabelShown. An appointment-update event goes to both model/view pairs.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.NewAppointmentItemView
import com.cyvetec.comic.topic.event.AppointmentUpdateEvent
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.client.homefind.R

/**
 * 概况卡片-并排展示
 */
class NewAppointment2VH(container: IKCardContainer, context: Context, itemView: View) : BaseNewAppointmentVH(container, context, itemView) {
    /**
     * Both children must exist in the layout and be NewAppointmentItemView. Their ids also serve
     * as the key that the shared action compares against.
     */
    private val item1View = itemView.findViewById<View>(R.id.item1) as NewAppointmentItemView
    private val item2View = itemView.findViewById<View>(R.id.item2) as NewAppointmentItemView
    private var model1: CardViewModel? = null
    private var model2: CardViewModel? = null

    init {
        // Any view whose id is not item1 is treated as item2.
        val action = object : NewAppointmentItemView.Action {
            override fun onFavClicked(view: NewAppointmentItemView) {
                if (view.id == R.id.item1) {
                    bindItem(item1View, model1)
                } else {
                    bindItem(item2View, model2)
                }
            }

            override fun onItemClicked(view: NewAppointmentItemView) {
                if (view.id == R.id.item1) {
                    bindAppointment(model1)
                } else {
                    bindAppointment(model2)
                }
            }

            override fun onAppointmentClicked(view: NewAppointmentItemView) {
                if (view.id == R.id.item1) {
                    bindItemView(item1View, model1)
                } else {
                    bindItemView(item2View, model2)
                }
            }
        }
        item1View.setAction(action)
        item2View.setAction(action)
    }

    override fun refresh() {
        super.refresh()
        val timelineVisibility = if (Utility.isTrue(cardData.groupViewModel.isLabelShown())) View.VISIBLE else View.GONE
        // A null or empty list yields a null model1.
        model1 = cardData.groupViewModel.bannerList?.firstOrNull()
        setupItem(item1View, model1, 0, timelineVisibility)
        // A list with one entry gives a null model2; for example, bannerList of size 1 binds item1
        // with entry 0 and item2 with null.
        model2 = Utility.getOrNull(cardData.groupViewModel.bannerList, 1)
        setupItem(item2View, model2, 1, timelineVisibility)
    }

    /**
     * Steps run in a fixed order: exposure registration, timeline visibility, content position,
     * then the data bind.
     */
    private fun setupItem(view: NewAppointmentItemView, model: CardViewModel?, index: Int, timelineVisibility: Int) {
        exposeItem(view, index, model)
        view.setTimelineVisibility(timelineVisibility)
        ComicContentTracker.addItemPos(view, index)
        view.bind(model)
    }

    /**
     * Each pair is handed to the helper separately, so the event can update either card.
     */
    override fun onAppointmentUpdated(event: AppointmentUpdateEvent) {
        updateAppointment(model1, item1View, event)
        updateAppointment(model2, item2View, event)
    }

    companion object {

        fun getLayoutId(): Int {
            return R.layout.holder_new_appointment2
        }
    }
}
