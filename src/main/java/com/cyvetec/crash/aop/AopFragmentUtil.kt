package com.cyvetec.crash.aop

import androidx.fragment.app.FragmentTransaction

/**
 * Commits fragment transactions so that a host which already saved its state does not crash: the
 * transaction is committed allowing state loss.
 */
object AopFragmentUtil {

    @JvmStatic
    fun commit(transaction: FragmentTransaction?): Int = transaction?.commitAllowingStateLoss() ?: -1

    @JvmStatic
    fun commitTransaction(transaction: FragmentTransaction?) = commit(transaction)
}
