package com.cyvetec.community.eventbus

/**
 * 流量提醒后选择继续播放
 */
class OnClickPlayContinueEvent
