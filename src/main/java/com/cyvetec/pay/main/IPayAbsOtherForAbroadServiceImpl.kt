package com.cyvetec.pay.main

import android.content.Context
import com.cyvetec.library.client.pay.abs.provider.other.IPayAbsOtherForAbroadService
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.pay.kkb.recharge.view.award.IKKBBaseBanner

class IPayAbsOtherForAbroadServiceImpl : IPayAbsOtherForAbroadService {

    override fun init(context: Context?) {

    }

    override fun getBanner(): IKKBBaseBanner? {
        return null
    }

    /**
     * Signed-out users get the login sheet and false, so the caller must
     * stop and let them retry after login.
     */
    override fun isAbroadSupported(context: Context): Boolean {
        if (!AccountManager.isLoggedIn) {
            context?.let {
                AccountManager.showLoginSheet(it)
            }
            return false
        }
        return true
    }
}
