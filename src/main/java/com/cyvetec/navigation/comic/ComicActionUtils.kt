/*
 * Classifies navigation actions by actionType: only 3 and 68 are special, and a null action is
 * never special, so isNotSpecialAction returns true for null.
 */
package com.cyvetec.navigation.comic

import com.cyvetec.navigation.action.INavAction

object ComicActionUtils {
    /**
     * 判断 action 的类型是否为 3 或 68，action 为空时返回 false
     */
    fun isSpecialAction(action: INavAction?): Boolean {
        if (action == null) {
            return false
        }
        return when (action.actionType) {
            3,
            68 -> {
                true
            }
            else -> false
        }
    }

    /**
     * [isSpecialAction] 的取反
     */
    fun isNotSpecialAction(action: INavAction?): Boolean {
        return !isSpecialAction(action)
    }
}
