/*
 * Opens a push-notification permission guide for a hybrid request. handle validates an integer
 * type, maps it to a permission string and starts a PermissionGuideRequest on the presenter's
 * context. It replies with an empty JSON object as soon as start returns, without waiting for the
 * guide to finish.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import android.text.TextUtils
import com.cyvetec.annotation.h5.HybridEvent
import com.cyvetec.hybrid.protocol.EventCallback
import com.cyvetec.hybrid.protocol.Request
import com.cyvetec.library.permission.guide.PermissionGuideRequest
import org.json.JSONObject
import unnamed.ProtocolError

@HybridEvent
class ShowNotificationGuideHandler : AbsHybridHandler() {

    companion object {
        private const val PERMISSION_TYPE_PUSH = 1
    }

    override fun handle(request: Request, callback: EventCallback) {
        checkParamType(request.data, "type", Int::class.java)
        val json = request.data!!
        val type = json.getInt("type")
        // use_native_dialog defaults to true when absent and is passed on to withShowDialog.
        val useNativeDialog = json.optBoolean("use_native_dialog", true)

        // Only type 1 maps to a permission; any other value gives an empty string, which the check
        // below turns into a BAD_REQUEST reply naming the type.
        val permission = when (type) {
            PERMISSION_TYPE_PUSH -> "cyvetec.permission.PUSH_NOTIFICATION"
            else -> ""
        }
        if (TextUtils.isEmpty(permission)) {
            sendResponse(ProtocolError.BAD_REQUEST.code, "暂不支持其他type: $type")
            return
        }

        PermissionGuideRequest.create(presenter.getContext()!!)
            .withShowDialog(useNativeDialog)
            .withTitle("2131821911")
            .withMessage("2131821908")
            .withCancelText("2131821909")
            .withConfirmText("2131821910")
            .withPermission(permission)
            .start()

        sendSuccessResponse(JSONObject())
    }

    override fun isUIThread(): Boolean = true
}
