package com.cyvetec.library.collector.listener

import com.cyvetec.library.collector.model.CollectOutput

import org.json.JSONException

/**
 * 采集结果，上报打点前的回调
 */
interface CollectResult {
    /**
     * 采集完成之后，接收到采集内容输出
     *
     * @param output 输出
     * @throws JSONException 如果遇到{@link JSONObject} 操作会抛出，所以这里进行异常抛出
     */
    @Throws(JSONException ::class)
    fun onCollectResult(output: CollectOutput)
}
