/*
 * Binds one appointment card that fills the whole item view, using the first entry of the group's
 * bannerList. The timeline is hidden when labelDetail.top has no text. The view's three callbacks
 * and appointment-update events are forwarded to helpers in BaseNewAppointmentVH. They act on
 * cardModel, which refresh stores.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.NewAppointmentItemView
import com.cyvetec.comic.topic.event.AppointmentUpdateEvent
import com.cyvetec.library.businessbase.util.isEmpty
import com.cyvetec.library.client.homefind.R

/**
 * 概况卡片-独立展示
 */
class NewAppointment1VH(container: IKCardContainer, context: Context, itemView: View) : BaseNewAppointmentVH(container, context, itemView) {
    /**
     * The inflated root must itself be a NewAppointmentItemView, otherwise the cast fails during
     * construction.
     */
    private val appointmentView: NewAppointmentItemView = itemView as NewAppointmentItemView
    /**
     * Stays null until a refresh finds entries, so a callback fired before that passes null to the
     * helpers.
     */
    private var cardModel: CardViewModel? = null

    init {
        // Each callback reads cardModel at click time, so it always acts on the latest bound
        // model.
        appointmentView.setAction(object : NewAppointmentItemView.Action {
            override fun onFavClicked(view: NewAppointmentItemView) {
                bindItem(appointmentView, cardModel)
            }

            override fun onItemClicked(view: NewAppointmentItemView) {
                bindAppointment(cardModel)
            }

            override fun onAppointmentClicked(view: NewAppointmentItemView) {
                bindItemView(appointmentView, cardModel)
            }

        })
    }

    override fun refresh() {
        super.refresh()
        val bannerList = cardData.groupViewModel.bannerList
        // With no entries, refresh returns early, and cardModel and the view keep whatever the
        // previous bind set.
        if (bannerList.isEmpty()) {
            return
        }
        cardModel = bannerList!!.first()
        // TextUtils.isEmpty treats null and "" alike, so a missing labelDetail or top also hides
        // the timeline.
        if (TextUtils.isEmpty(cardModel?.labelDetail?.top)) {
            appointmentView.setTimelineVisibility(View.GONE)
        } else {
            appointmentView.setTimelineVisibility(View.VISIBLE)
        }
        exposeItem(itemView, 0, cardModel)
        appointmentView.bind(cardModel)
    }

    /**
     * Passes the currently bound model and view to the base helper.
     */
    override fun onAppointmentUpdated(event: AppointmentUpdateEvent) {
        updateAppointment(cardModel, appointmentView, event)
    }

    companion object {
        fun getLayoutId(): Int {
            return R.layout.holder_new_appointment1
        }
    }
}
