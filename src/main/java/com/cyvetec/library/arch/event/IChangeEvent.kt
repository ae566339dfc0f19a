package com.cyvetec.library.arch.event

/**
 * 数据变化事件类型，分发到 [IHandleEvent.handleChange]
 */
interface IChangeEvent : IBaseEventType
