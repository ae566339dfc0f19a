/*
 * Debug-server handler whose open and close only delegate to BaseHandler, and which declares no
 * routes.
 */
package com.cyvetec.assistTool

import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler

class PushHandler : BaseHandler {
    override fun open() {
        super.open()
    }

    override fun close() {
        super.close()
    }
}
