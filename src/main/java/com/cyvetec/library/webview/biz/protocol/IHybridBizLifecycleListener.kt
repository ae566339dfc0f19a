/*
 * Callbacks around a hybrid business's start and stop, where context and parameters may be null.
 */
package com.cyvetec.library.webview.biz.protocol

import android.content.Context
import com.cyvetec.library.webview.model.HybridParam

interface IHybridBizLifecycleListener{

    fun onBizStart(context: Context?, param: HybridParam?)

    fun onBizStop(context: Context?, param: HybridParam?)

}
