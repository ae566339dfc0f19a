/*
 * Full-screen dialog that lists the coupons a user holds, taken from a HoldCouponInfo. The
 * constructor inflates the layout and wires the got button, the close button and the info layout
 * to this click handler. It then fills in the title, subtitle and a vertical list. A tap on any of
 * those three targets dismisses the dialog.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.constant.ViewHolderType
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.client.pay.abs.R
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.pay.model.HoldCouponInfo
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * 跨话通用券领取使用提示窗
 */
class CouponInfoDialog(private val info: HoldCouponInfo, context: Context) :
    BaseDialog(context, R.style.DialogFullscreen), View.OnClickListener {


    init {
        setContentView(R.layout.dialog_hold_coupon)
        findViewById<TextView>(R.id.gotButton).setOnClickListener(this)
        findViewById<ImageView>(R.id.closeButton).setOnClickListener(this)
        // Making the content panel clickable lets it consume taps on itself rather than passing
        // them on to a clickable parent.
        findViewById<LinearLayout>(R.id.contentLayout).isClickable = true
        findViewById<LinearLayout>(R.id.cuoponInfoViewLayout).setOnClickListener(this)
        bindViews()
    }

    private fun bindViews() {
        val title = info.title
        val subTitle = info.desc
        val holdCoupons = info.holdCoupons
        // With five or more coupons the list is fixed at 318dp, and a null list counts as 0. Fewer
        // coupons keep the height set in the layout file.
        if ((holdCoupons?.size ?: 0) >= 5) {
            val layoutParams = findViewById<RecyclerView>(R.id.recyclerView).layoutParams
            layoutParams.height = ResourcesUtils.dp2px(318)
            findViewById<RecyclerView>(R.id.recyclerView).setLayoutParams(layoutParams)
        }
        findViewById<TextView>(R.id.titleText).text = title
        findViewById<TextView>(R.id.subTitle).text = subTitle
        findViewById<TextView>(R.id.subTitle).visibility =
            if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter =
            CommonListAdapter<Any>(ViewHolderType.HOLD_COUPON_INFO_LIST)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setData(holdCoupons)
    }

    override fun onClick(v: View?) {
        // When isClickAllowed returns true, the click is dropped before any tracking or dismissal.
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v?.id) {
            R.id.gotButton, R.id.closeButton, R.id.cuoponInfoViewLayout -> dismiss()
        }
        TrackAspect.onViewClickAfter(v)
    }
}
