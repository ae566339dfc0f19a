package com.cyvetec.library.libabroadcomponentaccount.libapi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvetec.library.arch.StepFragmentActivityDelegate
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.base.StepFragmentActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.LoginParamsDelegate

/**
 * The signed-in user's account data: the user info rows and the third-party bindings, from which
 * the email and the linked accounts are edited.
 */
class EditDataActivity : StepFragmentActivity() {

    /**
     * The login type is set before the delegate is returned, so it is in place for its first use.
     */
    override fun createDelegate(): StepFragmentActivityDelegate {
        return LoginParamsDelegate().apply {
            setLoginType(CMConstant.LoginType.THIRD_ACCOUNT_BINDING.getType())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no toolbar, no back listener is set. The arrow takes the same path as the system
        // back key.
        getToolBar()?.setBackListener {
            onBackPressed()
        }
        setTitle(ResourcesUtils.getString(R.string.account_third_bind))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No NEW_TASK flag is added; a non-Activity context can make startActivity throw.
            context.startActivity(Intent(context, EditDataActivity::class.java))
        }
    }
}
