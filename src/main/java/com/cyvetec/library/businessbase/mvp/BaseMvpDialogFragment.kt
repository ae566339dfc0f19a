/*
 * Base dialog fragment that owns a list of presenters and forwards its lifecycle callbacks to
 * them. onCreateView calls initFragment, where subclasses can fill the protected configParam, then
 * builds the root view from getCustomView or getLayoutId, applies the no-title setting, binds
 * annotated presenters and calls onAfterCreateView. onStart applies size, dim and padding to the
 * dialog window before notifying presenters. It also serves as a BaseView by exposing the host
 * activity and an Rx lifecycle binding that ends when the view is destroyed, the same point where
 * presenters are destroyed and removed.
 */
package com.cyvetec.library.businessbase.mvp

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window

import com.cyvetec.library.arch.base.BaseDialogFragment
import com.cyvetec.library.base.ui.UIContext
import com.cyvetec.library.businessbase.mvp.parseannotation.ParasBindPAnnotation
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.android.FragmentEvent

import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseMvpDialogFragment<T : BasePresent> : BaseDialogFragment(), BaseView {

    /**
     * CopyOnWriteArrayList allows removal during the forEach in onDestroyView.
     */
    private val presenters = CopyOnWriteArrayList<T>()
    /**
     * Protected so subclasses can set it in initFragment, which runs before any field is read.
     */
    protected val configParam = DialogFragmentConfigParam()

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
        ParasBindPAnnotation.bindDialogFragmentPresenters(this)
        onAfterCreateView()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // The attributes are assigned back so the window takes the changed dim amount.
        if (configParam.dimBehind) {
            val attributes = dialog?.window?.attributes?.apply {
                dimAmount = 0f
            }
            dialog?.window?.attributes = attributes
        }
        // Resizes only when a dimension differs from WRAP_CONTENT, for example MATCH_PARENT (-1)
        // width with -2 height.
        if (configParam.height != WRAP_CONTENT || configParam.width != WRAP_CONTENT) {
            // Arguments are passed as width, height, the order setLayout expects.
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
        // Presenters are destroyed and removed here, so rebinding in the next onCreateView starts
        // from an empty list.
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
     * Null is ignored and duplicates are not filtered.
     */
    fun addPresent(present: T?) {
        present?.let { presenters.add(it) }
    }

    /**
     * Throws if the fragment is not attached to an activity.
     */
    override fun getCtx(): Context = activity!!

    /**
     * The host activity must implement UIContext, otherwise the cast throws.
     */
    override fun getUiContext(): UIContext<*> = activity as UIContext<*>

    override fun getContainerView(): ViewGroup? = null

    /**
     * Streams are disposed on DESTROY_VIEW, matching when presenters are destroyed.
     */
    override fun <T> bindUntilDestroy(): LifecycleTransformer<T> =
        bindUntilEvent(FragmentEvent.DESTROY_VIEW)


    /**
     * Used when useCustomView is false; getCustomView supplies the root, possibly null, otherwise.
     */
    open fun getLayoutId(): Int = 0

    abstract fun initFragment()

    open fun getCustomView(): View? = null

    open fun onAfterCreateView() {}


}
