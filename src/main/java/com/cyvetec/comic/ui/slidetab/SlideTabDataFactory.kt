/*
 * Wraps each non-null element in a ViewItemData tagged with the given register. Nulls are dropped,
 * so [a, null, b] gives two items and a null list gives none.
 */
package com.cyvetec.comic.ui.slidetab

import com.cyvetec.library.arch.rv.ViewItemData

object SlideTabDataFactory {

    fun createTabItems(register: Int, list: List<Any?>?): List<ViewItemData<Any>> =
        mutableListOf<ViewItemData<Any>>().apply {
            list?.forEach { any ->
                any?.let {
                    add(ViewItemData(register, it))
                }
            }
        }
}
