/*
 * Wires the two modules into a controller. The constructor looks up the controller's relation
 * data, then handles each module in turn: it creates the module, assigns it to the controller
 * field, gives it the shared data provider, view and event processor, registers it for lifecycle
 * callbacks and initializes it. The base module is fully set up before the track module is
 * created.
 */
package com.cyvetec.pay.comic.waitcoupon

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.comic.waitcoupon.basemodule.BaseWaitCouponAccelerateModule
import com.cyvetec.pay.comic.waitcoupon.trackmodule.TrackWaitCouponAccelerateModule

class WaitCouponAccelerateMainController_arch_binding {
    constructor(controller: WaitCouponAccelerateMainController){
        // Throws NullPointerException when no item is found for this controller. The later data
        // provider casts also throw if the provider is of another type.
        val archHolderRelationData: ArchReflectDataItem = ReflectRelationHelper.findItemByController(controller)!!
        var lifecycle: IArchLifecycle
        val baseWaitCouponAccelerateModule = BaseWaitCouponAccelerateModule()
        controller.baseModule = baseWaitCouponAccelerateModule
        baseWaitCouponAccelerateModule.ownerController = controller
        baseWaitCouponAccelerateModule.dataProvider = archHolderRelationData.dataProvider as WaitCouponAccelerateDataProvider
        baseWaitCouponAccelerateModule.archView = archHolderRelationData.archView
        baseWaitCouponAccelerateModule.eventProcessor = archHolderRelationData.eventProcessor

        lifecycle = baseWaitCouponAccelerateModule
        // Registration comes before initArch, so each module is already registered for lifecycle
        // callbacks when it initializes.
        archHolderRelationData.archView.registerArchLifeCycle(lifecycle)
        baseWaitCouponAccelerateModule.initArch()
        val trackWaitCouponAccelerateModule = TrackWaitCouponAccelerateModule()
        controller.trackModule = trackWaitCouponAccelerateModule
        trackWaitCouponAccelerateModule.ownerController = controller
        trackWaitCouponAccelerateModule.dataProvider = archHolderRelationData.dataProvider as WaitCouponAccelerateDataProvider
        trackWaitCouponAccelerateModule.archView = archHolderRelationData.archView
        trackWaitCouponAccelerateModule.eventProcessor = archHolderRelationData.eventProcessor

        lifecycle = trackWaitCouponAccelerateModule
        archHolderRelationData.archView.registerArchLifeCycle(lifecycle)
        trackWaitCouponAccelerateModule.initArch()
    }
}
