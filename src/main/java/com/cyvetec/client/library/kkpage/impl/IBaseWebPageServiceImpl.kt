/*
 * Implements the page service by handing both operations to the kkpage UI classes: fragment
 * creation goes to HybridFragment.newInstance and page opening goes to KKHybridActivity.launch,
 * with each argument forwarded as given.
 */
package com.cyvetec.client.library.kkpage.impl

import android.content.Context
import com.cyvetec.client.library.kkpage.ui.activity.KKHybridActivity
import com.cyvetec.client.library.kkpage.ui.fragment.HybridFragment
import com.cyvetec.client.library.page.api.IBaseWebPageService
import com.cyvetec.client.library.page.ui.BaseWebFragment
import com.cyvetec.library.webview.model.HybridParam

/**
 * [IBaseWebPageService]的实现
 */
class IBaseWebPageServiceImpl : IBaseWebPageService {

    /**
     * Builds the fragment through HybridFragment.newInstance; a null param is passed through
     * unchanged.
     */
    override fun newWebFragment(param: HybridParam?): BaseWebFragment {
        return HybridFragment.newInstance(param)
    }

    /**
     * The context, param and configId are passed straight to KKHybridActivity.launch, so a null
     * context or param is not checked here.
     */
    override fun openHybridPage(context: Context?, param: HybridParam?, configId: String) {
        KKHybridActivity.launch(context, param, configId)
    }

}
