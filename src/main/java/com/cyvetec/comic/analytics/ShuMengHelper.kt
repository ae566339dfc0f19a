/*
 * A static wrapper around one IShuMeng service that is looked up when the object is first used.
 * Each method checks that reference before it does anything. When no service exists, callers still
 * get an answer: an empty id through the IPC callback, or through the lambda.
 */
package com.cyvetec.comic.analytics

import android.os.Bundle
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.secondaryproc.IPCCallbackImpl
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.common.shumeng.GetShuMengIdCallback
import com.cyvetec.library.common.shumeng.IShuMeng

object ShuMengHelper {

    /**
     * Resolved once; if this is null, the methods below fall back to empty ids or do nothing.
     */
    private var shuMeng = KKServiceLoader.getServiceByClass(IShuMeng::class.java, "shumeng")

    @JvmStatic
    fun fetchIdForProcess(callback: IPCCallbackImpl) {
        val bundle = Bundle()
        if (shuMeng == null) {
            bundle.putString("id", "")
            // Result code 1 with an empty "id" entry means the IPC caller still gets a callback
            // when no service exists.
            callback.dispatchCallback(1, bundle)
            return
        }
        // init is called before the id is requested.
        shuMeng?.init()
        shuMeng?.getShuMengId(object : GetShuMengIdCallback {
        })
    }

    @JvmStatic
    fun putParam(key: String, value: String) {
        // Forwards the key/value pair; nothing happens when no service was found.
        shuMeng?.bindChannel(key, value)
    }

    @JvmStatic
    fun getIdAsync(callback: (String) -> Unit) {
        if (shuMeng == null) {
            callback("")
            return
        }
        // The request runs on the ThreadPoolUtils pool rather than the calling thread.
        ThreadPoolUtils.execute {
            fetchIdInBackground(callback)
        }
    }

    private fun fetchIdInBackground(callback: (String) -> Unit) {
        // The !! relies on the null check in getIdAsync, and nothing in this object reassigns
        // shuMeng.
        shuMeng!!.requestShuMengId(object : GetShuMengIdCallback {
        })
    }

}
