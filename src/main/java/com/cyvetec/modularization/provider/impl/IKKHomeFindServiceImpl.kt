package com.cyvetec.modularization.provider.impl

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.client.homefind.api.provider.other.IKKHomeFindService
import com.cyvetec.main.MainActivity

/**
 * Lets the home-find module query the main screen's tab state.
 */
class IKKHomeFindServiceImpl : IKKHomeFindService {
    override fun init(context: Context?) {

    }

    override fun getFindTabIndex(): Int {
        // MainActivity.getTabLayout() is used as the find tab index.
        return MainActivity.getTabLayout()
    }

    override fun refreshFind() {

    }

    override fun isFindEnabled(): Boolean {
        // True only when the current foreground activity is MainActivity.
        return ActivityRecordMgr.getInstance().currentActivity() is MainActivity
    }

    override fun isFragmentVisible(fragment: Fragment?): Boolean {
        return false
    }
}
