/*
 * Contract for a business ad controller: it supplies a holder factory, receives its RecyclerView,
 * ad operation and UI context through setters, and is torn down by release().
 */
package com.cyvetec.ad.controller.biz

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.ad.IHolderFactory
import com.cyvetec.ad.controller.adinterface.IAdOperation
import com.cyvetec.library.base.ui.UIContext

interface IBizAdController {
    fun getHolderFactory(): IHolderFactory

    fun setRecyclerView(recyclerView: RecyclerView)

    fun setAdOperation(adOperation: IAdOperation)

    fun setUIContext(uiContext: UIContext<Activity>)

    fun release()

}
