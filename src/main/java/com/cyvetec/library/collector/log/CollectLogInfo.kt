package com.cyvetec.library.collector.log

import com.google.gson.annotations.Expose

/**
 * Holds the log record for one collected key: its value, where the key and the value came from,
 * and the page names searched for it.
 */
class CollectLogInfo {
    var key: String? = null
    var value: Any? = "unknown"
    var keySource: String? = null
    var valueSource: String? = "未采集到"
    var findTrackContextList: MutableList<String> = ArrayList()

    // 标记该 key 是否已记录过Page级别的来源
    @Expose(serialize = false, deserialize = false)
    var recordedPageSource  = false
}
