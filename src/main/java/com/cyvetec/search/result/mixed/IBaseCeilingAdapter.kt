/*
 * Lets a ceiling adapter expose an optional nested ChildRecyclerView.
 */
package com.cyvetec.search.result.mixed

import com.cyvetec.search.view.widget.ChildRecyclerView

interface IBaseCeilingAdapter {

    fun getChildRecyclerView(): ChildRecyclerView?

}
