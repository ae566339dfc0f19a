/*
 * Main controller of the page. Its initArch runs the binding class, which fills the three lateinit
 * module fields.
 */
package com.cyvetec.pay.member.membercenternew

import com.cyvetec.library.arch.base.BaseMainController
import com.cyvetec.pay.member.membercenternew.dialogmodule.IMemberCenterDialogModule
import com.cyvetec.pay.member.membercenternew.listmodule.IMemberCenterListModule
import com.cyvetec.pay.member.membercenternew.trackmodule.IMemberCenterTrackModule

class MemberCenterMainController : BaseMainController<Unit>() {

    lateinit var memberCenterListModule: IMemberCenterListModule

    /**
     * The activity routes every banner and dialog call through this field. Reading it before
     * initArch throws UninitializedPropertyAccessException.
     */
    lateinit var memberCenterDialogModule: IMemberCenterDialogModule

    lateinit var memberCenterTrackModule: IMemberCenterTrackModule

    override fun initArch() {
        super.initArch()
        // Creates and attaches the list, dialog and track modules
        MemberCenterMainController_arch_binding(this)
    }

}
