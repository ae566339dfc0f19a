/*
 * Builds the event that updates a home bottom tab: when a refresh is needed, the given title is
 * replaced by the refresh title string and the refresh icon resource is attached; otherwise the
 * given title is kept and both numeric slots stay 0.
 */
package com.cyvetec.modularization.homefind.ext

import com.cyvetec.community.eventbus.ChangeHomeBottomTabIconEvent
import com.cyvetec.library.businessbase.R
import com.cyvetec.library.businessbase.util.UIUtil

object ChangeHomeBottomTabIconUtil {
    fun createTabIconEvent(isNeedRefresh: Boolean, commonTabIndex: Int, tabTitle: String): ChangeHomeBottomTabIconEvent {
        return if (isNeedRefresh) {
            createRefreshEvent(commonTabIndex, UIUtil.getStringById(R.string.tabbar_home_refresh_title))
        } else {
            createPlainEvent(commonTabIndex, tabTitle)
        }
    }

    private fun createPlainEvent(commonTabIndex: Int, tabTitle: String): ChangeHomeBottomTabIconEvent {
        return ChangeHomeBottomTabIconEvent(commonTabIndex, tabTitle, 0, 0)
    }

    private fun createRefreshEvent(commonTabIndex: Int, tabTitle: String): ChangeHomeBottomTabIconEvent {
        return ChangeHomeBottomTabIconEvent(commonTabIndex, tabTitle, R.drawable.ic_tabbar_world_pressed_refresh, 0)
    }
}
