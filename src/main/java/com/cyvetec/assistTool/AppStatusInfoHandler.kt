/*
 * Debug-server handler for the "appstatus/getAll" route: it collects the application's memory
 * status through CrashInfo and returns it in a success response.
 */
package com.cyvetec.assistTool

import android.app.Application
import com.cyvetec.KKMHApp
import com.cyvetec.crash.CrashInfo
import com.cyvetec.library.debugTool.amitshekhar.annotation.RequestMapping
import com.cyvetec.library.debugTool.amitshekhar.handler.BaseHandler
import com.cyvetec.library.debugTool.amitshekhar.model.DebugBaseResponse
import com.cyvetec.library.debugTool.amitshekhar.model.DebugResponseHelper

class AppStatusInfoHandler : BaseHandler {

    @RequestMapping(path = ["appstatus/getAll"])
    fun getAll(): DebugBaseResponse {
        // The cast throws ClassCastException if getApplication returns something other than an
        // Application.
        val app = KKMHApp.getInstance().getApplication() as Application
        val crashInfo = CrashInfo.collectMemoryStatus(app)
        return DebugResponseHelper.generateSucceedDebugResponse(crashInfo)
    }
}
