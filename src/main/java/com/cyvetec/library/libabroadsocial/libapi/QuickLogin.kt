/*
 * Carries the result of a platform login, where code 0 marks success, along with the account
 * details passed on to sign-up.
 */
package com.cyvetec.library.libabroadsocial.libapi

data class QuickLogin(
    val code: Int,
    var userId: String? = null,
    var token: String? = null,
    var email: String? = null,
    val password: String? = null,
    var appId: String? = null,
    var userName: String? = null,
    val headerImage: String? = null
)
