/*
 * Returns every stored game appointment to the web page as an "appointments" array of app_id and
 * auto_download objects, read from the GameAppointmentModel table.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.storage.db.sqlite.KKMHDBManager
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel

import org.json.JSONArray
import org.json.JSONObject

@HybridEvent
class GetAppointmentGameHandler : AbsHybridHandler() {

    override fun handleRequest(request: Request, callback: EventCallback) {
        val dbAppointments = KKMHDBManager.getInstance().queryAll(GameAppointmentModel::class.java)
        val appointments = JSONArray()
        val result = JSONObject()
        // A null query result leaves the array empty, so the reply still carries an empty
        // "appointments" array.
        dbAppointments?.forEach { dbAppointment ->
            val appointment = JSONObject()
            appointment.put("app_id", dbAppointment.gameId)
            // The boolean remind flag becomes 1 or 0 for the page.
            appointment.put("auto_download", if (dbAppointment.remind) 1 else 0)
            appointments.put(appointment)
        }
        result.put("appointments", appointments)
        sendSuccessResponse(result)
    }

    companion object {}
}
