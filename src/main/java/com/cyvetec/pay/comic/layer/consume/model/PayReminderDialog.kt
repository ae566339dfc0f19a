/*
 * Reminder dialog state from the response: whether to show it, whether everything was read, and
 * the read count.
 */
package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

data class PayReminderDialog(
        @SerializedName("show")
        var show:Boolean=false,//	是否显示温馨提示框
        @SerializedName("all_read")
        var allRead:Boolean=false,//	是否已经全部看过
        @SerializedName("read_num")
        var readNum:Int=0,//已经阅读话数
)
