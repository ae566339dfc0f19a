/*
 * Holds the nameplate module in a lateinit field, which the generated binding creates and wires
 * during initArch after the base setup.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.member.personaldressup.module.IDressUpNamePlateModule

class DressUpNamePlateController : BaseMainController<Unit>(){

    lateinit var dressUpNamePlateModule: IDressUpNamePlateModule
    override fun initArch() {
        super.initArch()
        DressUpNamePlateController_arch_binding(this)
    }
}
