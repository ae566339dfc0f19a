/*
 * Base bottom-sheet dialog fragment that owns a list of presenters and forwards its lifecycle
 * callbacks to them. onCreateView calls initFragment, builds the root view from either
 * getCustomView or getLayoutId according to configParam, applies the no-title setting, binds
 * annotated presenters and then calls onAfterCreateView. onStart applies the size, dim and padding
 * settings to the dialog window before notifying presenters. onDestroyView destroys and removes
 * every presenter, so each new view starts with an empty list.
 */
package com.cyvetec.library.businessbase.mvp

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window

import com.cyvetec.library.arch.base.BaseBottomSheetDialogFragment
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation

import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseMvpBottomSheetDialogFragment<T : BasePresent> : BaseBottomSheetDialogFragment(), BaseView {

    /**
     * CopyOnWriteArrayList lets onDestroyView remove presenters while iterating, since the
     * iterator walks a snapshot.
     */
    private val presenters = CopyOnWriteArrayList<T>()
    private val configParam = DialogFragmentConfigParam()

    /**
     * initFragment runs before configParam is read, and onAfterCreateView runs only after
     * annotation binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initFragment()
        val rootView =
            if (configParam.useCustomView) getCustomView() else inflater.inflate(getLayoutId(), container, false)

        dialog?.apply {
            if (configParam.noTitle) {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        ParasBindPAnnotation.bindBottomSheetDialogFragmentPresenters(this)
        onAfterCreateView()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The attributes object is assigned back because editing the copy alone does not update
        // the window.
        if (configParam.dimBehind) {
            val attributes = dialog?.window?.attributes?.apply {
                dimAmount = 0f
            }
            dialog?.window?.attributes = attributes
        }
        // Resizes only when a dimension is not WRAP_CONTENT; width MATCH_PARENT (-1) with default
        // height gives setLayout(-1, -2).
        if (configParam.height != WRAP_CONTENT || configParam.width != WRAP_CONTENT) {
            // setLayout takes width then height.
            dialog?.window?.setLayout(configParam.width, configParam.height)
        }
        if (configParam.paddingEnabled) {
            dialog?.window?.decorView?.setPadding(
                configParam.paddingLeft,
                configParam.paddingTop,
                configParam.paddingRight,
                configParam.paddingBottom
            )
        }
        // Presenters start after the window settings are in place.
        presenters.forEach { it?.onStart() }
    }

    override fun onResume() {
        super.onResume()
        presenters.forEach { it?.onResume() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenters.forEach { it?.onSaveInstance(outState) }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        presenters.forEach {
            it?.onRestoreSavedInstance(savedInstanceState)
        }
    }

    override fun onPause() {
        super.onPause()
        presenters.forEach { it?.onPause() }
    }

    override fun onStop() {
        super.onStop()
        presenters.forEach { it?.onStop() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each presenter is destroyed and then dropped, leaving the list empty for the next
        // onCreateView.
        presenters.forEach {
            it?.apply {
                onDestroy()
                presenters.remove(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Null is ignored; duplicates are not checked, so a presenter added twice gets every callback
     * twice.
     */
    fun addPresent(present: T?) {
        present?.let { presenters.add(it) }
    }

    /**
     * Layout inflated when useCustomView is false; getCustomView supplies the root, possibly null,
     * when it is true.
     */
    open fun getLayoutId(): Int = 0

    abstract fun initFragment()

    open fun getCustomView(): View? = null

    open fun onAfterCreateView() {}
}
