/*
 * Fills an event's user data from collector output: creates a UserInfo when absent, sets the
 * event's source, and copies deviceId, userId, gender and kkdid from the output.
 */
package com.cyvetec.track.horadric.proceed

import com.cyvetec.library.collector.model.CollectOutput
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.GenderTypeEnum
import com.cyvetec.library.tracker.model.UserInfo

internal class UserInfoHandler : EventHandler {

    override fun onEvent(event: Event, output: CollectOutput) {
        // Created here so the non-null assertion in the block below cannot fail.
        if (event.userInfo == null) event.userInfo = UserInfo()
        event.source = "采集器"
        with(event.userInfo!!) {
            //设置deviceId
            deviceId = output.getString("deviceId")

            // 设置用户信息
            userId = output.getLong("userId")
            genderTypeEnum = output.getObj<GenderTypeEnum>("genderTypeEnum")
            kkdid = output.getString("kkdid")
        }
    }

}
