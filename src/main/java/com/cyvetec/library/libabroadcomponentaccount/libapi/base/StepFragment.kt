/*
 * Base fragment for step-based flows that asks its host activity to switch steps and shows or
 * hides a loading indicator kept per fragment.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.base

import android.os.Bundle
import com.cyvetec.library.arch.base.IStepActivity
import com.cyvetec.library.businessbase.ui.BaseFragment
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.loading.KKLoadingBuilder

open class StepFragment : BaseFragment() {

    private var loading: IKKLoading? = null

    fun navigateToStep(fragmentTag: String, params: Bundle?) {
        (activity as? IStepActivity)?.onStepChanged(fragmentTag, params)
    }

    fun showLoading() {
        // The indicator is built and shown on the first call only. Later calls re-show the same
        // instance, so hideLoading followed by showLoading reuses it.
        if (loading == null) {
            loading = KKLoadingBuilder.NormalLoadingBuilder(requireActivity()).buildAndShow()
        } else {
            loading?.show()
        }
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    override fun getLayoutRes(): Int {
        return 0
    }
}
