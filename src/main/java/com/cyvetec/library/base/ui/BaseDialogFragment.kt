/*
 * Dialog fragment whose two show overloads catch any exception raised while showing, so a failed
 * show is logged instead of propagating.
 */
package com.cyvetec.library.base.ui

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * 显示弹窗时捕获异常，避免崩溃
 */
open class BaseDialogFragment : DialogFragment() {
    /**
     * On failure this returns -1 in place of the id that super.show would return.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        }catch (e:Exception){
            e.printStackTrace()
            -1
        }
    }
    override fun show(manager: FragmentManager, tag: String?) {
        try{
            super.show(manager, tag)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
