/*
 * Event object that carries a banner response, possibly null, to RechargeTopicRetainPresenter.
 */
package com.cyvetec.pay.member.topic

import com.cyvetec.pay.comic.model.VipBenifitsBannerResponse

class RechargeTopicDataEvent {
    var response: VipBenifitsBannerResponse? = null
}
