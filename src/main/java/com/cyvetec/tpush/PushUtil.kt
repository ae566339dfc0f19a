/*
 * Registers the device with Tencent push, reports the resulting token to the comic server, and
 * turns push banners into app navigation. On success, registerPush stores the token in pushToken
 * and then calls uploadPushInfo. If no token is held yet, uploadPushInfo calls registerPush
 * instead, so the upload happens once the registration callback fires. parseBanner reads a banner
 * from a URI query parameter, and startPushBanner wraps it in an Intent passed to
 * ExternalJumpManager.
 */
package com.cyvetec.tpush

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvetec.app.Client
import com.cyvetec.comic.net.ComicInterface
import com.cyvetec.comic.rest.model.API.PushInfoResponse
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.navigation.ExternalJumpManager
import com.cyvetec.tpush.model.PushBanner
import com.cyvetec.tpush.model.entity.KKPushBanner
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager

/**
 * Tencent Push Utility
 */
object PushUtil {
    /**
     * Empty until a registration succeeds. uploadPushInfo treats the empty string as not
     * registered, and the success callback compares against it to skip a repeated token.
     */
    @JvmStatic
    var pushToken: String = ""

    /**
     * parse to [PushBanner]
     *
     * @param uri dordero URI
     *
     * @return the [PushBanner] that parsed by dordero URI parameter; null if uri is null
     */
    @JvmStatic
    fun parseBanner(uri: Uri?): PushBanner? {
        if (uri == null) {
            return null
        }

        // Any parse failure is logged and yields an empty PushBanner, so only a null uri gives
        // null.
        return try {
            GsonUtil.fromJson(uri.getQueryParameter("banner_info"), PushBanner::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            PushBanner()
        }
    }

    /**
     *  start an activity from a push banner
     */
    @JvmStatic
    fun startPushBanner(activity: Activity?, banner: PushBanner?) {
        if (banner == null) {
            return
        }
        if (activity == null) {
            return
        }
        val intent = Intent()
        // The banner is converted to KKPushBanner and passed as a Parcelable under "PushMessage",
        // along with a marker extra saying the app was started from push.
        intent.putExtra("PushMessage", KKPushBanner.fromPushBanner(banner) as Parcelable)
        intent.putExtra("_intent_start_app_from_", "_start_from_push_")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The data is the current time in milliseconds as a URI string, so intents built in
        // different milliseconds carry different data.
        intent.data = Uri.parse(System.currentTimeMillis().toString())
        ExternalJumpManager.handleExternalIntent(activity, intent)
    }

    @JvmStatic
    fun registerPush(context: Context?) {
        if (context == null) {
            return
        }
        // FirebaseMessaging.getInstance() in the success callback needs the default FirebaseApp,
        // which this call sets up.
        FirebaseApp.initializeApp(context)

        XGPushConfig.enableDebug(context, true)
        XGPushConfig.enableOtherPush(context, true)
        XGPushManager.registerPush(context, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                // The same token as last time returns early, so there is no second upload and no
                // FCM token log.
                if (pushToken == data.toString()) {
                    return
                }
                pushToken = data.toString()
                uploadPushInfo(context)

                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task -> logFcmToken(task) }
            }

            private fun logFcmToken(task: Task<String>) {
                if (!task.isSuccessful) {
                    Log.w("TPush", "Fetching FCM registration token failed", task.exception)
                    return
                }

                // Get new FCM registration token
                val token = task.result!!

                val msg = "FCM token:$token"
                Log.d("TPush", msg)
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {
                Log.d("TPush", "注册失败，错误码：$errCode,错误信息：$msg")
            }
        })
    }

    /**
     *  upload push_token to server
     */
    @JvmStatic
    fun uploadPushInfo(context: Context?) {
        if (context == null) {
            return
        }

        // With no token, registration runs instead, and its success callback performs the upload.
        if (pushToken == "") {
            registerPush(context)
            return
        }

        // A user id of -1 is reported as not logged in; the id itself is also sent as a string.
        val isLogin = if (AccountManager.getUserId() == -1L) "not_login" else "login"
        ComicInterface.getInstance()
            .postPushInfo(
                AccountManager.getUserId().toString() + "",
                "12",
                "1",
                this.pushToken,
                isLogin,
                Client.getEncodedSerial()
            )
            .enqueue(object : UiCallBack<PushInfoResponse> {
                override fun onSuccessful(response: PushInfoResponse) {

                }

                override fun onFailure(exception: NetException) {

                }
            })
    }

}
