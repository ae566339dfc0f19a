/*
 * Exposes device, app, user and session values for tracking. Every property is a getter, so each
 * read fetches the current value instead of a stored one, and @JvmStatic lets Java callers reach
 * them as static methods. Several null sources fall back to an empty string or UNKNOWN rather than
 * null.
 */
package com.cyvetec.track.localdata

import android.os.Build
import com.cyvetec.app.Client
import com.cyvetec.comic.business.tracker.horadric.BaseTrackDataProviderImp
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.NetworkUtil
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.SessionIdGenerator
import com.cyvetec.library.tracker.UUIDGenerator
import com.cyvetec.library.tracker.model.GenderTypeEnum
import com.cyvetec.track.horadric.generator.LogIdGenerator
import com.cyvetec.track.horadric.generator.TrackDataUtils

object TrackLocalData {
    @JvmStatic
    val actTime: Long
        get() = System.currentTimeMillis()
    @JvmStatic
    val sessionId: String
        get() = SessionIdGenerator.sessionId ?: ""
    @JvmStatic
    val logId: String
        get() = LogIdGenerator.logId.toString()
    /**
     * Fixed value, the same on every read.
     */
    @JvmStatic
    val logVersion: Int
        get() = 100001
    @JvmStatic
    val UUID: String
        get() = UUIDGenerator.uuid ?: ""
    @JvmStatic
    val versionName: String
        get() = Global.getVersionName()
    @JvmStatic
    val osVersion: String
        get() = Build.VERSION.RELEASE ?: "UNKNOWN"
    @JvmStatic
    val osName: String?
        get() = "Android"
    @JvmStatic
    val osModel: String
        get() = if (Build.MODEL == null) {
            "UNKNOWN"
        } else Build.MODEL.trim()
    /**
     * Reports the manufacturer under this property, not the product name.
     */
    @JvmStatic
    val osProduct: String
        get() = if (Build.MANUFACTURER == null) {
            "UNKNOWN"
        } else Build.MANUFACTURER
    @JvmStatic
    val versionCode: Int
        get() = Global.getVersionCode()
    @JvmStatic
    val screenWidth: Int
        get() = ScreenUtils.getScreenWidth()
    @JvmStatic
    val screenHeight: Int
        get() = ScreenUtils.getScreenHeight()
    @JvmStatic
    val netWorkType: String
        get() = NetworkUtil.getNetworkType()
    @JvmStatic
    val mccMnc: String?
        get() = TrackDataUtils.getSimOperator()
    @JvmStatic
    val genderTypeEnum: GenderTypeEnum
        get() = BaseTrackDataProviderImp.genderType
    @JvmStatic
    val userId: Long
        get() {
            // An id of -1 becomes 0, while any other id, such as 42, is returned as is.
            val id = AccountManager.getUserId()
            return if (id == -1L) 0 else id
        }
    @JvmStatic
    val xDevice: String
        get() = Client.getPrefixedAndroidId()
    @JvmStatic
    val genderToastString: String
        get() = DataCategoryManager.getInstance().categoryTypeName
}
