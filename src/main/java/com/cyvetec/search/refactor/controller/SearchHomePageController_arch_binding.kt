/*
 * Connects a new SearchHomePageModule to its controller during construction. It finds the
 * controller's registered item and injects the data provider, arch view and event processor. It
 * then registers the module with the view's lifecycle and calls initArch on it.
 */
package com.cyvetec.search.refactor.controller

import com.cyvetec.search.refactor.dataprovider.SearchDataProvider
import com.cyvetec.library.arch.action.IArchLifecycle
import com.cyvetec.library.arch.parase.ReflectRelationHelper
import com.cyvetec.search.refactor.module.SearchHomePageModule

class SearchHomePageController_arch_binding(searchhomepagecontroller: SearchHomePageController) {

    init {
        // Throws if no item is registered for the controller; the data-provider cast throws if it
        // isn't a SearchDataProvider.
        val controllerItem = ReflectRelationHelper.findItemByController(searchhomepagecontroller)!!

        // 创建 SearchHomePageModule
        val module = SearchHomePageModule()
        searchhomepagecontroller.module = module
        module.ownerController = searchhomepagecontroller

        // 装载 data provider
        module.dataProvider = controllerItem.dataProvider as SearchDataProvider
        // 装载 arch view
        module.archView = controllerItem.archView
        // 装载 event processor
        module.eventProcessor = controllerItem.eventProcessor
        // 注册 module 到组件生命周期中
        controllerItem.archView.registerArchLifeCycle(module as IArchLifecycle)
        // 初始化 module
        module.initArch()
    }

}
