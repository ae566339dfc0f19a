/*
 * Presenter for the pre time-free layer that handles the VIP recharge tap: it records the current
 * comic and topic ids, then launches the navigation action carried in the layer's VIP charge tip.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.present

import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.comic.layer.prelayer.BaseComicPreLayerPresent
import com.cyvetec.pay.comic.layer.prelayer.pretimefree.view.PreTimeFreePresentDelegate
import com.cyvetec.pay.member.util.VipChargeTipSpHelper
import com.cyvetec.pay.tripartie.param.VipSource

class ComicPreTimeFreePresent: BaseComicPreLayerPresent(), PreTimeFreePresentDelegate {

    /**
     * Each id falls back to 0 when layerData or the id is null; recording runs before the launch,
     * and the VIP source marks the jump as coming from this layer.
     */
    override fun navActionH5RechargeMember(
        layerData: LayerData?,
        baseModel: ParcelableNavActionModel?
    ) {
        // 存入缓存
        VipChargeTipSpHelper.recordIds(layerData?.comicId ?: 0, layerData?.payTopicId ?: 0)
        ComicActionHelper.launchNavAction(layerData, layerData?.preComicBanner?.comicPreTimeFreeInfo?.chargeTipInfo?.action,
            vipSource = VipSource.VIP_SOURCE_VIP_PRE_TIME_FREE_LAYER.vipSource
        )
    }
}
