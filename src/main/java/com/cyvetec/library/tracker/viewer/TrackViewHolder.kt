/*
 * Fills one track-list row with an event's name, pages, time, log id and source. A row click opens
 * that event's detail view through TrackViewerUtils. The click handler reads the event from the
 * adapter by position at click time, not from a field set during binding.
 */
package com.cyvetec.library.tracker.viewer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.tracker.R
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal class TrackViewHolder(
    var adapter: TrackEventAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val tvEventName = itemView.findViewById<TextView>(R.id.tv_event_name)
    private val tvRefPage = itemView.findViewById<TextView>(R.id.tv_ref_page)
    private val tvActPage = itemView.findViewById<TextView>(R.id.tv_act_page)
    private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
    private val tvLogId = itemView.findViewById<TextView>(R.id.tv_log_id)
    private val tvSource = itemView.findViewById<TextView>(R.id.tv_source)

    init {
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                if (TeenageAspect.isClickAllowed(view)) {
                    return
                }

                // TrackAspect.onViewClickBefore and onViewClickAfter wrap the click handling, and
                // the row's own work runs between them.
                TrackAspect.onViewClickBefore(view)
                // adapterPosition is -1 while the holder has no bound position, for example during
                // removal, so this guard keeps the list lookup from indexing out of range.
                if (adapterPosition >= 0) {
                    val event = adapter.eventList[adapterPosition]

                    // This adds a full-screen detail window on top of the list through
                    // TrackViewerFloatWindowManager.
                    TrackViewerUtils.showTrackDetailView(itemView.context, event)
                }
                TrackAspect.onViewClickAfter(view)

            }
        })
    }

    fun refresh(event: Event) {
        tvEventName.text = event.eventName
        // A missing position prints the literal text null, as in "refpage : null".
        tvRefPage.text = "refpage : ${event.position?.refPage}"
        tvActPage.text = "actPage : ${event.position?.actPage}"
        tvTime.text = getActTimeStr(event.time?.actTime)
        tvLogId.text = "logId : ${event.logId}"
        tvSource.text = "source: ${event.source}"
    }

    /**
     * Returns an empty string for a missing time or any formatting failure, so the row never shows
     * an error.
     */
    private fun getActTimeStr(actTime: Long?): String {
        if (actTime == null) {
            return ""
        }

        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
            // The zone is fixed regardless of the device setting, so epoch 0 is shown with hour
            // 08.
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+8")
            simpleDateFormat.format(Date(actTime))
        } catch (e: Throwable) {
            ""
        }
    }
}
