/*
 * Opens CalendarActivity by starting an explicit Intent from the supplied context; the object
 * holds no state.
 */
package com.cyvetec.library.libupdatecalendar

import android.content.Context
import android.content.Intent
import com.cyvetec.library.libupdatecalendar.ui.CalendarActivity

object CalendarManager {
    fun openCalendar(context: Context){
        context.startActivity(Intent(context, CalendarActivity::class.java))
    }

}
