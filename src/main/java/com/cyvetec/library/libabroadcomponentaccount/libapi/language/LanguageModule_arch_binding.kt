package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.parase.ReflectRelationHelper

// Creates the module's presenter, wires it to the owner controller's arch items and hooks it into the view lifecycle.
class LanguageModule_arch_binding(module: LanguageModule) {

    init {

        // Reads the owner controller's data item, so the presenter shares the controller's view,
        // events and data.
        val _dataItem = ReflectRelationHelper.findItemByController(module.ownerController)!!

        val presenter = LanguagePresent()
        module.presenter = presenter
        presenter.archView = _dataItem.archView
        presenter.eventProcessor = _dataItem.eventProcessor

        presenter.ownerModule = module
        presenter.dataProvider = _dataItem.dataProvider as LanguageDataProvider

        // Registered for the view lifecycle before initArch, matching the order in the module
        // binding.
        _dataItem.archView.registerArchLifeCycle(presenter)
        presenter.initArch()
    }
}
