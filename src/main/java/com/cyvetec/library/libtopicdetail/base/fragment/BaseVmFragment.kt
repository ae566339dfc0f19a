/*
 * Base fragment that inflates its layout, creates a view model once its view exists, and runs a
 * delayed load after it resumes. onAttach stores the host activity. onViewCreated resets the
 * pending flag, creates the view model, runs initData and setupViews, subscribes to the loading
 * events, and calls onViewsReady. onResume asks scheduleLoad to post onDelayedLoad after
 * getDelayMillis. onDestroy removes all handler callbacks.
 */
package com.cyvetec.library.libtopicdetail.base.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.cyvetec.library.libtopicdetail.base.viewmodel.BaseViewModel
import com.cyvetec.library.libtopicdetail.ext.getVmClazz

abstract class BaseVmFragment<VM: BaseViewModel> : Fragment() {
    lateinit var viewModel: VM
    lateinit var hostActivity: AppCompatActivity
    private val handler = Handler()
    private var loadPending = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host is not an AppCompatActivity.
        hostActivity = context as AppCompatActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is reset on each new view, so a view recreated from the back stack gets its
        // delayed load again.
        loadPending = true
        viewModel = createViewModel()
        initData(savedInstanceState)
        setupViews()
        observeViewModel()
        onViewsReady()
    }

    private fun createViewModel(): VM {
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(getVmClazz(this))
    }

    override fun onResume() {
        super.onResume()
        scheduleLoad()
    }

    // Posts the delayed load once, while the pending flag is still set.
    private fun scheduleLoad() {
        // The flag is cleared only inside the posted runnable. A second resume before the delay
        // elapses can therefore post another load.
        if (lifecycle.currentState != Lifecycle.State.STARTED || !loadPending) return
        handler.postDelayed({
            onDelayedLoad()
            loadPending = false
        }, getDelayMillis())
    }

    open fun getDelayMillis(): Long = 300L

    private fun observeViewModel() {
        // viewLifecycleOwner drops these observers when the view is destroyed, so a recreated view
        // does not pile up duplicate subscriptions.
        viewModel.getLoadingChange().showDialog.observe(viewLifecycleOwner) { showMessage(it) }
        viewModel.getLoadingChange().dismissDialog.observe(viewLifecycleOwner) { onStateChanged() }
    }

    fun onStateChanged() {
    }

    fun showMessage(message: String) {
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    abstract fun getLayoutId(): Int

    open fun onViewsReady() {}

    abstract fun onDelayedLoad()

    abstract fun setupViews()

    abstract fun initData(savedInstanceState: Bundle?)
}
