package com.cyvetec.app

import android.content.Context
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.common.cloudconfig.IAppStatusService

/**
 * The app's state as the cloud config sees it: foreground, version name and channel.
 */
class AppStatusService : IAppStatusService {

    override fun init(context: Context?) {
    }

    override fun isForeground(): Boolean = ActivityRecordMgr.getInstance().isAppForeground

    override fun getAppVersion(): String = Global.getVersionName() ?: ""

    override fun getChannel(): String = ChannelManager.getChannel() ?: ""

    override fun getPrimaryId(): String? = Client.getEncodedSerial()

    override fun getSecondaryId(): String? = Client.getAndroidId()
}
