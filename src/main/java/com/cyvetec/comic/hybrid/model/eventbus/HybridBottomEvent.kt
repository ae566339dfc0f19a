/*
 * Event bus message telling whether the hybrid view reached bottom.
 */
package com.cyvetec.comic.hybrid.model.eventbus

import com.cyvetec.library.businessbase.event.BaseEvent

class HybridBottomEvent @JvmOverloads constructor(val isBottom: Boolean = false) : BaseEvent()
