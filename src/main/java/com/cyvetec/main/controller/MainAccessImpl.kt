/*
 * Answers MainAccess calls by forwarding them to sub-controllers found through
 * MainActivityController. Tab and fragment calls go to NavBarController, and intent handling goes
 * to PushController. Each lookup happens again on every call. When the controller is not found,
 * the call does nothing or returns a fixed fallback: null, 0 or false. refreshNavBar, recreateTabs
 * and resetTabState have empty bodies here, and hasPendingSwitch always reports false.
 */
package com.cyvetec.main.controller

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.cyvetec.library.ui.OnTabSelectListener
import com.cyvetec.library.ui.view.CommonTabLayout
import com.cyvetec.main.abtest.MainAbTestUtils

/**
 * 主页面数据访问实现类
 */
class MainAccessImpl(private val mController: MainActivityController) : MainAccess {
    override fun refreshNavBar() {
    }

    override fun recreateTabs() {
    }

    override fun getNavBar(): CommonTabLayout? {
        // Returns null when no NavBarController is registered, so callers must handle a missing
        // tab layout.
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            return it.getTabLayout()
        }
        return null
    }

    override fun getFragmentCache(): SparseArray<Fragment>? {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            return it.getFragments()
        }
        return null
    }

    override fun setSwitchingFragment(isSwitchingFragment: Boolean) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            // The flag is passed unchanged to setReady.
            it.setReady(isSwitchingFragment)
        }
    }

    override fun removeTabListener(listener: OnTabSelectListener) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            it.unRegisterTabListener(listener)
        }
    }

    override fun getCurrentTab(): Int {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            return it.getLocatedTab()
        }
        // Falls back to tab 0 when no NavBarController is found.
        return 0
    }

    override fun handleIntent(intent: Intent): Boolean {
        mController.findController<PushController>(PushController::class.java)?.let {
            return it.handlePushIntent(intent)
        }
        // false tells the caller the intent was not consumed, including when no PushController
        // exists.
        return false
    }

    override fun resetTabState() {
    }

    override fun getFragment(position: Int): Fragment? {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            return it.getFragment(position)
        }
        return null
    }

    override fun getDefaultTab(): Int {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            // Uses the controller's current tab, or the MainAbTestUtils default when that is null,
            // and passes either one through normalizeTab.
            return MainAbTestUtils.normalizeTab(it.getCurrentTab() ?: MainAbTestUtils.getDefaultTab())
        }
        // Without a NavBarController the result is still normalized, so both paths return the same
        // kind of value.
        return MainAbTestUtils.normalizeTab(MainAbTestUtils.getDefaultTab())
    }

    override fun removeFragment(index: Int) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            // Forwards the index to applyCurrentTab; nothing is removed directly here.
            it.applyCurrentTab(index)
        }
    }

    override fun addTabListener(listener: OnTabSelectListener) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            it.registerTabListener(listener)
        }
    }

    override fun hasPendingSwitch(): Boolean {
        return false
    }

    override fun selectTab(index: Int) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            it.setCurrentTab(index)
        }
    }

    override fun isTabShown(tabType: Int): Boolean {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            return it.isCurrentTab(tabType)
        }
        return false
    }

    override fun scrollToTab(tabType: Int) {
        mController.findController<NavBarController>(NavBarController::class.java)?.let {
            it.switchTab(tabType)
        }
    }

    override fun delayInit() {
        // Unlike the other methods there is no lookup or null fallback; it calls the mode
        // controller directly.
        mController.getModeController().delayInit()
    }
}
