package com.cyvetec.pay.util

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.pay.net.PayInterface

class ActionReport {
    /**
     * Debug builds never report; when the build-config service is absent, the report is still
     * sent.
     */
    fun reportAction(dialogExist: Boolean, isVip: Boolean) {
        val service = ARouter.getInstance().navigation(IBuildConfigService::class.java)
        if (service != null && service.isDebugBuild()) {
            return
        }
        // Booleans are sent as 1/0; the report is sent without waiting for a result.
        PayInterface.inst.reportActionToServer(if (dialogExist) 1 else 0,
                if (isVip) 1 else 0).enqueueAndForget()
    }

    companion object {}
}
