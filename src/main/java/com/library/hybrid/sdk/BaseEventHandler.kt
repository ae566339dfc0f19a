/*
 * Gives event handlers shared plumbing: a response callback and a granted-permission value
 * injected after the permission check, helpers that wrap results in Response objects, and
 * parameter checks that throw typed exceptions for a missing key, a wrong type or an unexpected
 * value. The permission level and requested permissions given to the constructor are reported back
 * through IHybridPermission for that check.
 */
package com.library.hybrid.sdk

import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.IEventHandler
import com.cyvetec.hybrid.protocol.Response
import com.library.hybrid.sdk.exception.ParamMissingException
import com.library.hybrid.sdk.exception.ParamTypeException
import com.library.hybrid.sdk.exception.ParamValueException
import com.library.hybrid.sdk.permission.IHybridPermission
import com.library.hybrid.sdk.permission.PermissionLevel
import com.library.hybrid.sdk.permission.PermissionManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ProtocolError

abstract class BaseEventHandler(private val permissionLevel: PermissionLevel, private val requestedPermissionNames: Int)
    : IEventHandler, IHybridPermission {

    private companion object {
        /**
         * Every response helper replaces a null payload with this one shared empty object, so a
         * response always carries a data object.
         */
        private val EMPTY_DATA = JSONObject()
    }

    /**
     * Set by setEventCallback; the helpers that take no callback argument throw
     * UninitializedPropertyAccessException if they run before it.
     */
    protected lateinit var callback: EventCallback
    private var grantedPermission = 0

    fun setEventCallback(callback: EventCallback) {
        this.callback = callback
    }

    fun setGrantedPermission(grantedPermission: Int) {
        this.grantedPermission = grantedPermission
    }

    fun sendSuccessResponse(callback: EventCallback) {
        callback.onResponse(Response(ProtocolError.OK.code, ProtocolError.OK.message))
    }

    fun sendSuccessResponse(callback: EventCallback, json: JSONObject?) {
        callback.onResponse(Response(ProtocolError.OK.code, ProtocolError.OK.message, json?: EMPTY_DATA))
    }

    fun sendSuccessResponse(json: JSONObject?) {
        callback.onResponse(Response(ProtocolError.OK.code, ProtocolError.OK.message, json?: EMPTY_DATA))
    }

    /**
     * A null message becomes an empty string and null json becomes the shared empty object, so
     * sendResponse(500) sends code 500, message "" and {}.
     */
    fun sendResponse(code: Int, message: String? = null, json: JSONObject? = null) {
        callback.onResponse(Response(code, message?: "", json?: EMPTY_DATA))
    }

    fun checkPermission(permission: Int): Boolean {
        return PermissionManager.hasRequiredPermissions(grantedPermission, permission)
    }

    /**
     * A null json throws before any key is looked at; otherwise the loop throws at the first key
     * json lacks and returns normally when every key is present.
     */
    fun checkParamsMissing(json: JSONObject?, vararg keys: String) {
        json ?: throw ParamMissingException()

        val missing = mutableListOf<String>()
        keys.forEach {
            if (!json.has(it)) {
                missing.add(it)
            }

            if (missing.isNotEmpty()) throw ParamMissingException(*keys)
        }
    }

    @Throws(ParamTypeException::class)
    fun IEventHandler.checkParamType(json: JSONObject?, key: String, type: Class<*>, optional: Boolean = false) {
        // With optional set, a null json or an absent key passes; otherwise absence throws
        // ParamMissingException.
        if (!optional) {
            checkParamsMissing(json, key)
        } else {
            if (json?.has(key) != true) {
                return
            }
        }
        try {
            // Each getter throws JSONException when the value cannot be read as the requested
            // type, which becomes ParamTypeException; a type matching no branch is accepted
            // unchecked.
            when (type) {
                Boolean::class.java -> json !!.getBoolean(key)
                Int::class.java, Int::class.javaObjectType -> json !!.getInt(key)
                Long.javaClass, Long::class.java -> json !!.getLong(key)
                String::class.java -> json !!.getString(key)
                Double::class.java, Double::class.javaObjectType -> json !!.getDouble(key)
                JSONObject::class.java -> json !!.getJSONObject(key)
                JSONArray::class.java -> json !!.getJSONArray(key)
            }
        } catch (e: JSONException) {
            throw ParamTypeException(key, type)
        }
    }

    @Throws(ParamValueException::class)
    fun checkParamValue(json: JSONObject?, key: String, vararg values: Any) {
        checkParamsMissing(json, key)
        val value = json !!.opt(key)
        // Matching uses equals on the raw JSON value, so checkParamValue(json, "mode", "a", "b")
        // passes for "a" and throws for "c".
        if (values.contains(value)) return

        throw ParamValueException(key, value, *values)
    }

    @Throws(ParamValueException::class)
    fun checkParamValueAllowingMissing(json: JSONObject?, key: String, vararg values: Any) {
        // Unlike checkParamValue, a null json or an absent key passes silently; only a present key
        // is compared.
        json ?: return
        if (!json.has(key)) return

        val value = json.opt(key)
        if (values.contains(value)) return

        throw ParamValueException(key, value, *values)
    }

    override fun permissionLevel() = permissionLevel

    override fun requestedPermissions() = requestedPermissionNames

    open fun hasResponse(): Boolean {
        return true
    }

    open fun isPersistent(): Boolean {
        return false
    }

    override fun isUIThread(): Boolean {
        return false
    }

}
