/*
 * Receives native ad events forwarded by NativeEventAdCallback after its own handling.
 */
package com.cyvetec.library.ad.nativ

/**
 *  原生广告的事件回调
 */
interface OnNativeEventCallBack {
    fun onEvent(event: NativeEventAdCallback.AdEvent)
}
