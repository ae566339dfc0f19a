/*
 * Startup hook for the debug assist tool. It tries to open the tool, then replaces the client's
 * androidId with a saved test device id, but only when logging is enabled, a stored reset flag is
 * set and the saved id is non-empty.
 */
package com.cyvetec.assistTool

import com.cyvetec.android.arouter.utils.TextUtils
import com.cyvetec.app.Client
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.debugTool.AssistTool
import com.cyvetec.library.keyValueStorage.sp.KvManager

object AssistDebugTool {
    @JvmStatic
    fun initDebugTool() {
        AssistTool.tryOpenAssistTool()
        resetTestXDevice()
    }

    /**
     * 调试模式下若标记了需要重置，用保存的测试设备 id 重新设置 androidId
     */
    private fun resetTestXDevice() {

        if (!LogUtils.isEnabled) {
            return
        }

        // Both values come from the default key-value store. An absent flag reads as false and an
        // absent id as empty, and either case leaves androidId unchanged.
        if (!KvManager.getDefaultOperation().getBoolean("needResetXDevice", false)) {
            return
        }


        val testXDevice = KvManager.getDefaultOperation().getString("testXDevice", "")
        if (TextUtils.isEmpty(testXDevice)) {
            return
        }
        Client.setAndroidId(testXDevice)
    }
}
