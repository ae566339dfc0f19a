/*
 * Shows a toast when the network changes to mobile data and ignores every other change.
 */
package com.cyvetec.net

import com.dordero.asia.fareast.R
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.utils.ResourcesUtils

object NetChangeTipsManager : NetworkChangedListener {
    override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
        if (networkInfo.isMobile()) {
            ToastManager.showToast(ResourcesUtils.getString(R.string.toast_change_to_mobile_network))
        }
    }
}
