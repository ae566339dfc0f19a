/*
 * For ResultEvent only, moves the output entries flagged isSpecialExtra out of the event's extra
 * JSON into a separate map. It then adds app and device fields to that map and stores it back into
 * the extra JSON as serializeParam.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event

import org.json.JSONException
import org.json.JSONObject

/**
 * Handle ResultEvent
 */
class ResultEventHandler : EventHandler {

    override fun registerEventName(): Set<String> {
        return setOf("ResultEvent")
    }

    /**
     * Nothing happens when the content or its extraJson is null.
     */
    @Throws(JSONException::class)
    override fun onEvent(event: Event, output: CollectOutput) {
        //过滤重复参数
        event.content?.extraJson?.run {
            //结果页额外的信息加到extra json中，因此再单独提取一份作为serializeParam
            val extraMap = output.outputMap.filter {
                // An entry is kept only when the input's dataMap has that key and its
                // isSpecialExtra is true.
                return@filter output.input.dataMap[it.key]?.isSpecialExtra == true
            }.also {
                it.forEach {
                    // Removing the keys means each special value appears once. For example, extra
                    // {a:1, b:2} with b special becomes {a:1, serializeParam:{b:2, muid:…}}.
                    this.remove(it.key)
                }
            }.toMutableMap<String, Any?>()
            //延续muid与os block 外面的参数
            extraMap["muid"] = output.getString("muid")
            extraMap["os"] = output.getString("os")
            extraMap["osVersion"] = output.getString("osVersion")
            // Here versionName is renamed to appVersion, and model below is renamed to phoneBrand.
            extraMap["appVersion"] = output.getString("versionName")
            extraMap["phoneBrand"] = output.getString("model")
            extraMap["xdevice"] = output.getString("xdevice")
            this.put("serializeParam", JSONObject(extraMap))
        }
    }
}
