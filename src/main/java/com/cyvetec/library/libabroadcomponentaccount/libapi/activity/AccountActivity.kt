/*
 * Hosts the account step flow, using the intent's "path" extra as the login type and the LOGIN
 * type when it is missing. createDelegate passes that type to a LoginParamsDelegate. onCreate
 * wires the toolbar's back button to onBackPressed and sets the first title. Each later step
 * change retitles the screen, treating the new fragment tag as a login type.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.activity

import android.os.Bundle
import com.cyvetec.library.arch.StepFragmentActivityDelegate
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.base.StepFragmentActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.LoginParamsDelegate

class AccountActivity : StepFragmentActivity() {
    override fun createDelegate(): StepFragmentActivityDelegate {
        val loginType = intent.getStringExtra("path") ?: CMConstant.LoginType.LOGIN.getType()
        return LoginParamsDelegate().apply {
            this.setLoginType(loginType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getToolBar()?.setTheme(1)
        getToolBar()?.setBackListener {
            onBackPressed()
        }
        // This uses the same lookup as createDelegate, so the first title matches the delegate's
        // starting type.
        val loginType = intent.getStringExtra("path") ?: CMConstant.LoginType.LOGIN.getType()
        updateTitle(loginType)
    }

    override fun onStepChanged(fragmentTag: String, bundle: Bundle?) {
        super.onStepChanged(fragmentTag, bundle)
        updateTitle(fragmentTag)
    }

    /**
     * Only the register, bind-email and third-party-binding types set a title. LOGIN or any
     * unmatched tag leaves the previous title in place.
     */
    private fun updateTitle(type: String) {
        if (type == CMConstant.LoginType.REGISTER.getType()) {
            setTitle(ResourcesUtils.getString(R.string.account_register))
        } else if (type == CMConstant.LoginType.BIND_EMAIL.getType()) {
            setTitle(ResourcesUtils.getString(R.string.account_bind_email))
        } else if (type == CMConstant.LoginType.THIRD_ACCOUNT_BINDING.getType()) {
            setTitle(ResourcesUtils.getString(R.string.account_third_bind))
        }
    }
}
