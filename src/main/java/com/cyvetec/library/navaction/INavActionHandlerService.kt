package com.cyvetec.library.navaction

import android.content.Context
import com.cyvetec.navigation.action.INavAction

/**
 * Carries out navigation actions; registered under its interface name with KKServiceLoader.
 */
interface INavActionHandlerService {

    /**
     * True when this service took the action.
     */
    fun handleNavAction(context: Context, info: INavAction, builder: NavActionHandler.Builder): Boolean

    /**
     * Where a navigation comes from, stored under "nav_action_type".
     */
    enum class Type(val value: Int) {
        /**
         * What navType() gives when no type was put.
         */
        DEFAULT(0),
        PUSH(1),
        OUT_APP(2),
        SECOND(3),
        PROGRESS_FROM_EXTRA(4);

        /**
         * Int values that Java callers put under "nav_action_type". Deep links share OUT_APP's
         * value 2, so the two read back the same.
         */
        companion object {
            @JvmStatic
            fun push(): Int = PUSH.value

            @JvmStatic
            fun outApp(): Int = OUT_APP.value

            /** A deep link reaches the app from outside it. */
            @JvmStatic
            fun deepLinkType(): Int = OUT_APP.value

            @JvmStatic
            fun second(): Int = SECOND.value

            @JvmStatic
            fun progressFromExtra(): Int = PROGRESS_FROM_EXTRA.value
        }
    }
}
