/*
 * Full-screen dialog shown while an ad loads or after it fails. It builds on VipFailBaseDialog and
 * acts as its own FailAction. Setting state swaps the loading image's visibility and the retry
 * text and colour. Retry and link clicks are forwarded to ComicAdFailPresent along with the layer
 * data. Dismissing also asks the presenter to cancel its timer.
 */
package com.cyvetec.pay.comic.layer.ad.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.Global
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.helper.ComicActionHelper
import com.cyvetec.pay.member.ui.view.FailAction
import com.cyvetec.pay.member.ui.view.VipFailBaseDialog
import com.cyvetec.pay.member.util.KKVipManager

/**
 * 广告加载中/失败时的全屏提示
 */
class ComicAdFailDialog(
    context: Context,
    private val layerData: LayerData?,
    private val present: ComicAdFailPresent?) : VipFailBaseDialog(context), FailAction {


    companion object {}

    /**
     * [0]，提示继续加载广告
     * [1]，显示广告加载loading动画
     * [2]，加载失败，提示2分钟后重试
     *
     * 根据状态隐藏/显示 加载中动画。
     */
    var state = 0
        set(value) {
            // A value other than 0, 1 or 2 leaves every view untouched but is still stored. The
            // views are updated before the backing field is written.
            when (value) {
                0 -> {
                    findViewById<ImageView>(R.id.adLoading).visibility = View.GONE
                    findViewById<TextView>(R.id.failButtonText).apply {
                        setTextColor(UIUtil.getColorById(R.color.color_FFFFFF))
                        text = "继续加载广告"
                    }
                }
                1 -> {
                    findViewById<ImageView>(R.id.adLoading).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.failButtonText).apply {
                        setTextColor(UIUtil.getColorById(R.color.color_A3FFFFFF))
                        text = "广告加载中..."
                    }
                }
                2 -> {
                    findViewById<ImageView>(R.id.adLoading).visibility = View.GONE
                    findViewById<TextView>(R.id.failButtonText).apply {
                        setTextColor(UIUtil.getColorById(R.color.color_A3FFFFFF))
                        text = "加载失败，2分钟后重试"
                    }
                }
            }
            field = value
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComicActionHelper.setPayButtonText(layerData, findViewById<TextView>(R.id.failLinkAction))
        // The VIP check runs only at creation. If VIP status changes while the dialog is open, the
        // button background stays as it was.
        if (KKVipManager.isUserVip(Global.getApplication())) {
            findViewById<LinearLayout>(R.id.failBtnLayout).background = UIUtil.getDrawableById(R.drawable.btn_comic_pay_members)
        } else {
            findViewById<LinearLayout>(R.id.failBtnLayout).background = UIUtil.getDrawableById(R.drawable.bg_pay_btn)
        }
        // Registers this dialog as the FailAction listener. Its onRetryClick and onLinkClick
        // forward to present.
        setListener(this)

    }

    override fun dismiss() {
        super.dismiss()
        // The timer is cancelled after the base dismissal. With a null present, nothing is
        // cancelled.
        present?.cancelTimer()
    }

    override fun onRetryClick() {
        // Passes the constructor's layerData, which may be null. The same applies to the link
        // callback.
        present?.clickFailButtonText(layerData)
    }

    override fun onLinkClick() {
        present?.clickFailLinkAction(layerData)
    }
}
