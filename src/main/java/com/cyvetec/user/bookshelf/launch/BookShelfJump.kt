/*
 * Decides, from the profile A/B groups, whether to open the book-shelf page, and returns whether a
 * launch happened. Both entry points use the LaunchBookShelf builder: one opens position 0 with
 * auto-open set, and the other opens position 1 on a mapped tab.
 */
package com.cyvetec.user.bookshelf.launch

import android.content.Context
import com.cyvetec.main.mine.MainProfileAbTest

object BookShelfJump {
    @JvmStatic
    fun tryJumpToBookShelf(context: Context?): Boolean {
        // A launch happens only for groups A or B, and the context may be null because it is
        // passed straight to launch.
        val shouldJump = MainProfileAbTest.isGroupA || MainProfileAbTest.isGroupB
        if (shouldJump) {
            LaunchBookShelf.create()
                    .setAutoOpen(true)
                    .setPosition(0)
                    .launch(context)
        }
        return shouldJump
    }

    @JvmStatic
    fun jumpToBookShelfTab(context: Context, tab: Int, isFromClick: Boolean): Boolean {
        //新版收藏 AB 实验都未命中时，直接返回 false
        if (MainProfileAbTest.defaultGroup) {
            return false
        }
        // Tabs -1 and 2 keep index 0, tab 0 maps to 1 and tab 1 maps to 2. For example, tab 1
        // launches tab index 2, while tab 5 returns false without launching.
        var tabIndex = 0
        //是否支持跳转
        val isJump = when (tab) {
            -1, 0, 1, 2 -> true
            else -> false
        }
        // 传入的 tab 映射到收藏页中的分栏位置
        when (tab) {
            0 -> tabIndex = 1
            1 -> tabIndex = 2
        }
        if (isJump) {
            //AB实验跳转到新版分栏收藏页
            LaunchBookShelf.create()
                    .setAutoOpen(isFromClick)
                    .setPosition(1)
                    .setTabIndex(tabIndex)
                    .launch(context)
        }
        return isJump
    }

}
