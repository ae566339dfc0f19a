/*
 * Shows a full-screen coupon activity dialog that lists the vip coupons from a
 * VipActivityCouponResponse. setResponse must be called before the dialog is created, because
 * onCreate reads the stored response once to build the list. A click on the root view dismisses
 * the dialog. The button dismisses it and also runs a navigation action, but only when the hosting
 * activity implements IMemberCenterDelegate. setupCouponList uses a two-column grid of small cells
 * for more than three coupons and a single column of large cells otherwise, giving the list and
 * its background the same height.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.ActivityUtils
import com.cyvetec.library.businessbase.util.dp
import com.cyvetec.library.businessbase.util.dpToPx
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.member.membercenternew.IMemberCenterDelegate
import com.cyvetec.pay.member.model.VipActivityCouponResponse
import com.cyvetec.pay.member.model.VipCouponActivity
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderHelper
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderType
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 优惠券活动弹窗
 *
 */
class VipCouponActivityDialog(context: Context) : BaseDialog(context, R.style.DialogFullscreen) {

    private var response: VipActivityCouponResponse? = null

    /**
     * Takes effect only if called before onCreate; later calls do not rebuild the list.
     */
    fun setResponse(response: VipActivityCouponResponse?) {
        this.response = response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_coupon_acitivty, null)
        setupCouponList(view)
        val button = view.findViewById<View>(R.id.button)
        // Both click handlers return early, without tracking or dismissing, when
        // TeenageAspect.isClickAllowed reports true.
        view.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            this@VipCouponActivityDialog.dismiss()
            TrackAspect.onViewClickAfter(it)
        }
        button.setOnClickListener {
            if (TeenageAspect.isClickAllowed(it)) return@setOnClickListener
            TrackAspect.onViewClickBefore(it)
            dismiss()
            // Navigation runs only when the activity found from the dialog's context implements
            // IMemberCenterDelegate. Otherwise the button just closes the dialog.
            if (ActivityUtils.findActivity(context) is IMemberCenterDelegate) {
                NavActionHandler.Builder(context, ParcelableNavActionModel().apply { actionType = 43 }).execute()
            }
            TrackAspect.onViewClickAfter(it)
        }
        setContentView(view)
    }

    private fun setupCouponList(view: View) {
        // A missing response, coupon activity or coupon list, or an empty list, leaves the list
        // view with no adapter and at the size set in the layout.
        val response = this.response ?: return
        val couponActivity = response.couponActivity ?: return
        val list = couponActivity.vipCoupon ?: return
        if (list.count() == 0) {
            return
        }
        val couponListView = view.findViewById<RecyclerView>(R.id.couponListView)
        // List and background get the same height: four or more coupons use 292.5dp, one to three
        // use 227.5dp.
        couponListView.layoutParams = couponListView.layoutParams.apply {
            height = if (list.size > 3) 292.5f.dpToPx() else 227.5f.dpToPx()
        }
        val couponListBackground = view.findViewById<View>(R.id.couponListBackground)
        couponListBackground.layoutParams = couponListBackground.layoutParams.apply {
            height = if (list.size > 3) 292.5f.dpToPx() else 227.5f.dpToPx()
        }
        var listAdapter: CommonListAdapter<VipCouponActivity>
        // Example: five coupons go into a two-column grid of VipCouponSmall cells, while three go
        // into a vertical list of VipCouponBig cells. Each cell type is registered with
        // PayCommonListViewHolderHelper before the adapter that uses it is created.
        if (list.size > 3) {
            couponListView.layoutManager = GridLayoutManager(context, 2).apply {
                orientation = GridLayoutManager.VERTICAL
            }
            val type = PayCommonListViewHolderType.VipCouponSmall
            PayCommonListViewHolderHelper.registerPayCommonListViewHolder(type)
            listAdapter = CommonListAdapter(type)
            couponListView.adapter = listAdapter
            listAdapter.setData(list)
        } else {
            couponListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val type = PayCommonListViewHolderType.VipCouponBig
            PayCommonListViewHolderHelper.registerPayCommonListViewHolder(type)
            listAdapter = CommonListAdapter(type)
            couponListView.adapter = listAdapter
            listAdapter.setData(list)
        }
    }

    companion object {}
}
