/*
 * Empty implementation of DanmukuDebug whose init does nothing.
 */
package com.cyvetec.comic.danmaku.manager

import android.content.Context
import com.cyvetec.client.library.danmakuapi.manager.DanmukuDebug

class DanmakuDebugImpl : DanmukuDebug {
    override fun init(context: Context?) {}

}
