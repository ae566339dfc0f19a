/*
 * Declares a single call that refreshes the shown user information.
 */
package com.cyvetec.pay.member.personaldressup.module

interface IUserInfoModule {
    fun refreshUserInfo()
}
