/*
 * Orders weekday tabs: labels sit in a list indexed by Calendar.DAY_OF_WEEK, and getWeekList puts
 * today first, the previous day second, and then the rest going backwards through the week. Today
 * is judged in GMT+8, not the device zone. The shared list is retitled, reweighted and sorted in
 * place, and that same instance is returned.
 */
package com.cyvetec.library.libupdatecalendar.util

import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libupdatecalendar.R

import java.util.Calendar
import java.util.TimeZone

class TimeUtil {
    /**
     * Slot 0 is an empty placeholder, since DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday);
     * slots 1 to 7 line up with those days.
     */
    private val weekList: ArrayList<Week> = arrayListOf(
        Week(7, ""), Week(6, ResourcesUtils.getString(R.string.DateUtil_res_id_4_1641867744)),
        Week(0, ResourcesUtils.getString(R.string.DateUtil_res_id_8_1641867744)),
        Week(1, ResourcesUtils.getString(R.string.DateUtil_res_id_38_1641867744)),
        Week(2, ResourcesUtils.getString(R.string.DateUtil_res_id_22_1641867744)),
        Week(3, ResourcesUtils.getString(R.string.DateUtil_res_id_27_1641867744)),
        Week(4, ResourcesUtils.getString(R.string.DateUtil_res_id_13_1641867744)),
        Week(5, ResourcesUtils.getString(R.string.DateUtil_res_id_25_1641867744))
    )


    private fun currentWeekTitle(): String {
        return getWeekTitle(System.currentTimeMillis())
    }

    private fun getWeekTitle(time: Long): String {
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
        calendar.timeInMillis = time

        val index = calendar.get(Calendar.DAY_OF_WEEK)
        return weekList[index].title
    }

    fun getWeekList(): ArrayList<Week> {
        var todayIndex = 0
        weekList.forEachIndexed { index, week ->
            if (week.title == currentWeekTitle()) {
                todayIndex = index
            }
        }

        weekList.forEachIndexed { index, week ->
            if(week.title.isNotEmpty()){
                if (index > todayIndex) {
                    // Example with today Wednesday (index 4): indices 5..7 get -5..-7 and indices
                    // 1..3 get -9..-11. Today then becomes -999 and index 3 becomes -99, so
                    // sorting gives 4, 3, 2, 1, 7, 6, 5, with the placeholder (weight 7) last.
                    week.weight = -(index)
                } else {
                    week.weight = -(index) - weekList.size
                }

                if (index == todayIndex) {
                    week.title = ResourcesUtils.getString(R.string.DateUtil_res_id_48_1641867744)
                    week.weight = -999
                }

                if (todayIndex > 1 && (todayIndex - 1) == index) {
                    //前一天单独设置标题，排在当天之后
                    week.title = ResourcesUtils.getString(R.string.LibMessage_common_res_id_3_1641867744)
                    week.weight = -99
                } else if (todayIndex == 1 && index == weekList.size - 1) {
                    week.title = ResourcesUtils.getString(R.string.LibMessage_common_res_id_3_1641867744)
                    week.weight = -99
                }
            }
        }

        weekList.sortBy {
            it.weight
        }

        return weekList
    }

}
