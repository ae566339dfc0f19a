package com.cyvetec.library.client.pay.abs

import android.text.TextUtils
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

/** 判断充值页充值说明是否存在 */
fun VipChargeTipInfo?.hasChargeTip(layerData: LayerData?): Boolean {
    // Pay popup type 2 reads the right advert button and every other type reads the right tip. A null
    // receiver or null field yields false.
    return if (layerData?.payPopupType == 2) {
        !TextUtils.isEmpty(this?.rightAdvButton)
    } else {
        !TextUtils.isEmpty(this?.rightTip)
    }
}
