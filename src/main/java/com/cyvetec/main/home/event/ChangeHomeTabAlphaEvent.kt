package com.cyvetec.main.home.event

import com.cyvetec.library.businessbase.event.BaseEvent

/**
 * 修改tab透明度事件
 */
class ChangeHomeTabAlphaEvent(private val tabAlpha: Float) : BaseEvent()
