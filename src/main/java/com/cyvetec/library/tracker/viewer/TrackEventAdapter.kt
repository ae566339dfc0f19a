/*
 * Binds a list of Event items to rows inflated from holder_track_event; each row's TrackViewHolder
 * gets this adapter so its click handler can read eventList by position.
 */
package com.cyvetec.library.tracker.viewer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.tracker.R
import com.cyvetec.library.tracker.model.Event

internal class TrackEventAdapter(
    var eventList: List<Event>
) : RecyclerView.Adapter<TrackViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        return TrackViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.holder_track_event, parent, false))
    }


    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // Rendering is delegated to the holder's refresh method; position is assumed to be within
        // eventList.
        holder.refresh(eventList[position])
    }

    override fun getItemCount(): Int {
        return eventList.size
    }
}
