package com.cyvetec.library.arch.event

/**
 * 事件类型标记，[RealPostEvent] 以它区分动作与数据变化
 */
interface IBaseEventType
