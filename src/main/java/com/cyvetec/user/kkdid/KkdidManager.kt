/*
 * Fetches a kkdid from the server and keeps it in preferences. start registers for app-visibility
 * changes and posts message 1 to a main-looper handler two seconds later. Both that message and
 * each return to foreground call updateKkdid. updateKkdid sends the shumei id, the server host and
 * the stored kkdid, and only a successful response overwrites the stored value. A failure leaves
 * the stored kkdid unchanged.
 */
package com.cyvetec.user.kkdid

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.cyvetec.app.Client
import com.cyvetec.comic.analytics.ShuMeiHelper
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.callback.Callback
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.storage.kv.PreferencesStorageUtil

/**
 * description:申请kkdid
 */

object KkdidManager: Handler.Callback, ActivityRecordMgr.AppVisibleChangeListener {
    /**
     * Once non-empty, the value is kept and never re-read; until then every update asks
     * ShuMeiHelper again.
     */
    private var shumeiId: String? = null
    private var shumengId: String? = null
    private val handler = Handler(Looper.getMainLooper(), this)

    /**
     * 启动kkdid的获取逻辑
     */
    fun start() {
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(this)
        handler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun onInForeground() {
        updateKkdid()
    }

    override fun onInBackground() {
    }

    /**
     * 获取本地的kkdid
     */
    @JvmStatic
    fun getStoredKkdid(): String {
        return PreferencesStorageUtil.getKkdId()
    }

    /**
     * 更新kkdid
     */
    fun updateKkdid() {
        if (TextUtils.isEmpty(shumeiId)) {
            shumeiId = ShuMeiHelper.getShuMeiId()
        }
        // This one is refreshed on every call. If either value is empty, no request is sent and
        // the next foreground event tries again.
        shumengId = Client.getServerHost()
        if (TextUtils.isEmpty(shumeiId) || TextUtils.isEmpty(shumengId)) {
            return
        }
        val kkdidRequest = KkdidRequestModel(shumengId, shumeiId, getStoredKkdid())
        val jsonStr = GsonUtil.toJson(kkdidRequest)
        val call = KkdidInterface.getInstance().getKkdid(jsonStr)
        call.enqueueCallback(object : Callback<KkdidResponse> {
            override fun onSuccessful(kkdidRes: KkdidResponse) {
                PreferencesStorageUtil.setKkdId(kkdidRes.kkdid)
            }

            override fun onFailure(e: NetException) {
            }

        })
    }

    override fun handleMessage(msg: Message): Boolean {
        // Only message 1, posted by start, triggers an update, but every message is reported as
        // handled.
        if (msg.what == 1) {
            updateKkdid()
        }
        return true
    }

}
