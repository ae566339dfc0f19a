/*
 * Event that carries whether a fragment became visible or hidden.
 */
package com.cyvetec.comic.business.find.recmd2.event

import com.cyvetec.library.businessbase.event.BaseEvent

class FragmentVisibleEvent(val visible: Boolean) : BaseEvent()
