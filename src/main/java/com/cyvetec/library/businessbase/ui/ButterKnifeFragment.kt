/*
 * Base fragment that binds view fields to the root view produced by the superclass's onCreateView
 * and unbinds them when the view is destroyed; subclasses opt out by overriding isBindDisabled.
 */
package com.cyvetec.library.businessbase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife
import butterknife.Unbinder

abstract class ButterKnifeFragment : BaseFragment() {
    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        if (!isBindDisabled() && root != null) {
            unbinder = ButterKnife.bind(this, root)
        }

        return root
    }

    override fun onDestroyView() {
        if (unbinder != null) {
            // Runs before super.onDestroyView, so bound view references are released first.
            unbinder!!.unbind()
        }
        super.onDestroyView()
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    open fun isBindDisabled(): Boolean {
        return false
    }

}
