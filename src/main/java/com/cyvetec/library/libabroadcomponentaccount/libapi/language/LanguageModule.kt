/*
 * Language module. initArch runs the base setup, then a binding that creates the presenter from
 * the owner controller's items, so ownerController must be set before initArch runs.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.event.IActionEvent

class LanguageModule : BaseModule<LanguageController, LanguageDataProvider>(), ILanguageModule {

    lateinit var presenter: ILanguagePresent

    override fun handleAction(eventType: IActionEvent, responseObject: Any?) {

    }

    override fun initArch() {
        super.initArch()
        LanguageModule_arch_binding(this)
    }

}
