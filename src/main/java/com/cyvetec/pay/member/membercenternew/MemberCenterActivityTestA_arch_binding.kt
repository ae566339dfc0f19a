/*
 * Wires the activity's architecture parts in a fixed order. It attaches the event processor and
 * registers a new main controller. It then creates the data provider, points it at the activity
 * and its event processor, and registers it for lifecycle events.
 */
package com.cyvetec.pay.member.membercenternew

import com.cyvetec.library.arch.parase.ReflectRelationHelper

class MemberCenterActivityTestA_arch_binding(
    activity: MemberCenterActivityTestA
) {

    init {
        ReflectRelationHelper.instance.attachEventProcessor(activity, activity.eventProcessor)

        val mainController = MemberCenterMainController()
        ReflectRelationHelper.instance.addController(activity, mainController)
        activity.memberCenterMainController = mainController

        ReflectRelationHelper.instance.attachEventProcessor(activity, activity.eventProcessor)

        val dataProvider = MemberCenterDataProvider()
        dataProvider.eventProcessor = activity.eventProcessor
        ReflectRelationHelper.instance.attachDataProvider(activity, dataProvider)
        dataProvider.archView = activity
        activity.registerArchLifeCycle(dataProvider)
        activity.memberCenterDataProvider = dataProvider
        dataProvider.initArch()
        // The controller's initArch is called last, so attachDataProvider has already run when the
        // controller's binding looks up the data provider for its modules.
        mainController.initArch()
    }

}
