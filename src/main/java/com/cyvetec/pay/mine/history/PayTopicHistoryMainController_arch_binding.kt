/*
 * Creates the banner module and the topic-list module for a controller. Each module gets the same
 * owner, data provider, view and event processor, all taken from the relation registered for that
 * controller. Each is then registered for the view's lifecycle and has its initArch called.
 */
package com.cyvetec.pay.mine.history

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.mine.history.bannerlist.PayTopicHistoryBannerListModule
import com.cyvetec.pay.mine.history.topiclist.PayTopicHistoryTopicListModule

class PayTopicHistoryMainController_arch_binding(controller: PayTopicHistoryMainController) {

    init {
        // The !! throws if the controller was never registered through
        // ReflectRelationHelper.addController, so that call must happen before the controller's
        // initArch.
        val reflectItem = ReflectRelationHelper.findItemByController(controller)!!

        val child1: PayTopicHistoryBannerListModule = PayTopicHistoryBannerListModule()
        controller.payTopicHistoryBannerListModule = child1
        child1.ownerController = controller
        // The cast throws ClassCastException if the registered data provider is of another type.
        child1.dataProvider = reflectItem.dataProvider as PayTopicHistoryDataProvider
        child1.setArchView(reflectItem.archView)
        child1.eventProcessor = reflectItem.eventProcessor
        reflectItem.archView.registerArchLifeCycle(child1)
        child1.initArch()
        val child2: PayTopicHistoryTopicListModule = PayTopicHistoryTopicListModule()
        controller.topicListModule = child2
        child2.ownerController = controller
        child2.dataProvider = reflectItem.dataProvider as PayTopicHistoryDataProvider
        child2.setArchView(reflectItem.archView)
        child2.eventProcessor = reflectItem.eventProcessor
        reflectItem.archView.registerArchLifeCycle(child2)
        child2.initArch()
    }
}
