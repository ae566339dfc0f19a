/*
 * Debug-server handler whose "client/setAndroidId" route replaces the client's androidId with the
 * required "param" value and replies with a "succeed" payload.
 */
package com.cyvetec.assistTool

import com.cyvetec.app.Client
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestParam
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugBaseResponse
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper

class ClientHandler : BaseHandler {

    @RequestMapping(path = ["client/setAndroidId"])
    fun setAndroidId(@RequestParam(name = "param", require = true) androidId: String): DebugBaseResponse {
        // The value is passed on exactly as received, including an empty string.
        Client.setAndroidId(androidId)
        return DebugResponseHelper.generateSucceedDebugResponse("succeed")
    }
}
