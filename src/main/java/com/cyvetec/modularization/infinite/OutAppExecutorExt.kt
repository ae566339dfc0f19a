/*
 * Decides whether an ad's deep link may open a third-party app, and reports outcomes through
 * AdTracker. handleSchemeAsync moves the work to a pool thread. There, handleScheme matches the
 * URL's scheme against a remotely configured whitelist that is cached on OutAppExecutor, and
 * dispatchScheme resolves a launch Intent and branches on the executor's policy. Under POP_BY_ID
 * and POP_BY_OBJECT, the user's last choice and its time are read from shared preferences under a
 * per-business key. Depending on that choice, the app is launched at once, the request is dropped,
 * or postConfirmDialog posts a confirm dialog to the main thread, and that dialog's buttons write
 * the new choice back under the same key.
 */
package com.cyvetec.modularization.infinite

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvetec.ad.OutAppDebugMessage
import com.cyvetec.ad.track.AdTracker
import com.cyvetec.app.KKConfigManager
import com.cyvetec.comic.hybrid.manager.LaunchThirdAppManager
import com.cyvetec.comic.hybrid.manager.ThirdAppEventManager
import com.cyvetec.comic.hybrid.model.OutAppExecutor
import com.cyvetec.comic.hybrid.model.OutAppPolicy
import com.cyvetec.comic.rest.model.DSSchemeUrl
import com.cyvetec.comic.rest.model.DSSchemeUrlConfig
import com.cyvetec.library.ad.model.AdModel
import com.cyvetec.library.ad.model.JumpOutControl
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil
import com.cyvetec.library.businessbase.util.DateUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.toStringOrNull
import com.luck.picture.lib.R
import java.lang.ref.WeakReference

/**
 * 异步读取云控 scheme 白名单，并按跳转策略处理 deepLinkUrl
 *
 * @param continueListener 二次确认弹窗点击"继续"后的额外回调
 * @param cancelListener 二次确认弹窗点击"取消"后的额外回调
 */
fun OutAppExecutor?.handleSchemeAsync(
    context: Context,
    deepLinkUrl: String,
    continueListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    dialogShowListener: OutAppExecutor.OnDialogShowListener? = null
) {
    // The URL is logged only in debug builds.
    if (LogUtil.DEBUG) {
        LogUtil.logTagged("OutAppExecutor", "handleSchemeAsync-->deepLinkUrl=$deepLinkUrl")
    }
    // Config parsing, package queries and launches all run off the caller's thread.
    // dialogShowListener may therefore be invoked on this pool thread by handleScheme, while
    // dialog button callbacks run on the main thread.
    ThreadPoolUtils.execute {
        this.handleScheme(
            deepLinkUrl,
            context,
            continueListener,
            cancelListener,
            dialogShowListener
        )
    }
}

/**
 * Returns false when no Intent resolves, the executor is null, the policy is not listed, no
 * business id can be derived, or the user refused within refuseDays. DEFAULT returns !isDeeplink.
 * Every other path returns true, including a failed launch under POP_ALLOWED, a missing
 * jumpOutControl, and a posted dialog whose result is only known later.
 */
private fun OutAppExecutor?.dispatchScheme(
    context: Context,
    deepLinkUrl: String,
    url: DSSchemeUrl,
    continueListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    dialogShowListener: OutAppExecutor.OnDialogShowListener? = null,
    isDeeplink: Boolean
): Boolean {
    // resolveIntent already tracks the url-error and not-installed cases, so a null Intent here
    // returns without tracking again.
    val intent = this.resolveIntent(deepLinkUrl, url.pkgname, isDeeplink)
    OutAppDebugMessage.recordMessage("获取Intent, $intent, 当前跳转策略是: ${this?.policy?.name}")
    if (intent == null) {
        return false
    }
    if (this == null) {
        return false
    }
    // This label is passed to each onLaunchApp call to tell the Deeplink request apart from the H5
    // request.
    val dp = if (isDeeplink) "Deeplink" else "H5"
    when (this.policy) {
        OutAppPolicy.DEFAULT -> {
            // DEFAULT never launches anything; tracking runs only when an ad model exists.
            this.getAdModel()?.let {
                AdTracker.onLaunchApp(it, dp, false, 0, false, "广告接口控制为不允许唤起APP")
                if (!isDeeplink) {
                    AdTracker.onErrorJump(
                        this.getAdModel(),
                        "DEFAULT: 识别三方Dp，不允许调起三方，没有尝试调起H5"
                    )
                }
            }
            // 如果原本请求到的是 H5 返回 true。 否则返回 false
            return !isDeeplink
        }
        // POP_ALLOWED：直接唤起APP
        OutAppPolicy.POP_ALLOWED -> {
            // The launch is attempted even without an ad model. Tracking is then skipped, and true
            // is returned whether or not the launch succeeded.
            val launchResult = launchThirdApp(intent)
            this.takeIf { it.getAdModel() != null }?.let {
                if (launchResult) {
                    OutAppDebugMessage.recordMessage("跳转三方成功")
                    reportThirdAppEvent(it)
                    AdTracker.onLaunchApp(it.getAdModel()!!, dp, false, 0, true, null)
                } else {
                    val msg = "启动App失败"
                    AdTracker.onLaunchApp(it.getAdModel()!!, dp, false, 0, false, msg)
                    AdTracker.onErrorJump(
                        this@dispatchScheme.getAdModel(),
                        "POP_ALLOWED: 识别三方Dp，调起失败，没有尝试调起H5"
                    )
                }
            }
            return true
        }

        // POP_BY_ID / POP_BY_OBJECT：根据本地缓存的用户上次选择（以广告 id 或 adObject 为 key）决定是否唤起APP
        OutAppPolicy.POP_BY_ID, OutAppPolicy.POP_BY_OBJECT -> {
            // With no ad model, nothing is launched, shown or tracked, and the branch still falls
            // through to return true.
            this.takeIf { it.getAdModel() != null }?.let {
                if (it.getAdModel()!!.jumpOutControl == null) {
                    AdTracker.onErrorJump(
                        it.getAdModel(),
                        "不应该发生： 不存在跳出控制～"
                    )
                    AdTracker.onLaunchApp(it.getAdModel()!!, dp, false, 0, false, "其它")
                    // return@let leaves only the lambda, so the return true after this block still
                    // runs.
                    return@let
                }
                OutAppDebugMessage.recordMessage("存在跳出控制")
                val jumpOutControl: JumpOutControl = it.getAdModel()!!.jumpOutControl
                // The preference key comes from the ad id's string form for POP_BY_ID and from
                // adObject for POP_BY_OBJECT. The else arm cannot be reached inside this branch.
                val businessId: String? = when (this@dispatchScheme.policy) {
                    OutAppPolicy.POP_BY_ID -> it.getAdModel()?.id.toStringOrNull()
                    OutAppPolicy.POP_BY_OBJECT -> it.getAdModel()?.adObject
                    else -> null
                }
                // Without a key there is no stored choice to consult, so the launch is tracked as
                // failed and false lets handleScheme notify dialogShowListener.
                if (businessId == null) {
                    val msg = "其它"
                    val launchResult = false
                    AdTracker.onLaunchApp(
                        this@dispatchScheme.getAdModel()!!,
                        dp,
                        false,
                        0,
                        launchResult,
                        msg
                    )
                    return false
                }

                // The stored string, or null when nothing was saved, is parsed into a pair. first
                // selects the branch below, and second is the time the day gaps are measured from.
                val payload = JumpOutControl.parsePayload(
                    DefaultSharePrefUtil.getString(
                        JumpOutControl.prefixedKey(businessId),
                        null
                    )
                )
                val action = payload.first
                // An action other than -1, 1 or 0 matches no branch, so nothing is launched or
                // shown and the method returns true.
                when (action) {
                    // 没有记录（JumpOutControl.NONE）
                    -1 -> {
                        OutAppDebugMessage.recordMessage("JumpOutControl.NONE， 展示默认二次确认弹窗")
                        postConfirmDialog(
                            context = context,
                            intent = intent,
                            businessId = businessId,
                            needContinue = isDeeplink,
                            adModel = getAdModel(),
                            continueListener = continueListener,
                            cancelListener = cancelListener,
                            dialogShowListener = dialogShowListener
                        )
                    }
                    // 上次选择了继续（JumpOutControl.GOON）
                    1 -> {
                        // 如果是送的为0 那么只要走到这个分支就会直接弹出二次确认弹窗
                        if (jumpOutControl.agreeDays <= 0) {
                            OutAppDebugMessage.recordMessage("JumpOutControl.GOON， 小于同意时间，展示默认二次确认弹窗")
                            postConfirmDialog(
                                context = context,
                                intent = intent,
                                businessId = businessId,
                                needContinue = isDeeplink,
                                adModel = getAdModel(),
                                continueListener = continueListener,
                                cancelListener = cancelListener,
                                dialogShowListener = dialogShowListener
                            )
                        } else {
                            // 否则距上次同意的天数小于同意天数时，不再询问，直接跳出
                            val lastAgreeTime = payload.second
                            // Example with agreeDays 3: if the user agreed 1 day ago, the gap of 1
                            // is below 3, so the app is launched without asking; at a gap of 3 or
                            // more the dialog is shown again.
                            if (DateUtil.getDayDiff(
                                    lastAgreeTime,
                                    System.currentTimeMillis()
                                ) < jumpOutControl.agreeDays
                            ) {
                                OutAppDebugMessage.recordMessage("JumpOutControl.GOON， 大于同意时间，直接尝试跳出")
                                // A failed launch here is reported as an error jump and still
                                // recorded in onLaunchApp, with the failure message.
                                var jumpResult = launchThirdApp(intent)
                                if (jumpResult) {
                                    OutAppDebugMessage.recordMessage("JumpOutControl.GOON， 跳出成功")
                                    reportThirdAppEvent(it)
                                }
                                // 跳出失败时上报错误
                                if (!jumpResult) {
                                    AdTracker.onErrorJump(
                                        this@dispatchScheme.getAdModel(),
                                        "GOON: 识别三方Dp，调起失败，没有尝试调起H5"
                                    )
                                }
                                AdTracker.onLaunchApp(
                                    this@dispatchScheme.getAdModel()!!,
                                    dp,
                                    false,
                                    0,
                                    jumpResult,
                                    if (!jumpResult) "启动App失败" else null
                                )
                            } else { // 否则走到了弹窗环节
                                // The agreement window has run out, so the user is asked again.
                                postConfirmDialog(
                                    context = context,
                                    intent = intent,
                                    businessId = businessId,
                                    needContinue = isDeeplink,
                                    adModel = getAdModel(),
                                    continueListener = continueListener,
                                    cancelListener = cancelListener,
                                    dialogShowListener = dialogShowListener
                                )
                            }
                        }
                    }
                    // 上次选择了取消（JumpOutControl.CANCEL）
                    0 -> {
                        // 如果拒绝后的时间为 0 那么也需要走进二次确认
                        if (jumpOutControl.refuseDays <= 0) {
                            OutAppDebugMessage.recordMessage("JumpOutControl.CANCEL， 小于拒绝时间，尝试展示默认弹窗")
                            postConfirmDialog(
                                context = context,
                                intent = intent,
                                businessId = businessId,
                                needContinue = isDeeplink,
                                adModel = getAdModel(),
                                continueListener = continueListener,
                                cancelListener = cancelListener,
                                dialogShowListener = dialogShowListener
                            )
                        } else {
                            // This is the time of the last refusal; the gap is counted in days
                            // from it to now.
                            val lastRefuseTime = payload.second
                            // 如果用户拒绝使用了，那么需要需要判断一下时日
                            val gap =
                                DateUtil.getDayDiff(
                                    lastRefuseTime,
                                    System.currentTimeMillis()
                                )

                            // agreed is true while still inside the refusal window. Example with
                            // refuseDays 7: a refusal 2 days ago gives a gap of 2, which is below
                            // 7, so the request is dropped; at a gap of 7 or more the dialog
                            // returns.
                            val agreed = gap < jumpOutControl.refuseDays
                            // 如果 gap 小于 拒绝间隔天数，那么忽略此次请求跳外部APP
                            if (!agreed) {
                                OutAppDebugMessage.recordMessage("JumpOutControl.CANCEL， 隔天，尝试展示默认弹窗")
                                postConfirmDialog(
                                    context = context,
                                    intent = intent,
                                    businessId = businessId,
                                    needContinue = isDeeplink,
                                    adModel = getAdModel(),
                                    continueListener = continueListener,
                                    cancelListener = cancelListener,
                                    dialogShowListener = dialogShowListener
                                )
                            } else {
                                OutAppDebugMessage.recordMessage("JumpOutControl.CANCEL，默认不处理")
                                AdTracker.onLaunchApp(
                                    this@dispatchScheme.getAdModel()!!,
                                    dp,
                                    false,
                                    0,
                                    false,
                                    "用户上次选择不允许唤起"
                                )
                                // Returning false makes handleScheme notify dialogShowListener
                                // even though nothing was shown.
                                return false
                            }
                        }
                    }
                }
            }
            // True is returned after a dialog is posted as well, because the user's answer arrives
            // later on the main thread.
            return true
        }

        else -> {
            return false
        }
    }
}

/**
 * Dispatch is always run with isDeeplink true here. A handled result ends the call. A scheme
 * missing from the whitelist, which is tracked as not whitelisted, or a false dispatch ends by
 * notifying dialogShowListener.
 */
private fun OutAppExecutor?.handleScheme(
    deepLinkUrl: String,
    context: Context,
    continueListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    dialogShowListener: OutAppExecutor.OnDialogShowListener? = null
) {
    val url = getSchemeConfig(deepLinkUrl)
    OutAppDebugMessage.recordMessage("是否存在schemeConfig： ${GsonUtil.toPrettyJson(url)}")
    if (url != null) {
        var res =
            dispatchScheme(context, deepLinkUrl, url, continueListener, cancelListener, dialogShowListener, true)
        if (res) {
            return
        }
    } else {
        this?.getAdModel()?.let { adModel->
            AdTracker.onLaunchApp(adModel, "Deeplink", false, 0, false, "应用scheme不在白名单中")
        }
    }
    dialogShowListener?.onDialogShow()
}

/**
 * The dialog is shown only when the Intent resolves to at least one activity with a non-empty
 * label and the context is an Activity; it names the first match's application. It returns true
 * when shown. Otherwise it notifies dialogShowListener and returns false, a value
 * postConfirmDialog does not use.
 */
private fun OutAppExecutor?.showSecondConfirmDialog(
    context: Context,
    intent: Intent,
    businessId: String,
    needContinue: Boolean,
    continueListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    dialogShowListener: OutAppExecutor.OnDialogShowListener? = null
): Boolean {
    val names =
        Global.getApplication().packageManager.queryIntentActivities(intent, 0)
    val appName = if (names.size > 0) {
        names[0].activityInfo.applicationInfo.loadLabel(Global.getApplication().packageManager)
    } else null
    if (!appName.isNullOrEmpty() && context is Activity) {
        // The dialog cannot be cancelled, so it is closed through one of its two buttons, and each
        // button saves 1 or 0 under the business key before anything else. The next request for
        // the same key then takes the matching branch in dispatchScheme.
        AlertDialog.Builder(context)
            .setMessage(
                UIUtil.getFormattedString(
                    com.dordero.asia.fareast.R.string.open_third_app_message,
                    appName
                )
            )
            .setPositiveButton(com.dordero.asia.fareast.R.string.go_on) { dialog, which ->
                DefaultSharePrefUtil.putString(
                    JumpOutControl.prefixedKey(businessId),
                    JumpOutControl.buildPayload(1)
                )
                // 记录用户选择继续后尝试跳出
                val resultAfterGoOn = this.launchThirdApp(intent)
                // A successful launch is reported to ThirdAppEventManager, and a failure becomes
                // an error jump.
                if (resultAfterGoOn) {
                    OutAppDebugMessage.recordMessage("二次确认弹窗， 点击继续，跳出成功")
                    reportThirdAppEvent(this)
                }
                if (!resultAfterGoOn) {
                    AdTracker.onErrorJump(
                        this@showSecondConfirmDialog?.getAdModel(),
                        "二次确认弹窗， 点击继续，跳出失败，不进入H5"
                    )
                }
                // The caller's continueListener runs after the launch attempt and after the dialog
                // is dismissed.
                dialog.dismiss()
                continueListener?.onClick(dialog, which)
                this@showSecondConfirmDialog?.getAdModel()?.let {
                    // needContinue carries dispatchScheme's isDeeplink, so here it only chooses
                    // between the Deeplink and H5 labels.
                    AdTracker.onLaunchApp(it, if (needContinue) "Deeplink" else "H5", true, 1, resultAfterGoOn, if (!resultAfterGoOn) "启动App失败" else null)
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                DefaultSharePrefUtil.putString(
                    JumpOutControl.prefixedKey(businessId),
                    JumpOutControl.buildPayload(0)
                )
                // The cancel path launches nothing. It dismisses the dialog and then hands the
                // click to cancelListener.
                dialog.dismiss()
                cancelListener?.onClick(dialog, which)
                this@showSecondConfirmDialog?.getAdModel()?.let {
                    AdTracker.onErrorJump(
                        it,
                        "二次确认弹窗， 点击取消，跳出失败，不进入H5"
                    )
                    AdTracker.onLaunchApp(it, if (needContinue) "Deeplink" else "H5", true, 2, false, "用户本次选择不允许唤起")
                }
            }
            .setCancelable(false)
            .show()
        return true
    } else {
        dialogShowListener?.onDialogShow()
        return false
    }
}

/**
 * Reaches ThirdAppEventManager only when the executor and its ad model are both non-null; every
 * caller invokes it only after a successful launch.
 */
private fun reportThirdAppEvent(executor: OutAppExecutor?) {
    executor?.getAdModel()?.let {
        ThirdAppEventManager.trackDeepLink(it)
    }
}

/**
 * Called from the pool thread. The Activity is held weakly so the queued main-thread task does not
 * keep it alive, and on the main thread it is checked for being collected or gone before the
 * dialog is shown. A non-Activity context, a collected Activity and a gone Activity are only
 * tracked as errors: dialogShowListener is not called, and dispatchScheme has already returned
 * true.
 */
private fun OutAppExecutor?.postConfirmDialog(
    context: Context,
    intent: Intent,
    businessId: String,
    needContinue: Boolean,
    adModel: AdModel?,
    continueListener: DialogInterface.OnClickListener? = null,
    cancelListener: DialogInterface.OnClickListener? = null,
    dialogShowListener: OutAppExecutor.OnDialogShowListener? = null
) {
    val executor = this

    if (context is Activity) {
        val weakReference = WeakReference<Context>(context)
        // 切到主线程展示二次确认弹窗
        ThreadPoolUtils.runOnMainThread {
            val ctx = weakReference.get()
            val activity = if (ctx is Activity) ctx else null
            // This null check only reports the error; the showing is guarded separately below.
            if (activity == null) {
                AdTracker.onErrorJump(
                    adModel,
                    "配置二次确认弹窗， activity已经被系统回收了，二次确认弹窗显示失败"
                )
            }
            if (activity != null) {
                if (!Utility.isActivityGone(activity)) {
                    executor.showSecondConfirmDialog(
                        activity, intent, businessId, needContinue, continueListener, cancelListener, dialogShowListener
                    )
                } else {
                    AdTracker.onErrorJump(
                        adModel,
                        "配置二次确认弹窗， activity已经被finishing了，二次确认弹窗显示失败"
                    )
                }
            }
        }
    } else {
        AdTracker.onErrorJump(
            adModel,
            "配置二次确认弹窗， 传入context：${context}不符合要求, 二次确认弹窗显示失败"
        )
    }
}

/**
 * Delegates to LaunchThirdAppManager; every caller treats the Boolean result as launch success.
 */
private fun OutAppExecutor?.launchThirdApp(intent: Intent): Boolean {
    return LaunchThirdAppManager.launchIntent(intent)
}

/**
 * Reads the whitelist JSON from the remote key openThrirdPartyAppList and returns the first entry
 * whose canHandleScheme accepts the URL's scheme, so entry order decides when several entries
 * match. An empty config string, a failed parse or a null schemeUrls list all yield null.
 */
private fun OutAppExecutor?.getSchemeConfig(deepLinkUrl: String): DSSchemeUrl? {
    LogUtil.logErrorTagged(
        "OutAppExecutor",
        "getSchemeConfig outAppPolicy is ${this?.policy?.name} and url=$deepLinkUrl"
    )
    Uri.parse(deepLinkUrl)?.also { uri ->
        var configString =
            KKConfigManager.getInstance().getString("openThrirdPartyAppList", "")
        var config: DSSchemeUrlConfig? = null
        if (TextUtils.isEmpty(configString)) {
            return null
        }
        // The cache is static state on OutAppExecutor shared by all calls. The first call parses
        // the string; later calls with an identical string reuse the cached object without running
        // Gson.
        if (!TextUtils.equals(OutAppExecutor.cachedSchemeString, configString)) {
            config = GsonUtil.fromJson(
                configString,
                DSSchemeUrlConfig::class.java
            )
        } else {
            config = OutAppExecutor.cachedSchemeConfig
        }
        // A failed parse returns before the cache is written, so the previous cache is kept and
        // the next call parses the string again.
        if (config == null) return null
        OutAppExecutor.cachedSchemeString = configString
        OutAppExecutor.cachedSchemeConfig = config

        if (config.schemeUrls == null) {
            return null
        }
        for (url in config.schemeUrls!!) {
            if (url.canHandleScheme(uri.scheme)) {
                return url
            }
        }
    }
    return null
}

/**
 * isDeeplink is nullable: only true gives the Deeplink label, while null or false give H5.
 * Statuses other than 2 and 3 are not tracked. The Intent is returned whatever the status, and
 * null when the manager returns no result.
 */
private fun OutAppExecutor?.resolveIntent(deepLinkUrl: String, pkgName: String?, isDeeplink: Boolean?): Intent? {
    var result = LaunchThirdAppManager.resolveIntent(deepLinkUrl, pkgName)
    when (result?.status) {
        // url 错误
        2 -> {
            this?.getAdModel()?.let { adModel->
                AdTracker.onLaunchApp(adModel, if(isDeeplink == true) "Deeplink" else "H5", false, 0, false, "url错误")
            }
        }
        // app 未安装
        3 -> {
            this?.getAdModel()?.let { adModel->
                AdTracker.onLaunchApp(adModel, if(isDeeplink == true) "Deeplink" else "H5", false, 0, false, "app未安装")
            }
        }
    }
    return result?.intent
}
