/*
 * Supplies the home-find module's IKKHomeFindService from the app module, answering from
 * MainActivity: its top-bar height, and whether it is the current activity.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.client.homefind.api.provider.other.IKKHomeFindService
import com.cyvetec.main.MainActivity

class IKKHomeFindServiceImpl : IKKHomeFindService {
    override fun init(context: Context?) {

    }

    override fun getFindTabIndex(): Int {
        // Callers read this as the height of the find page's top bar.
        return MainActivity.getTopBarHeight()
    }

    override fun refreshFind() {

    }

    override fun notifyScrollStop() {

    }

    override fun isFindEnabled(): Boolean {
        // Checks ActivityRecordMgr's current activity, so the answer changes as screens come and
        // go. It is false whenever another screen, or none, is current.
        return ActivityRecordMgr.getInstance().currentActivity() is MainActivity
    }

    override fun isFragmentVisible(fragment: Fragment): Boolean {
        return false
    }
}
