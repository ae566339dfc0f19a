/*
 * Supplies VipViewSwitcher with item count, items, fresh views and data binding.
 */
package com.cyvetec.pay.member.ui.viewswitcher

import android.view.View

interface ViewSwitcherAdapter<T> {
    fun getCount(): Int

    fun getItem(position: Int): T?

    fun createView(): View

    fun bindView(view: View?, t: T?)
}
