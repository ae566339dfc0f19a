/*
 * Full-screen dialog that shows a coupon response as a gradient card with a title, a subtitle and
 * a vertical coupon list. It closes from its button or from a tap outside the card. setCouponData
 * must be called before the dialog is first shown, because onCreate reads couponResponse once to
 * fill the titles and the list. Every close goes through dismiss, which shows a toast, posts
 * SpendCouponAssignSuccessEvent on the default EventBus and then calls the optional dismiss
 * listener.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp2Px
import com.cyvetec.library.libraryrecycler.commonlist.CommonListAdapter
import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.ui.dialog.BaseDialog
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.member.event.SpendCouponAssignSuccessEvent
import com.cyvetec.pay.member.membercenter.IMemberCenterDialogDismissListener
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderHelper
import com.cyvetec.pay.member.ui.viewholder.PayCommonListViewHolderType
import com.cyvetec.pay.model.SpendCouponResponse
import org.greenrobot.eventbus.EventBus
import com.cyvetec.pay.model.CouponInfo

/**
 * 满减券列表
 */
class SpendCouponListDialog(context: Context) : BaseDialog(context, R.style.VipDialogFullScreen) {

    /**
     * Read only during onCreate; if it is still null then, the titles and the list are filled from
     * null values.
     */
    private var couponResponse: SpendCouponResponse? = null

    private var dismissListener: IMemberCenterDialogDismissListener? = null

    /**
     * Picks the toast text in dismiss: true uses the response's toastText, and false uses a fixed
     * message.
     */
    private var couponAssigned = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_spend_coupon, null)
        setupBackground(view)
        setupTitles(view)
        setupCouponList(view)

        // The empty listener consumes taps on the card, so they never reach the root view's
        // listener below, which closes the dialog.
        view.findViewById<View>(R.id.dialogBg).setOnClickListener {}
        view.findViewById<View>(R.id.button).setOnClickListener {
            closeDialog()
        }
        // The root view fills the full-screen dialog, so any tap outside the card closes it.
        view.setOnClickListener {
            closeDialog()
        }

        setContentView(view)

        // Tracked once per onCreate, which for a dialog runs on its first show.
        KKTracker.with(context).eventName("PopupShow")
            .addParam("popupName", "VIP满减券领取弹窗")
            .toSensor(true).track()
    }

    private fun closeDialog() {
        dismiss()
    }

    fun setCouponData(data: SpendCouponResponse, couponAssigned: Boolean) {
        couponResponse = data
        this.couponAssigned = couponAssigned
    }

    fun setDismissListener(listener: IMemberCenterDialogDismissListener?) {
        dismissListener = listener
    }

    /**
     * Any dismiss, whoever calls it, removes the window first and then shows the toast, posts the
     * event and notifies the listener; when couponAssigned is true and no response was set, the
     * toast text falls back to an empty string.
     */
    override fun dismiss() {
        super.dismiss()
        val toastMsg = if (couponAssigned) {
            couponResponse?.toastText ?: ""
        } else "领取成功，尊敬的VIP\n" +
                "将自动在可用档位抵扣满减券"
        KKToast.makeText(toastMsg)
            .show()

        EventBus.getDefault().post(SpendCouponAssignSuccessEvent())
        dismissListener?.onDismiss()
    }

    private fun setupBackground(view: View) {
        val dialogBg = view.findViewById<ImageView>(R.id.dialogBg)
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The corner radius is 16 dp converted to pixels, and the linear gradient runs between the
        // two parsed colors from the top-right corner to the bottom-left.
        gradientDrawable.cornerRadius = 16.dp2Px().toFloat()
        val startColor = UIUtil.parseColorSafe("#D074FA")
        val endColor = UIUtil.parseColorSafe("#8B69F3")
        gradientDrawable.colors = intArrayOf(startColor, endColor)
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.orientation = GradientDrawable.Orientation.TR_BL
        dialogBg.background = gradientDrawable
    }

    private fun setupTitles(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        title.text = couponResponse?.title

        val subTitle = view.findViewById<TextView>(R.id.subTitle)
        subTitle.text = couponResponse?.subTitle
    }

    private fun setupCouponList(view: View) {
        val couponListView = view.findViewById<RecyclerView>(R.id.couponListView)
        couponListView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val couponViewHolderType = PayCommonListViewHolderType.SpendCoupon
        // The SpendCoupon type is registered before the adapter that uses it is created and given
        // data.
        PayCommonListViewHolderHelper.registerPayCommonListViewHolder(couponViewHolderType)

        val couponAdapter = CommonListAdapter<CouponInfo>(couponViewHolderType)
        couponListView.adapter = couponAdapter
        // The list is null when no response was set, and the adapter receives it as it is.
        couponAdapter.setData(couponResponse?.couponList)
    }
}
