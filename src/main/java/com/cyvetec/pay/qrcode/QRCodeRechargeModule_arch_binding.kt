/*
 * Builds the presenter for a module, looking up the arch entry through the module's owner
 * controller, so that controller must be set first. The presenter is registered with the view's
 * lifecycle before its initArch runs.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class QRCodeRechargeModule_arch_binding {
    constructor(qrcoderechargemodule: QRCodeRechargeModule) {
        val entry: ArchReflectDataItem = ReflectRelationHelper.findItemByController(qrcoderechargemodule.getOwnerController())!!
        val presenter = QRCodeRechargePresenter()
        qrcoderechargemodule.presenter = presenter
        presenter.setArchView(entry.archView)
        presenter.setEventProcessor(entry.eventProcessor)
        presenter.setOwnerModule(qrcoderechargemodule)
        presenter.setDataProvider(entry.dataProvider as QRCodeRechargeProvider)
        //register presenter to view
        entry.archView.registerArchLifeCycle(presenter)
        presenter.initArch()
    }

}
