/*
 * Chooses which fragment each login step tag builds and which step the flow starts on.
 * setLoginType replaces the starting tag, which defaults to the login step, so it has to be called
 * before the delegate asks for its initial tag.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.controller

import androidx.fragment.app.Fragment
import com.cyvetec.library.arch.StepFragmentActivityDelegate
import com.cyvetec.library.libabroadcomponentaccount.libapi.fragment.InputEmailCodeFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.fragment.InputEmailFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.fragment.LoginFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.fragment.ThirdAccountBindingFragment

open class LoginParamsDelegate : StepFragmentActivityDelegate() {

    private var loginType: String = CMConstant.LoginType.LOGIN.getType()

    override fun getInitialFragmentTag(): String = loginType

    fun setLoginType(type: String) {
        loginType = type
    }

    override fun createFragment(fragmentTag: String): Fragment {
        // An unknown tag falls back to LoginFragment rather than failing.
        return when (fragmentTag) {
            CMConstant.LoginType.LOGIN.getType() -> LoginFragment()
            // Register and email binding share InputEmailFragment and differ only in the source
            // value set on it.
            CMConstant.LoginType.REGISTER.getType() -> InputEmailFragment().apply {
                source = "register_signin"
            }
            CMConstant.LoginType.BIND_EMAIL.getType() -> InputEmailFragment().apply {
                source = "email_bind"
            }
            CMConstant.LoginType.INPUT_EMAIL_CODE.getType() -> InputEmailCodeFragment()
            CMConstant.LoginType.THIRD_ACCOUNT_BINDING.getType() -> ThirdAccountBindingFragment()
            else -> LoginFragment()
        }
    }
}
