/*
 * A RecyclerView holder for one appointment card inside an adaptive appointment list. It listens
 * for appointment-update events on EventBus only while its view is attached to a window. Its click
 * callbacks call static helpers on NewAppointmentItemView with the container and groupModel. The
 * owner calls bindCard to set the model and position; a matching event then updates that model and
 * rebinds the view.
 */
package com.cyvetec.comic.business.find.recmd2.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.business.find.recmd2.IKCardContainer
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.comic.business.find.recmd2.view.NewAppointmentItemView
import com.cyvetec.comic.topic.event.AppointmentUpdateEvent
import com.cyvetec.comic.track.content.ComicContentTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  概况卡片-自适应展示单个Item
 **/
class NewAppointment3ItemHolder(val context: Context, val container: IKCardContainer, val groupModel: GroupViewModel?, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val appointmentView = itemView as NewAppointmentItemView
    private var cardModel: CardViewModel? = null
    /**
     * Set by the owner. It is passed to doFav together with the container's findDataProvider
     * sourceName, which is null when there is no provider.
     */
    var sourceKey: String? = null

    init {
        // Attach and detach alternate, so each register is paired with an unregister;
        // handleAppointmentEvent below is the subscriber EventBus finds on this holder.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View?) = EventBus.getDefault().register(this@NewAppointment3ItemHolder)

            override fun onViewDetachedFromWindow(v: View?) = EventBus.getDefault().unregister(this@NewAppointment3ItemHolder)
        })
        appointmentView.setAction(object : NewAppointmentItemView.Action {
            override fun onFavClicked(view: NewAppointmentItemView) = NewAppointmentItemView.doFav(appointmentView, cardModel, sourceKey, container.findDataProvider?.sourceName)

            override fun onItemClicked(view: NewAppointmentItemView) = NewAppointmentItemView.trackCardClick(context, container, groupModel, cardModel)

            override fun onAppointmentClicked(view: NewAppointmentItemView) = NewAppointmentItemView.appointmentButtonClick(view, cardModel)
        })

    }

    /**
     * Stores the model read by the click callbacks and by handleAppointmentEvent; index is the
     * item's content-tracking position.
     */
    fun bindCard(cardModel: CardViewModel?, index: Int) {
        this.cardModel = cardModel
        ComicContentTracker.addItemPos(appointmentView, index)
        appointmentView.bind(cardModel)
    }

    fun setTimelineVisible(visible: Boolean) = appointmentView.setTimelineVisibility(if (visible) View.VISIBLE else View.GONE)

    /**
     * Delivered on the main thread, so the view can be rebound directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAppointmentEvent(event: AppointmentUpdateEvent) {
        cardModel?.let { model ->
            model.appointmentDetail?.let { detail ->
                val isThisCard = detail.topicId == event.getReason()
                // A null type on the detail never matches any event.
                val isThisType = detail.type?.let { it == event.getStatus() } ?: false
                val appointmentStatusChanged = detail.appointment != event.isSubscribed()
                if (isThisCard && isThisType && appointmentStatusChanged) {
                    detail.appointment = event.isSubscribed()
                    appointmentView.bind(cardModel)
                }
            }
        }

    }
}
