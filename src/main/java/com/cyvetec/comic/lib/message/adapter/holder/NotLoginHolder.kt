/*
 * Holds the view for the not-logged-in state. The init block registers the holder as the login
 * button's click listener. onClick applies TeenageAspect gating and wraps its dispatch on the view
 * id in TrackAspect before and after calls.
 */
package com.cyvetec.comic.lib.message.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class NotLoginHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener{
    init {
        itemView.findViewById<TextView>(R.id.account_login_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A true result from isClickAllowed ends the click here, with no tracking calls.
        if (TeenageAspect.isClickAllowed(v)) return
        TrackAspect.onViewClickBefore(v)
        when(v.id) {
            R.id.account_login_btn -> {
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

}
