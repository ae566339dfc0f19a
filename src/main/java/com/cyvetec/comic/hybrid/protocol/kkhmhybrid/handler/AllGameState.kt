/*
 * Gson wrapper that serializes the given list under the "taskList" key; the list is empty by
 * default.
 */
package com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler

import com.google.gson.annotations.SerializedName

class AllGameState(taskResultList: List<AppInfoToH5> = ArrayList()) {
    @SerializedName("taskList")
    private val taskList: List<AppInfoToH5> = taskResultList
}
