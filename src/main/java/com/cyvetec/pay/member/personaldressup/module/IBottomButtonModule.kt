/*
 * Declares the single loadData call that a bottom button module provides.
 */
package com.cyvetec.pay.member.personaldressup.module

interface IBottomButtonModule {
    fun loadData()
}
