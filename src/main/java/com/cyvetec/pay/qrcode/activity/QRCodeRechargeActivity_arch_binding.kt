/*
 * Builds the activity's controller and data provider and wires them in. Each is registered with
 * ReflectRelationHelper, and the provider shares the activity's event processor, takes the
 * activity as its view and joins its lifecycle. Both are stored in the activity's lateinit fields,
 * and initArch runs last, provider before controller.
 */
package com.cyvetec.pay.qrcode.activity

import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.pay.qrcode.QRCodeRechargeController
import com.cyvetec.pay.qrcode.QRCodeRechargeProvider

class QRCodeRechargeActivity_arch_binding(activity: QRCodeRechargeActivity) {
    init {
        ReflectRelationHelper.getInstance().attachEventProcessor(activity, activity.eventProcessor)
        var controller = QRCodeRechargeController()
        ReflectRelationHelper.getInstance().addController(activity, controller)
        activity.controller = controller
        ReflectRelationHelper.getInstance().attachEventProcessor(activity, activity.eventProcessor)
        var dataProvider = QRCodeRechargeProvider()
        dataProvider.setEventProcessor(activity.eventProcessor)
        ReflectRelationHelper.getInstance().attachDataProvider(activity, dataProvider)
        dataProvider.setArchView(activity)
        activity.registerArchLifeCycle(dataProvider)
        activity.dataProvider = dataProvider
        dataProvider.initArch()
        controller.initArch()
    }
}
