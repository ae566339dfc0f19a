/*
 * Marks a dynamic-update signal; the type is the whole message, since it carries no data.
 */
package com.cyvetec.user.bookshelf.event

import com.cyvetec.library.businessbase.event.BaseEvent

class DynamicUpdateEvent : BaseEvent()
