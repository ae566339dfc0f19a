/*
 * Shows the friend-pay QR code and price for the launch data. Each onStart requests a new
 * friend-pay order, whose response comes back through showQrCode. A tap on the share layout
 * requests a WeChat share order instead.
 */
package com.cyvetec.pay.qrcode

import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.comic.rest.model.API.SharePayRechargeResponse
import com.cyvetec.library.arch.base.BaseMvpView
import com.cyvetec.library.base.utils.QRUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

/**
 * Description
 *@arch name: qr_code_charge_arch, view: com.cyvetec.pay.qrcode.QRCodeRechargeView
 */
class QRCodeRechargeView : BaseMvpView<QRCodeRechargeProvider>(), View.OnClickListener, IQrCodeRechargeView {
    lateinit var qrCodePresent: QRCodeRechargePresenter

    private lateinit var mQrRechargeView: ImageView
    private lateinit var mRechargeMoney: TextView
    private lateinit var mShareLayout: ViewGroup


    override fun onInit(view: View) {
        super.onInit(view);
        mQrRechargeView = view.findViewById(R.id.qr_recharge_view)
        mRechargeMoney = view.findViewById(R.id.qr_recharge_good_money)
        mShareLayout = view.findViewById(R.id.share_recharge_layout)
    }
    override fun onStart() {
        super.onStart();
        // The price falls back to an empty string when there is no launch data.
        mRechargeMoney?.text = String.format(UIUtil.getStringById(R.string.recharge_item_real_value), dataProvider.launchData?.realPrice ?: "")
        // Because this runs on every start, returning to the screen creates a fresh order and QR
        // code.
        qrCodePresent.createRechargeOrder(dataProvider.launchData, QRCodeRechargePresenter.FRIEND_PAY_TYPE)
        mShareLayout.setOnClickListener(this)
    }

    /**
     * 刷新二维码
     */
    override fun showQrCode(response: SharePayRechargeResponse) {
        val qrContent = response.shareCodeUrl
        // Encodes shareCodeUrl at size 500, with the launcher icon decoded from the activity's
        // resources as the logo.
        val bitmap = QRUtils.createQRCodeWithLogo(qrContent, 500, BitmapFactory.decodeResource(activity?.resources, R.drawable.ic_launcher))
        mQrRechargeView?.setImageBitmap(bitmap)
    }

    override fun onClick(v: View) {
        if (TeenageAspect.isClickAllowed(v)) {
            return
        }
        TrackAspect.onViewClickBefore(v)
        when (v.id) {
            R.id.share_recharge_layout -> {
                // Uses the same launch data as the QR order, but the WECHAT_SHARE_TYPE branch
                // shares the order instead of showing a code.
                qrCodePresent.createRechargeOrder(dataProvider.launchData, QRCodeRechargePresenter.WECHAT_SHARE_TYPE)
            }
        }
        TrackAspect.onViewClickAfter(v)
    }

    override fun initArch() {
        super.initArch()
        QRCodeRechargeView_arch_binding(this)
    }
}
