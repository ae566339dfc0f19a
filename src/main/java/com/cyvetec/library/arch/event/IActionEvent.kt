package com.cyvetec.library.arch.event

/**
 * 动作事件类型，分发到 [IHandleEvent.handleAction]
 */
interface IActionEvent : IBaseEventType
