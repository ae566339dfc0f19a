/*
 * Holds the skin module in a lateinit field and fills it during initArch, after the base setup,
 * through the generated binding.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.member.personaldressup.module.IDressUpSkinModule

class DressUpSkinController:BaseMainController<Unit>() {
    lateinit var dressUpSkinModule: IDressUpSkinModule
    override fun initArch() {
        super.initArch()
        DressUpSkinController_arch_binding(this)
    }
}
