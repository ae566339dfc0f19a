/*
 * Builds the controller's module from the arch entry registered for that controller. It gives the
 * module the entry's view, event processor and provider, and registers it with the view's
 * lifecycle before initArch, which in turn builds the presenter.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class QRCodeRechargeController_arch_binding {
    constructor(qrcoderechargecontroller: QRCodeRechargeController) {
        val entry: ArchReflectDataItem = ReflectRelationHelper.findItemByController(qrcoderechargecontroller)!!
        val module = QRCodeRechargeModule()
        qrcoderechargecontroller.module = module
        module.setOwnerController(qrcoderechargecontroller)
        module.setDataProvider(entry.dataProvider as QRCodeRechargeProvider)
        module.setArchView(entry.archView)
        module.setEventProcessor(entry.eventProcessor)
        //register module to view
        entry.archView.registerArchLifeCycle(module)
        module.initArch()
    }

}
