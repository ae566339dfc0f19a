/*
 * Adds a loading indicator to the business base activity. showLoading builds and shows it on first
 * use, then reshows that same instance on later calls. hideLoading dismisses it, or does nothing
 * if it was never built.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.activity

import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder

open class BaseActivity : com.cyvetec.library.businessbase.ui.BaseActivity() {
    private var loading: IKKLoading? = null
    fun showLoading() {
        val current = loading
        if (current == null) {
            // building the loading view already shows it
            loading = KKLoadingBuilder.NormalLoadingBuilder(this).buildAndShow() as IKKLoading
        } else {
            current.show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
    }
}
