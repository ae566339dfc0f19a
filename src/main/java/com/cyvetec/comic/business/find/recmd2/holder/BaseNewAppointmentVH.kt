/*
 * Base holder for appointment cards that keeps bound items in step with appointment changes made
 * anywhere in the app. The holder is on the default EventBus only while its view is attached, and
 * each AppointmentUpdateEvent goes to the subclass's onAppointmentUpdated on the main thread.
 * refresh clears old exposure and registers the whole card, and exposeItem registers each child
 * with a 1-based position within the group. The remaining helpers hand click, favourite and
 * appointment-button handling to NewAppointmentItemView, and updateAppointment applies an event to
 * one child.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.view.NewAppointmentItemView
import com.cyvetec.comic.topic.event.AppointmentUpdateEvent
import com.cyvetec.library.collector.exposure.Section
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseNewAppointmentVH(container: IKCardContainer, context: Context, itemView: View) : ICardVH(container, context, itemView) {

    init {
        // Registration follows window attachment, so register and unregister calls stay paired and
        // only attached holders receive events.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@BaseNewAppointmentVH)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@BaseNewAppointmentVH)
            }
        })
    }

    override fun refresh() {
        // Sections from the previous bind are dropped before the card registers again.
        clearExposure()
        val exposureId = cardPosition
        if (exposureId != -1) {
            val adapterPosition = adapterPosition
            exposureHandler?.register(Section.create(adapterPosition)
                    .addView(itemView).isTotalHolder(true), true, exposureId)
        }

    }

    protected fun exposeItem(itemView: View, position: Int, child: CardViewModel?) {
        val exposureId = cardPosition
        if (exposureId != -1 && child != null) {
            // The position comes from the child's index in the whole group, not its position in
            // this card: index 2 gives expPos 3. Nothing is registered for a null child or when
            // cardPosition is -1.
            child.cardViewModel?.expPos = cardData.groupViewModel.indexOfCard(child.cardViewModel) + 1
            exposureHandler?.register(Section.create(position).addView(itemView).exposure(child.cardViewModel), exposureId, adapterPosition)
        }

    }

    /**
     * EventBus finds this method by the annotation when the holder registers. MAIN delivery lets
     * subclasses rebind views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppointmentEvent(event: AppointmentUpdateEvent) {
        onAppointmentUpdated(event)
    }

    protected abstract fun onAppointmentUpdated(event: AppointmentUpdateEvent)

    protected fun bindItem(itemView: NewAppointmentItemView, child: CardViewModel?) {
        NewAppointmentItemView.doFav(itemView, child, container.findTrack?.trackPage, container.findDataProvider?.sourceName)
    }

    protected fun bindAppointment(it: CardViewModel?) {
        NewAppointmentItemView.trackCardClick(context, container, cardData.groupViewModel, it)
    }

    protected fun bindItemView(itemView: NewAppointmentItemView, child: CardViewModel?) {
        NewAppointmentItemView.appointmentButtonClick(itemView, child)
    }

    /**
     * The model is updated and the view rebound only when topic and type both match the event and
     * the stored appointment flag differs from the event's. For example, a stored false and an
     * event reporting subscribed set it to true, and a repeat of that event then changes nothing.
     */
    protected fun updateAppointment(child: CardViewModel?, itemView: NewAppointmentItemView, event: AppointmentUpdateEvent) {
        child?.appointmentDetail?.let {
            val isReason = it.topicId == event.getReason()
            val isType = it.type == event.getStatus()
            val isChange = it.appointment != event.isSubscribed()
            if (isReason && isType && isChange) {
                it.appointment = event.isSubscribed()
                itemView.bind(child)
            }
        }
    }
}
