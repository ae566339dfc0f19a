/*
 * Autoplay policies, each with an integer index, plus helpers that test a raw int against one
 * policy's index.
 */
package com.cyvetec.library.image.request.param

enum class PlayPolicy private constructor(val index: Int) {

    Not_Auto(0),

    Auto_Always(1),

    Auto_Wifi(2),

    Auto_WifiAndScrollCenter(3),

    Play_Wifi_ViewPercentControl(4);

    companion object {

        /**
         * Compares with the index, not the ordinal: isAutoAlways(1) is true, and any value outside
         * 0–4 matches no helper.
         */
        fun isAutoAlways(value: Int): Boolean {
            return value == Auto_Always.index
        }

        fun isAutoWifi(value: Int): Boolean {
            return value == Auto_Wifi.index
        }

        fun isAutoWifiAndScrollCenter(value: Int): Boolean {
            return value == Auto_WifiAndScrollCenter.index
        }

        fun isPlayWifiViewPercentControl(value: Int): Boolean {
            return value == Play_Wifi_ViewPercentControl.index
        }
    }
}
