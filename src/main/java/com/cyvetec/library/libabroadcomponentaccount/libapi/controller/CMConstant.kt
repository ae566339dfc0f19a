/*
 * Holds the login flow step keys. LoginParamsDelegate uses each getType string both as a possible
 * starting step and as the fragment tag it maps to a fragment.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.controller

object CMConstant {

    enum class LoginType(private val type: String) {

        // 登录
        LOGIN("login"),

        // 注册
        REGISTER("register"),

        // 输入Email验证码
        INPUT_EMAIL_CODE("input_email_code"),

        // 三方登录绑定邮箱
        THIRD_ACCOUNT_BINDING("third_account_binding"),

        // 输入绑定邮箱
        BIND_EMAIL("bind_email");

        fun getType(): String = type
    }
}
