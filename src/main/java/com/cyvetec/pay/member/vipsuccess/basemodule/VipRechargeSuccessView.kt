/*
 * Shows the success list in a RecyclerView, with a close button. onViewCreated finds both views
 * and attaches an adapter with a vertical layout manager. It also calls recycle on the adapter
 * when the list detaches from its window, and closes the activity when the close icon is clicked.
 * updateLayout is called by the presenter after it has put the rows and the offset in the data
 * provider.
 */
package com.cyvetec.pay.member.vipsuccess.basemodule

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.pay.member.vipsuccess.VipRechargeSuccessDataProvider
import com.cyvetec.pay.member.vipsuccess.basemodule.adapter.VipSuccessAdapter
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 *
 * 功能描述：会员开通成功
 */
class VipRechargeSuccessView : BaseMvpView<VipRechargeSuccessDataProvider>(),  IVipRechargeSuccessView{

    lateinit var recyclerView : RecyclerView
    lateinit var closeIcon: ImageView
    private var adapter: VipSuccessAdapter? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        closeIcon = view.findViewById(R.id.closeIcon)
        recyclerView= view.findViewById(R.id.vipRechargeSuccessRv)
        adapter = VipSuccessAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewDetachedFromWindow(v: View?) {
                adapter?.recycle()

            }
            override fun onViewAttachedToWindow(v: View?) {
            }

        })
        closeIcon.setOnClickListener { v ->
            if (TeenageAspect.isClickAllowed(v)) {
                return@setOnClickListener
            }
            // Tracking hooks run on each side of the finish call.
            TrackAspect.onViewClickBefore(v)
            activity?.finish()
            TrackAspect.onViewClickAfter(v)
        }
    }

    override fun updateLayout() {
        (recyclerView.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = dataProvider?.getItemWidth()?:0
        (recyclerView.layoutParams as? RelativeLayout.LayoutParams)?.let {
            recyclerView.layoutParams = it
        }
        adapter?.setItems(dataProvider?.getDataItems())

    }
}
