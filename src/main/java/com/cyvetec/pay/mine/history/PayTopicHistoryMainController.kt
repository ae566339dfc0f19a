/*
 * Main controller that owns the banner and topic-list modules. initArch runs the base setup and
 * then its binding, which creates both modules and fills these lateinit fields, so they cannot be
 * used before initArch.
 */
package com.cyvetec.pay.mine.history

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.mine.history.bannerlist.IPayTopicHistoryBannerListModule
import com.cyvetec.pay.mine.history.topiclist.IPayTopicHistoryTopicListModule

class PayTopicHistoryMainController: BaseMainController<Unit>() {

    lateinit var payTopicHistoryBannerListModule : IPayTopicHistoryBannerListModule

    lateinit var topicListModule : IPayTopicHistoryTopicListModule

    override fun initArch() {
        super.initArch()
        PayTopicHistoryMainController_arch_binding(this)
    }

}
