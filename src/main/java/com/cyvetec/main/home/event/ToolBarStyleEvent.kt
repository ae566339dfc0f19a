/*
 * Event telling whether the header uses the dark style; read-only from outside.
 */
package com.cyvetec.main.home.event

import com.cyvetec.library.businessbase.event.BaseEvent

class ToolBarStyleEvent : BaseEvent(){
    //是否是深色风格头部
    var darkStyle: Boolean = false
        private set
}
