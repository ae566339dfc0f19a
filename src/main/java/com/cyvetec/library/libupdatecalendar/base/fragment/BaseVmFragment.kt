/*
 * Base fragment that keeps its host as an AppCompatActivity. Once the view exists, it builds a VM
 * view model and calls initView, initData and then initOptional, in that order.
 */
package com.cyvetec.library.libupdatecalendar.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.cyvetec.library.arch.base.BaseArchFragment
import com.cyvetec.library.libupdatecalendar.base.viewmodel.BaseViewModel
import com.cyvetec.library.libupdatecalendar.ext.getVmClazz

abstract class BaseVmFragment<VM : BaseViewModel> : BaseArchFragment() {
    lateinit var viewModel: VM
    lateinit var mActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = createViewModel()
        initView(savedInstanceState)
        initData()
        initOptional()
    }

    /**
     * The view model is scoped to this fragment's store, so it is not shared with the host
     * activity's view model of the same class.
     */
    private fun createViewModel(): VM =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(getVmClazz(this))

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    open fun initOptional() {}


}
