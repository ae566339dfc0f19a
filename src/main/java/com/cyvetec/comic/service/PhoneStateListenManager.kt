package com.cyvetec.comic.service

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.cyvetec.community.eventbus.PhoneStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Listens to the phone's call state once started, and posts each change as a PhoneStateEvent.
 */
object PhoneStateListenManager {
    private var listening = false

    private val listener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // A null number becomes an empty string, so subscribers always get a non-null number.
            EventBus.getDefault().post(PhoneStateEvent(state, phoneNumber ?: ""))
        }
    }

    fun start(context: Context) {
        if (listening) {
            return
        }
        // as? gives null for an unexpected service, and start then returns without listening.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
            // Set only after listen succeeds, so a call after the permission is granted tries
            // again.
            listening = true
        } catch (e: SecurityException) {
            // Without the phone state permission nothing is listened to.
        }
    }
}
