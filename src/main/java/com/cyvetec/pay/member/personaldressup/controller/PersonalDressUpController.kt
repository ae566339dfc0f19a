/*
 * Controller for the personal dress-up screen that holds the user info, tab and bottom button
 * modules. These lateinit fields stay unset until initArch runs the generated binding after the
 * base setup.
 */
package com.cyvetec.pay.member.personaldressup.controller

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.member.personaldressup.module.IBottomButtonModule
import com.cyvetec.pay.member.personaldressup.module.IDressUpTabModule
import com.cyvetec.pay.member.personaldressup.module.IUserInfoModule

/**
 *
 * 个人装扮与控制器
 */
class PersonalDressUpController : BaseMainController<Unit>() {

    lateinit var userInfoModule: IUserInfoModule

    lateinit var dressUpTabModule: IDressUpTabModule

    lateinit var bottomButtonModule: IBottomButtonModule

    override fun initArch() {
        super.initArch()
        PersonalDressUpController_arch_binding(this)
    }
}
