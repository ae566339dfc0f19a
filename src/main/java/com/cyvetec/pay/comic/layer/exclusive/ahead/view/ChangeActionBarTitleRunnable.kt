package com.cyvetec.pay.comic.layer.exclusive.ahead.view

import com.cyvetec.pay.comic.event.ComicAheadChangeActionBarTitleEvent
import org.greenrobot.eventbus.EventBus

/**
 * 通知漫画页把标题栏换成专享文案
 */
class ChangeActionBarTitleRunnable(private val title: String) : Runnable {
    override fun run() {
        EventBus.getDefault().post(ComicAheadChangeActionBarTitleEvent(title))
    }
}
