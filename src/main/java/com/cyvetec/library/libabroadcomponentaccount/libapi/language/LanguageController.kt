/*
 * Language controller. initArch runs the base setup, then a binding that creates and wires
 * languageModule.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.language

import com.cyvetec.library.arch.base.BaseMainController

class LanguageController : BaseMainController<Unit>() {

    lateinit var languageModule: ILanguageModule

    override fun initArch() {
        super.initArch()
        LanguageController_arch_binding(this)
    }
}
