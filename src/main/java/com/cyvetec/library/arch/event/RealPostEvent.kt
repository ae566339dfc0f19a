/*
 * Mutable pair of payload and event type that BaseEventProcessor posts on its bus.
 */
package com.cyvetec.library.arch.event

import com.cyvetec.library.base.proguard.IKeepClass

class RealPostEvent(var data: Any?, var type: IBaseEventType?) : IKeepClass
