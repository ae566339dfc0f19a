/*
 * Sends tracking events through the shared track agent, choosing one of three calls. With no
 * extra, a timed event is closed with the given duration. Otherwise the model's JSON is merged
 * with the extra JSON and tracked under the event type, falling back to tracking the bare model
 * when the merge yields null.
 */
package com.cyvetec.pay.member.track

import android.text.TextUtils
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.api.BaseTrackModel
import com.cyvetec.library.tracker.entity.BaseModel
import com.cyvetec.library.tracker.manager.KKTrackAgent
import org.json.JSONObject

/**
 *
 * 說明:埋點
 */
class MemberTrackUtil {
    companion object {
        fun trackEvent(eventType: EventType, model: BaseModel?, extra: String?, duration: JSONObject?) {
            // A null model drops the event before any agent call.
            model ?: return
            if (TextUtils.isEmpty(extra)) {
                // This branch requires the model to be a BaseTrackModel; the timer is keyed by the
                // enum constant's name.
                KKTrackAgent.getInstance().endTrackTime(eventType.name, model as BaseTrackModel, duration)
            } else {
                val json = buildTrackJson(model, extra)
                if (json == null) {
                    KKTrackAgent.getInstance().trackModel(model)
                } else {
                    KKTrackAgent.getInstance().track(eventType, json)
                }
            }
        }

        /**
         * Returns null when either the model's JSON or the extra cannot be parsed; extra keys
         * overwrite model keys of the same name.
         */
        private fun buildTrackJson(model: BaseModel?, extra: String?): JSONObject? {
            val modelJson = model?.let {
                try {
                    JSONObject(model.toJSON())
                } catch (e: Exception) {
                    null
                }
            }
            try {
                val extraJson = JSONObject(extra)
                val keysIterator = extraJson.keys()
                while (keysIterator.hasNext()) {
                    val key = keysIterator.next()
                    val value = extraJson.get(key)
                    // Empty strings are skipped, so model {"a":1} with extra {"b":"x","c":""}
                    // gives {"a":1,"b":"x"}.
                    if (!(value is String && TextUtils.isEmpty(value))) {
                        modelJson?.put(key, value)
                    }
                }
            } catch (e: Exception) {
                return null
            }
            return modelJson
        }
    }
}
