package com.cyvetec.library.navaction

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.navaction.callback.NavActionCallback
import com.cyvetec.library.navaction.callback.NavActionPushCallback
import com.cyvetec.library.navaction.callback.NavActionWebJumpCallback
import com.cyvetec.navigation.action.INavAction
import java.io.Serializable

/**
 * Carries out a navigation action: the [Builder] collects the action, its extras ("nav_action_*"
 * keys) and callbacks, and hands them to the registered [INavActionHandlerService]s until one takes
 * the action.
 */
class NavActionHandler private constructor() {

    /**
     * The builder's setters also go by the other names part of the code calls them by
     * (putParam, addParam, withExtraData, a ...).
     */
    class Builder(val context: Context?, val navAction: INavAction?) {

        /**
         * The extras handed to the handler services; bundle returns this same object, not a copy.
         */
        val navExtraData: Bundle = Bundle()

        val bundle: Bundle
            get() = navExtraData

        private var callback: NavActionCallback? = null
        private var webJumpCallback: NavActionWebJumpCallback? = null
        private var pushCallback: NavActionPushCallback? = null

        fun putExtra(key: String, value: Any?): Builder {
            // A put replaces any earlier value for key, and null removes it. Parcelable is checked
            // before Serializable, so a value that is both is stored as Parcelable. Other types,
            // such as lists, throw.
            when (value) {
                null -> navExtraData.remove(key)
                is String -> navExtraData.putString(key, value)
                is Int -> navExtraData.putInt(key, value)
                is Long -> navExtraData.putLong(key, value)
                is Boolean -> navExtraData.putBoolean(key, value)
                is Float -> navExtraData.putFloat(key, value)
                is Double -> navExtraData.putDouble(key, value)
                is Parcelable -> navExtraData.putParcelable(key, value)
                is Bundle -> navExtraData.putBundle(key, value)
                is Serializable -> navExtraData.putSerializable(key, value)
                else -> throw IllegalArgumentException("nav extra $key of type ${value.javaClass.name} cannot be put in a Bundle")
            }
            return this
        }

        fun setCallback(callback: NavActionCallback?): Builder {
            this.callback = callback
            return this
        }

        fun setWebJumpCallback(callback: NavActionWebJumpCallback?): Builder {
            webJumpCallback = callback
            return this
        }

        fun setPushCallback(callback: NavActionPushCallback?): Builder {
            pushCallback = callback
            return this
        }

        /**
         * Empty string when no trigger page was put.
         */
        fun triggerPage(): String = navExtraData.getString("nav_action_triggerPage") ?: ""

        /**
         * DEFAULT (0) when no type was put; a value of another type under the key also reads as 0.
         */
        fun navType(): Int = navExtraData.getInt("nav_action_type", INavActionHandlerService.Type.DEFAULT.value)

        fun navActionCallback(): NavActionCallback? = callback

        fun webJumpCallback(): NavActionWebJumpCallback? = webJumpCallback

        /**
         * Runs the action; true when a handler service took it. The callback may intercept it
         * first; an untaken push action falls back to the push callback.
         */
        fun execute(): Boolean {
            // A missing context or action returns false before any callback is called.
            val ctx = context ?: return false
            val action = navAction ?: return false
            val actionType = action.actionType
            val cb = callback
            // An intercepted action gets neither onStart nor onComplete.
            if (cb != null && cb.shouldIntercept(actionType)) {
                return false
            }
            cb?.onStart(actionType)
            var handled = false
            val serviceType = INavActionHandlerService::class.java
            // Services are tried in the loader's key order, and the first that returns true ends
            // the search; keys with no service are skipped.
            for (key in KKServiceLoader.getBizClassMap(serviceType.canonicalName ?: "").keys) {
                val service = KKServiceLoader.getServiceByClass(serviceType, key) ?: continue
                if (service.handleNavAction(ctx, action, this)) {
                    handled = true
                    break
                }
            }
            // Only an action of type push (1) that no service took reaches the push callback.
            if (!handled && navType() == INavActionHandlerService.Type.push()) {
                pushCallback?.onPush()
            }
            // Runs whether or not a service took the action; an exception from a service skips it.
            cb?.onComplete(actionType)
            return handled
        }

        fun execute(callback: NavActionCallback?): Boolean {
            // Replaces any callback set earlier, null included.
            setCallback(callback)
            return execute()
        }
    }
}
