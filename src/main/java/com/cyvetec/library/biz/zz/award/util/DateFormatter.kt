/*
 * Turns a millisecond duration into a compact day, hour and minute string with Chinese unit
 * suffixes, through one pure companion function.
 */
package com.cyvetec.library.biz.zz.award.util

/**
 * 任务时间格式处理类.
 *
 */

class DateFormatter {

    companion object {
        fun formatDuration(millis: Long): String {
            val sb = StringBuilder()
            var init = millis
            val ONE_DAY = 1000 * 60 * 60 * 24L
            val ONE_HOUR = 1000 * 60 * 60L
            val ONE_MINUTE = 1000 * 60L
            // Each unit is appended only when the remainder reaches it, and seconds are dropped.
            // So 90,061,000 ms gives "1天1时1分", and 1 day plus 5 minutes gives "1天5分". Anything
            // under 60,000 ms, including zero or negative input, yields an empty string.
            if (init >= ONE_DAY) {
                sb.append(init / ONE_DAY).append("天")
                init %= ONE_DAY
            }
            if (init >= ONE_HOUR) {
                sb.append(init / ONE_HOUR).append("时")
                init %= ONE_HOUR
            }
            if (init >= ONE_MINUTE) {
                sb.append(init / ONE_MINUTE).append("分")
                init %= ONE_MINUTE
            }
            return sb.toString()
        }
    }
}
