/*
 * Event bus message with no data of its own beyond BaseEvent.
 */
package com.cyvetec.comic.hybrid.model.eventbus

import com.cyvetec.library.businessbase.event.BaseEvent

class HybridLoginStausEvent : BaseEvent()
