package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper

// Creates the controller's module, wires it to the shared arch items and hooks it into the view lifecycle.
class LanguageController_arch_binding(mainController: LanguageController) {

    init {

        // Fails with a null-pointer error if the controller has no data item registered.
        val _dataItem = ReflectRelationHelper.findItemByController(mainController)!!

        val module = LanguageModule()
        mainController.languageModule = module
        module.ownerController = mainController
        module.dataProvider = _dataItem.dataProvider as LanguageDataProvider
        module.archView = _dataItem.archView
        module.eventProcessor = _dataItem.eventProcessor

        // The module is registered for the view lifecycle before its own initArch runs, so it is
        // already hooked in when it builds its presenter.
        _dataItem.archView.registerArchLifeCycle(module as IArchLifecycle)
        module.initArch()
    }
}
