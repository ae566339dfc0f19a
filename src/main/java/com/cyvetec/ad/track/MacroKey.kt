/*
 * Placeholder keys for macros in click and impression report URLs; each key is turned into a
 * MacroReplace that resolves its value.
 */
package com.cyvetec.ad.track

/**
 *
 * CPM/CPC 点击、展示数据上报时的 占位符
 * 注意：该类属于占位符key，如果新增key，必须同时对该key指向的value赋值，否则宏指会被替换为空白
 *
 */
enum class MacroKey {
    OS,
    MAC,
    MAC1,
    IMEI,
    IP,
    DOWN_X,//down code x
    DOWN_Y,
    UP_X,
    UP_Y,
    TS,
    ANDROIDID,
    ANDROIDID1,
    APP,
    TERM,
    IMEIIMEI,
    TS_SECOND, //秒级时间戳
    DP_RESULT,
    DP_REASON,
    CLICK_ID;

    @JvmOverloads
    fun createMarcoReplace(value: String? = null): MacroReplace {
        return MacroReplace(this, value)
    }

    companion object {
        @JvmStatic
        fun getByString(string: String): MacroKey? {
            try {
                return MacroKey.valueOf(string.toUpperCase())
            } catch (e: Exception) {

            }
            return null
        }
    }
}
