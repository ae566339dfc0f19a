/*
 * An empty event type for a visit to the user-defined tab's find page.
 */
package com.cyvetec.comic.business.find.event

import com.cyvetec.library.businessbase.event.BaseEvent

class VisitUserDefinedTabFindPageEvent : BaseEvent()
