/*
 * Base activity that sets its content, then builds a view model of the subclass's type and wires
 * it up before the subclass hooks run. onCreate either inflates getLayoutId or calls
 * onDeferredLayout. setupPage then creates the view model, subscribes to its show and dismiss
 * loading events, and only after that runs initData and setupViews.
 */
package com.cyvetec.library.libtopicdetail.base.activity

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.cyvetec.library.businessbase.ui.StatBaseActivity
import com.cyvetec.library.libtopicdetail.base.viewmodel.BaseViewModel
import com.cyvetec.library.libtopicdetail.ext.getVmClazz

abstract class BaseVmActivity<VM : BaseViewModel> : StatBaseActivity() {

    lateinit var viewModel: VM
    private var contentDeferred = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!contentDeferred) {
            setContentView(getLayoutId())
        } else {
            onDeferredLayout()
        }
        setupPage(savedInstanceState)
    }

    /**
     * viewModel must be assigned first, because the observers and the subclass hooks read it.
     */
    private fun setupPage(savedInstanceState: Bundle?) {
        viewModel = createViewModel()
        observeViewModel()
        initData(savedInstanceState)
        setupViews()
    }

    private fun createViewModel(): VM {
        // NewInstanceFactory builds the class from getVmClazz through its no-argument constructor.
        // The provider keeps one instance per activity, so a configuration change reuses the same
        // view model.
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getVmClazz(this))
    }

    private fun observeViewModel() {
        viewModel.getLoadingChange().showDialog.observe(this) { showMessage(it) }
        viewModel.getLoadingChange().dismissDialog.observe(this) { onStateChanged() }
    }

    abstract fun getLayoutId(): Int

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun setupViews()

    open fun onDeferredLayout() {}

    abstract fun showMessage(message: String)

    abstract fun onStateChanged()
}
