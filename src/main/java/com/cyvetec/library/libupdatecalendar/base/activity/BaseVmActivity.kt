/*
 * Base activity that sets its layout, builds a VM view model and routes the view model's loading
 * signals to showLoading and hideLoading before calling initView and initData. Subclasses supply
 * the layout id, both init steps and the loading UI.
 */
package com.cyvetec.library.libupdatecalendar.base.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.library.libupdatecalendar.base.viewmodel.BaseViewModel
import com.cyvetec.library.libupdatecalendar.ext.getVmClazz

abstract class BaseVmActivity<VM : BaseViewModel> : BaseArchActivity() {
    private var isCustomLayout = false;

    lateinit var viewModel: VM

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    abstract fun showLoading(message: String)

    abstract fun hideLoading()

    open fun initCustomLayout() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isCustomLayout) {
            setContentView(getLayoutId())
        } else {
            initCustomLayout()
        }
        setup(savedInstanceState)
    }

    /**
     * The view model must exist before the observers and the init hooks run, because viewModel is
     * lateinit and reading it earlier throws.
     */
    private fun setup(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        observeUiLoadingChange()
        initView(savedInstanceState)
        initData()
    }

    private fun createViewModel(): VM =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(getVmClazz(this))

    /**
     * These observers follow this activity's lifecycle. A posted message string goes to
     * showLoading, while the dismiss value itself is ignored.
     */
    private fun observeUiLoadingChange() {
        viewModel.loadingChange.showDialog.observe(this, Observer {
            showLoading(it)
        })
        viewModel.loadingChange.dismissDialog.observe(this, Observer {
            hideLoading()
        })
    }
}
