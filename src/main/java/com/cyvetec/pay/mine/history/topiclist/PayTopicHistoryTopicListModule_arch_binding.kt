/*
 * Wires a new PayTopicHistoryRepository into the module when constructed. It looks up the relation
 * info for the owner controller, assigns the repository, gives it that arch view and event
 * processor, and registers it for lifecycle callbacks. Only then does it call initArch.
 */
package com.cyvetec.pay.mine.history.topiclist

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class PayTopicHistoryTopicListModule_arch_binding(module: PayTopicHistoryTopicListModule) {

    /**
     * The !! throws a NullPointerException if no relation entry exists for the owner controller.
     */
    init {
        // find relation helper
        val relationInfo = ReflectRelationHelper.findItemByController(module.getOwnerController())!!

        // archRef
        var repository: PayTopicHistoryRepository = PayTopicHistoryRepository()
        module.payTopicHistoryRepository = repository;

        repository.setArchView(relationInfo.getArchView())
        repository.setEventProcessor(relationInfo.getEventProcessor())
        relationInfo.getArchView().registerArchLifeCycle(repository as IArchLifecycle)
        repository.initArch()
    }
}
