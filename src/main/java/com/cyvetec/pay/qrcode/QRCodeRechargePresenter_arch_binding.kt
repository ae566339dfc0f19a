/*
 * Creates the QRCodeRechargeView for a presenter and links the two both ways, finding the arch
 * entry through the presenter's module and controller, which must already be set. The view is
 * registered with the lifecycle before its initArch runs.
 */
package com.cyvetec.pay.qrcode

import com.cyvetec.library.arch.parase.ArchReflectDataItem
import com.cyvetec.library.arch.parase.ReflectRelationHelper

class QRCodeRechargePresenter_arch_binding {
    constructor(qrcoderechargepresenter: QRCodeRechargePresenter) {
        val entry: ArchReflectDataItem = ReflectRelationHelper.findItemByController(qrcoderechargepresenter.getOwnerModule().getOwnerController())!!
        val view = QRCodeRechargeView()
        qrcoderechargepresenter.qrCodeView = view
        view.setArchView(entry.archView)
        view.setEventProcessor(entry.eventProcessor)
        view.setDataProvider(entry.dataProvider as QRCodeRechargeProvider)
        //register view lifecycle
        entry.archView.registerArchLifeCycle(view)
        view.presenter = qrcoderechargepresenter
        view.initArch()
    }

}
