/*
 * Describes the VipNameplateResult tracking event: page and activity names plus two integer
 * outcome fields, each reported under its CollectKey key.
 */
package com.cyvetec.pay.member.nameplate.track

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * Description:
 *  VipNameplateResult
 **/

public class VipNameplateResultModel : BaseTrackModel(EventName) {

    companion object {
        public const val EventName = "VipNameplateResult"
    }

    /**
     *页面名称
     */
    @CollectKey(key = "CurPage")
    private var CurPage: String = "无"


    /**
     * 专题名称
     */
    @CollectKey(key = "ActivityName")
    private var ActivityName: String = "无"

    /**
     * 是否更换成功
     */
    @CollectKey(key = "IsNameplatechangeSuccess")
    private var IsNameplatechangeSuccess = -1

    /**
     * Uses a separate key from the change flag above and also starts at -1 until set.
     */
    @CollectKey(key = "IsNameplatechanelSuccess")
    private var IsNameplatechanelSuccess = -1
}
