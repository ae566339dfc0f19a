/*
 * Debug-server handler over locally stored tracking records. The query route loads records from
 * the data-track DAO within a time window, filters them by event id when one is given, and returns
 * them as the payload. Closing the handler loads every record over the full time range and hands
 * them to clearAllTrackData on a background thread.
 */
package com.cyvetec.assistTool

import android.text.TextUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestParam
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugBaseResponse
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper
import com.cyvetec.storage.db.orm.DaoManager

class DataTrackHandler : BaseHandler {

    @RequestMapping(path = ["track/trackAllNow"])
    fun onTrackNow(): DebugBaseResponse {
        return DebugResponseHelper.generateSucceedDebugResponse()
    }

    @RequestMapping(path = ["track/query"])
    fun onTrackQuery(@RequestParam(name = "eventId") key: String?
                     , @RequestParam(name = "startTime") startTime: String?
                     , @RequestParam(name = "endTime") endTime: String?
    ): DebugBaseResponse {
        // Missing or non-numeric bounds fall back to 0 for the start and Long.MAX_VALUE for the
        // end.
        var startTimeLong: Long = startTime?.toLongOrNull() ?: 0
        var endTimeLong: Long = endTime?.toLongOrNull() ?: Long.MAX_VALUE
        // Any invalid window widens to the full range. For example, startTime=500 with endTime=100
        // fails endTimeLong <= startTimeLong and becomes 0..Long.MAX_VALUE. A missing startTime
        // gives 0, which also triggers the reset, so an endTime sent alone is ignored.
        if (startTimeLong <= 0 || endTimeLong <= 0 || endTimeLong <= startTimeLong) {
            startTimeLong = 0
            endTimeLong = Long.MAX_VALUE
        }
        // TextUtils.isEmpty treats both null and "" as no key, which selects the unfiltered query.
        val list = if (!TextUtils.isEmpty(key)) {
            DaoManager.inst().dataTrackDao()
                    .loadDataTrackFromWithKey(key, startTimeLong, endTimeLong)
        } else {
            DaoManager.inst().dataTrackDao()
                    .loadDataTrackFromWithoutKey(startTimeLong, endTimeLong)
        }
        LogUtils.trace(TAG, "on track/query, the result is is - > ${list.size}")
        return DebugResponseHelper.generateSucceedDebugResponse(list)
    }

    override fun open() {
        super.open()
    }

    override fun close() {
        super.close()
        // The deletion runs on the thread pool, so close returns before the records are cleared.
        ThreadPoolUtils.execute {
            DaoManager.inst().dataTrackDao().clearAllTrackData(
                    DaoManager.inst().dataTrackDao().loadDataTrackFromWithoutKey(0, Long.MAX_VALUE))
        }
    }

    companion object {
        private const val TAG = "DataTrackHandler"
    }
}
