package com.cyvetec.main.home.event

import com.cyvetec.library.businessbase.event.BaseEvent

/**
 * 游戏开关控制
 */
class GameSwitchEvent(private val enabled: Boolean) : BaseEvent()
