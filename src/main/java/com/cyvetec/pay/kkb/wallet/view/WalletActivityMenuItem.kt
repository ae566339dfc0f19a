/*
 * Shows one wallet menu row and routes taps on it. The adapter calls bind with a WalletMenuItem.
 * bind stores the item, draws the icon and name, and hides the right-hand text and red dot. For
 * menu types 1 and 2 it then starts a network request whose success callback fills those two views
 * with the voucher balance or the coupon count. The holder is its own click listener, so onClick
 * uses the menuType of the item stored by the last non-null bind to pick tracking calls and a
 * destination screen.
 */
package com.cyvetec.pay.kkb.wallet.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.API.TicketInfoResponse
import com.cyvetec.comic.rest.model.VoucherBalanceResponse
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.businessbase.util.NetUtil
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.KKImageRequestBuilder
import com.cyvetec.library.image.request.param.ImageWidth
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.modularization.provider.IKKNavService
import com.cyvetec.pay.kkb.BuildConfigServiceUtil
import com.cyvetec.pay.kkb.wallet.model.WalletMenuItem
import com.cyvetec.pay.kkb.wallet.record.TradingRecordActivity
import com.cyvetec.pay.kkb.wallet.track.WalletTrack
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.ticket.ticketnew.TicketActivityNew
import com.cyvetec.pay.voucher.activity.VoucherActivity
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * RecyclerView reuses this holder across rows, so bind rewrites every view it touches instead of
 * relying on the state of the inflated layout.
 */
class WalletActivityMenuItem constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Set only by a non-null bind; while it is still null, no branch of the when in onClick
     * matches.
     */
    private var menuItem: WalletMenuItem? = null
    /**
     * Used only by the warning logged when the ticket request fails.
     */
    private val tag: String = "WalletActivity"

    init {
        // Registered once per holder, making the whole row the tap target.
        itemView.setOnClickListener(this)
    }

    fun bind(menuItem: WalletMenuItem?) {
        // A null item hides the row with GONE so it takes no space; the adapter passes null when
        // its index falls outside the list.
        if (menuItem == null) {
            itemView.visibility = View.GONE
            return
        }
        // Stored before any load starts so that onClick acts on the item currently shown.
        this.menuItem = menuItem
        itemView.visibility = View.VISIBLE
        KKImageRequestBuilder.create()
                .setWidthOption(ImageWidth.QUARTER_SCREEN)
                .setUriFromString(menuItem.menuImg)
                .display(itemView.findViewById<KKSimpleDraweeView>(R.id.menuImg))
        itemView.findViewById<TextView>(R.id.menuText).text = menuItem.menuItemName
        // Both views are hidden first so a recycled row never keeps the count or red dot of its
        // previous item; only the load callbacks make them visible again, so menu types other than
        // 1 and 2 keep them hidden.
        itemView.findViewById<TextView>(R.id.menuRightText).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.menuRedPoint).visibility = View.INVISIBLE
        // For example, menuType 2 calls loadTicketInfo, 1 calls loadVoucherBalance, and any other
        // value starts no request.
        when (menuItem.menuType) {
            // ticket menu
            2 -> loadTicketInfo()
            // voucher menu
            1 -> loadVoucherBalance()
        }
    }

    override fun onClick(view: View?) {
        // When TeenageAspect.isClickAllowed returns true, the click ends here, before any tracking
        // or navigation.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        // onViewClickBefore and onViewClickAfter bracket the whole dispatch, so the after call
        // also runs for menu types that no branch matches.
        TrackAspect.onViewClickBefore(view)
        WalletTrack.trackRouteByStatus(menuItem?.menuType)
        when (menuItem?.menuType) {
            // ticket list
            2 -> {
                // The dot is hidden at once on tap and comes back only if a later bind's load
                // finds unread tickets.
                itemView.findViewById<ImageView>(R.id.menuRedPoint).visibility = View.INVISIBLE
                WalletTrack.trackClickCouponList()
                TicketActivityNew.launch(itemView.context)
            }
            // voucher list
            1 -> {
                // Same immediate hiding as the ticket branch, undone only by a later voucher load
                // that reports hasNew.
                itemView.findViewById<ImageView>(R.id.menuRedPoint).visibility = View.INVISIBLE
                WalletTrack.trackVisitVoucherList()
                VoucherActivity.start(itemView.context)
            }
            // transaction details
            4 -> {
                // The abroad track event is sent only when the build-config check passes, and the
                // safe call skips it if the service is null.
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.iKKPayAbroadTrackService?.trackViewEvent(itemView.context, "TransactionDetails")
                }
                TradingRecordActivity.start(itemView.context)
            }
            // redeem code
            3 -> {
                WalletTrack.trackVisitRedeemCode()
                ARouter.getInstance()
                        .navigation(IKKNavService::class.java)
                        ?.openLogin(itemView.context)
            }
            // permanently paid comics
            5 -> {
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.iKKPayAbroadTrackService?.trackViewEvent(itemView.context, "PermanentPaid")
                }
                ARouter.getInstance()
                        .navigation(IKKNavService::class.java)
                        ?.openSearch(itemView.context, "MyWalletPage")
            }
            // auto payment management
            6 -> {
                if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
                    BuildConfigServiceUtil.iKKPayAbroadTrackService?.trackViewEvent(itemView.context, "AutoPaidManagement")
                }
                ARouter.getInstance()
                        .navigation(IKKNavService::class.java)
                        ?.openMain(itemView.context)
            }
            // configured navigation action
            7 -> {
                // Type 7 passes the item's actionTarget to NavActionHandler, so its destination
                // comes from the menu data and not from this class.
                NavActionHandler.Builder(itemView.context, menuItem?.actionTarget).execute()
            }
        }
        TrackAspect.onViewClickAfter(view)
    }

    private fun loadVoucherBalance() {
        // No request is made when logged out, which leaves the text and dot hidden as bind set
        // them.
        if (!KKPayManager.isLoggedIn()) {
            return
        }
        PayInterface.service
                .getVoucherBalance()
                .enqueueWith(object : UiCallBack<VoucherBalanceResponse> {
                    override fun onSuccessful(result: VoucherBalanceResponse) {
                        bindVoucherBalance(result)
                    }

                    // A failure changes nothing, so the row stays as bind left it.
                    override fun onFailure(exception: NetException) {

                    }

                }, NetUtil.findUiContext(itemView.context))
    }

    private fun bindVoucherBalance(result: VoucherBalanceResponse) {
        // Worked example: vorcherBalance 0 keeps both views hidden, balance 5 with hasNew false
        // shows only the text, and balance 5 with hasNew true shows both.
        itemView.findViewById<TextView>(R.id.menuRightText).visibility =
                if (result.vorcherBalance > 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.menuRedPoint).visibility =
                if (result.vorcherBalance > 0 && result.hasNew) View.VISIBLE else View.INVISIBLE
        // The text is set even when the balance is zero, but it then stays invisible.
        itemView.findViewById<TextView>(R.id.menuRightText).text = UIUtil.getFormattedString(R.string.current_voucher_balance, result.vorcherBalance)
    }

    private fun loadTicketInfo() {
        // A logged-out user gets no request, and the count and dot stay hidden.
        if (!KKPayManager.isLoggedIn()) {
            return
        }
        PayInterface.service
                .getCurrentTicketInfo()
                .enqueueWith(object : UiCallBack<TicketInfoResponse> {
                    override fun onSuccessful(result: TicketInfoResponse) {
                        bindTicketInfo(result)
                    }

                    override fun onFailure(exception: NetException) {
                        // A failure only logs a warning, and the count and dot stay hidden.
                        LogUtil.logWarn(tag, "getCouponInfo error......" + exception.message)
                    }

                }, NetUtil.findUiContext(itemView.context))
    }

    private fun bindTicketInfo(result: TicketInfoResponse) {
        // Same rule as the voucher row: a count above zero shows the text, and the dot also needs
        // isUnRead; for example, 3 coupons that are all read show the text alone.
        itemView.findViewById<TextView>(R.id.menuRightText).visibility =
                if (result.totalCouponNumber > 0) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.menuRedPoint).visibility =
                if (result.totalCouponNumber > 0 && result.isUnRead) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<TextView>(R.id.menuRightText).text = UIUtil.getFormattedString(R.string.current_ticket_number, result.totalCouponNumber)
    }

}
