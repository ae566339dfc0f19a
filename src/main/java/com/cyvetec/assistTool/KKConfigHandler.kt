/*
 * Debug-server handler that lets a remote tool read and edit the configuration held by
 * KKConfigDebugProxy. Opening the handler snapshots the live configuration into the proxy and then
 * swaps the proxy in as the manager, and closing swaps the original back. The routes call the
 * proxy's private members by reflection, passing keys and values through as received, and wrap the
 * results in KvModel-based responses.
 */
package com.cyvetec.assistTool

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ReflectUtils
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestParam
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugBaseResponse
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper
import com.cyvetec.library.debugTool.amitshekhar.model.KvListResponse
import com.cyvetec.library.debugTool.amitshekhar.model.KvModel

class KKConfigHandler : BaseHandler {

    @RequestMapping(path = ["cloud/getAll"])
    fun getAllConfigList(): DebugBaseResponse {
        val instance = KKConfigDebugProxy.getInstance()
        val method = ReflectUtils.findDeclaredMethod(KKConfigDebugProxy::class.java, "getAllConfigList")
        // The !! turns a null result from the reflective call into a NullPointerException.
        val result = ReflectUtils.invokeObject<Map<String?, String?>>(method, instance)!!
        val kvModels = mutableListOf<KvModel>()
        // Each map entry becomes one KvModel; for example, {"a":"1"} yields KvModel("a", "1").
        result.forEach {
            kvModels.add(KvModel(it.key, it.value))
        }
        with(KvListResponse(kvModels)) {
            return DebugResponseHelper.generateSucceedDebugResponse(this)
        }
    }

    @RequestMapping(path = ["cloud/setConfig"])
    fun setConfig(@RequestParam(name = "param", require = true) param: String): DebugBaseResponse {
        // param must be JSON that Gson can map onto KvModel; a null parse result returns the fail
        // response.
        val map = GsonUtil.fromJson(param, KvModel::class.java)
        if (map == null) {
            return DebugResponseHelper.generateFailDebugResponse()
        }
        val instance = KKConfigDebugProxy.getInstance()
        // The parameter types must match the private setConfig signature, or the lookup will not
        // find the method.
        val method = ReflectUtils.findDeclaredMethod(KKConfigDebugProxy::class.java, "setConfig", String::class.java, String::class.java)
        ReflectUtils.invokeObject<Any>(method, instance, map.key, map.value)
        return DebugResponseHelper.generateSucceedDebugResponse()
    }

    @RequestMapping(path = ["cloud/removeConfig"])
    fun removeConfig(@RequestParam(name = "key") key: String): DebugBaseResponse {
        val instance = KKConfigDebugProxy.getInstance()
        val method = ReflectUtils.findDeclaredMethod(KKConfigDebugProxy::class.java, "removeConfig", String::class.java)
        // The route reports success whether or not the key was present.
        ReflectUtils.invokeObject<Any>(method, instance, key)
        return DebugResponseHelper.generateSucceedDebugResponse()
    }

    @RequestMapping(path = ["cloud/getConfig"])
    fun getConfig(@RequestParam(name = "key") key: String?): DebugBaseResponse {
        if (key == null) {
            return DebugResponseHelper.generateFailDebugResponse()
        }
        val instance = KKConfigDebugProxy.getInstance()
        val method = ReflectUtils.findDeclaredMethod(KKConfigDebugProxy::class.java, "getConfig", String::class.java)
        val containsMethod = ReflectUtils.findDeclaredMethod(KKConfigDebugProxy::class.java, "containsConfig", String::class.java)
        // != true treats both false and a null reflective result as absent, so both answer with
        // 404.
        if (ReflectUtils.invokeObject<Boolean>(containsMethod, instance, key) != true) {
            return DebugResponseHelper.generateFailDebugResponse(404, "does not has the key ")
        }
        val result = ReflectUtils.invokeObject<String>(method, instance, key)
        // A stored null value is reported as "unknown".
        return DebugResponseHelper.generateSucceedDebugResponse(KvModel(key, result ?: "unknown"))
    }

    override fun open() {
        // The snapshot must come before the swap. saveCurrentKKConfig reads whatever
        // KKConfigManager.getInstance() returns and copies only from the library KKConfigManager
        // type.
        KKConfigDebugProxy.saveCurrentKKConfig()
        KKConfigDebugProxy.replaceConfigInstance()
    }

    override fun close() {
        KKConfigDebugProxy.recoverConfigInstance()
    }
}
