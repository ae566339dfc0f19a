package com.cyvetec.pay.comic.layer.consume.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.mvp.IBindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKDialog
import com.cyvetec.pay.comic.layer.banner.view.ComicLayerBottomBanner
import com.cyvetec.pay.comic.layer.banner.view.ComicLayerTopBanner
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.base.view.BaseLayer
import com.cyvetec.pay.comic.layer.consume.model.NewBatchPayItem
import com.cyvetec.pay.comic.layer.consume.model.PayReminderDialog
import com.cyvetec.pay.comic.layer.consume.present.CommonPayLayerPresent
import com.cyvetec.pay.comic.layer.consume.present.CommonPayListener
import com.cyvetec.pay.comic.layer.consume.view.adapter.ComicBatchPayAdapter
import com.cyvetec.pay.comic.layer.consume.view.payitem.view.BatchPayItemDecoration
import com.cyvetec.pay.comic.layer.retain.helper.ComicRetainHelper
import com.cyvetec.pay.comic.layer.track.ComicLayerTrack
import com.cyvetec.pay.comic.layer.track.param.ComicLayerTrackParam

/**
 * 漫画付费弹层（payPopupType 3）：批量购买档位、余额、自动购买开关、购买按钮和顶部/底部运营位。
 * 业务动作交给 [CommonPayLayerPresent]，充值档位拉取完成后经 [onLayerDataReady] 回到这里。
 */
class CommonPayLayer(context: Context, data: LayerData) : BaseLayer(context), CommonPayListener {

    @IBindP(CommonPayLayerPresent::class)
    var delegate: CommonPayPresentDelegate? = null

    /**
     * 同一个弹层只提示一次代金券
     */
    var isVoucherToastShown = false

    /**
     * 0 为单本，1 为批量；由 0 变 1 且有代金券时提示一次
     */
    private var batchSelectState: Int by BatchSelectVoucherToastObservable(this, 0, this)

    private val contentLayout = LinearLayout(context)
    private val topBanner = ComicLayerTopBanner(context)
    private val titleView = TextView(context)
    private val batchListView = RecyclerView(context)
    private val descLayout = LinearLayout(context)
    private val descText = TextView(context)
    private val balanceText = TextView(context)
    private val autoPayView = CheckBox(context)
    private val payButton = TextView(context)
    private val bottomBanner = ComicLayerBottomBanner(context)
    private val batchAdapter = ComicBatchPayAdapter(null, data.comicPayLayerType)

    init {
        layerData = data
        initView()
    }

    private fun initView() {
        val padding = UIUtil.dp2px(16f)
        contentLayout.orientation = LinearLayout.VERTICAL
        contentLayout.setBackgroundColor(Color.WHITE)
        contentLayout.isClickable = true
        contentLayout.setPadding(0, 0, 0, padding)
        addView(contentLayout, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        contentLayout.addView(topBanner, wrapHeight())

        titleView.textSize = 16f
        titleView.setTextColor(Color.BLACK)
        titleView.typeface = Typeface.DEFAULT_BOLD
        titleView.setPadding(padding, padding, padding, 0)
        contentLayout.addView(titleView, wrapHeight())

        batchListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        batchListView.addItemDecoration(BatchPayItemDecoration())
        batchListView.adapter = batchAdapter
        batchListView.setPadding(UIUtil.getDimensionPixelSizeById(R.dimen.comic_batch_pay_items_horizontal_margin), padding, 0, 0)
        batchListView.clipToPadding = false
        batchAdapter.setOnItemSelectedListener { position -> onBatchItemSelected(position) }
        contentLayout.addView(batchListView, wrapHeight())

        descLayout.orientation = LinearLayout.HORIZONTAL
        descLayout.gravity = Gravity.CENTER_VERTICAL
        descLayout.setPadding(padding, UIUtil.dp2px(8f), padding, 0)
        descText.textSize = 12f
        descText.setTextColor(Color.GRAY)
        descLayout.addView(descText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        contentLayout.addView(descLayout, wrapHeight())

        val balanceRow = LinearLayout(context)
        balanceRow.orientation = LinearLayout.HORIZONTAL
        balanceRow.gravity = Gravity.CENTER_VERTICAL
        balanceRow.setPadding(padding, UIUtil.dp2px(8f), padding, 0)
        balanceText.textSize = 12f
        balanceText.setTextColor(Color.DKGRAY)
        balanceRow.addView(balanceText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        autoPayView.textSize = 12f
        autoPayView.text = "自动购买下一话"
        autoPayView.setOnCheckedChangeListener { view, isChecked ->
            if (!view.isPressed) return@setOnCheckedChangeListener
            ComicRetainHelper.isShown = false
            delegate?.autoPayAction(layerData, isChecked)
            if (!isChecked) {
                delegate?.trackRemoveAutoPaid()
            }
        }
        balanceRow.addView(autoPayView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        contentLayout.addView(balanceRow, wrapHeight())

        payButton.gravity = Gravity.CENTER
        payButton.textSize = 16f
        payButton.setTextColor(Color.BLACK)
        payButton.setBackgroundResource(R.drawable.bg_pay_layer_bottom_ffe120_100dp)
        payButton.setOnClickListener(CommonPayLayerClickListener { onPayClick() })
        contentLayout.addView(payButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dp2px(44f)).apply {
            setMargins(padding, padding, padding, 0)
        })

        bottomBanner.setOnClickListener(CommonPayLayerClickListener {
            ComicRetainHelper.isShown = true
            delegate?.bottomVipBannerClick(layerData)
        })
        contentLayout.addView(bottomBanner, wrapHeight())
    }

    private fun wrapHeight() = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun getTopCoverLayout(): ViewGroup = contentLayout

    override fun getNoticeType(): String? = layerData?.payNote

    override fun onBindLayerData(layerData: LayerData) {
        val payInfo = layerData.commonPayInfo ?: return
        titleView.text = payInfo.topicInfo?.topicTitle ?: layerData.comicName
        topBanner.initData(layerData)
        bottomBanner.initData(layerData)
        batchAdapter.setItems(payInfo.batchPayList)
        batchListView.visibility = if (payInfo.isBatchPay()) View.VISIBLE else View.GONE
        // 默认选中服务端指定的档位
        batchAdapter.selectItem(payInfo.pos)
        autoPayView.visibility = if (payInfo.autoPayReminder?.show == true) View.VISIBLE else View.GONE
        autoPayView.isChecked = payInfo.autoPayReminder?.selected == true
        refreshSelectedItem(layerData)
        delegate?.getComicLayerGoods(layerData)
        layerData.incrementTrackFlagCount()
    }

    /**
     * 充值档位拉取完成
     */
    override fun onLayerDataReady(layerData: LayerData) {
        layerData.selectedRechargeGood = layerData.rechargeGoods?.firstOrNull()
        refreshSelectedItem(layerData)
    }

    /**
     * 外部指定选中的批量档位
     */
    fun setBatchItemSelect(type: Int) {
        batchAdapter.selectItem(type)
    }

    private fun onBatchItemSelected(position: Int) {
        val data = layerData ?: return
        data.commonPayInfo?.setPosition(position)
        batchSelectState = if (data.commonPayInfo?.currentIsSinglePay() == false) 1 else 0
        refreshSelectedItem(data)
    }

    private fun refreshSelectedItem(data: LayerData) {
        val payInfo = data.commonPayInfo
        val item = payInfo?.getSelectBatchItem()
        balanceText.text = "余额：${payInfo?.accountBalance ?: 0} KK币"
        payButton.text = item?.getIconText()?.takeIf { it.isNotEmpty() } ?: "购买"
        bindPayDesc(data, item)
    }

    private fun bindPayDesc(data: LayerData, item: NewBatchPayItem?) {
        val payDesc = item?.getTextInfo()?.payItemDesc
        // 保留说明文字，移除上一次的说明图标
        while (descLayout.childCount > 1) {
            descLayout.removeViewAt(descLayout.childCount - 1)
        }
        descText.text = payDesc?.description ?: data.payDesc
        descLayout.visibility = if (descText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        payDesc?.newIconList?.forEach { info ->
            val icon = KKSimpleDraweeView(context)
            FrescoImageHelper.create().load(info.iconUrl).into(icon)
            icon.setOnClickListener(CommonPayLayerClickListener(CommonPayLayerPayDescClick(info, this, data)))
            val size = UIUtil.dp2px(16f)
            descLayout.addView(icon, LinearLayout.LayoutParams(size, size).apply { leftMargin = UIUtil.dp2px(4f) })
        }
    }

    private fun onPayClick() {
        val data = layerData ?: return
        val item = data.selectBatchItem ?: return
        ComicRetainHelper.isShown = true
        val reminder = item.getPayReminderDialog()
        if (reminder?.show == true) {
            showReminderDialog(data, reminder)
            return
        }
        ComicLayerTrack.trackLayerClick(data, ComicLayerTrackParam().apply {
            pageSource = data.payButtonText
            pageTarget = payButton.text?.toString()
        })
        delegate?.payActionContainCouponBuy(data, data.payButtonText, item.isCurrentPriceLower())
    }

    /**
     * 所选话数里有已读过的章节时先提示：全部读过只能关闭，部分读过可确认只买未读部分
     */
    private fun showReminderDialog(data: LayerData, reminder: PayReminderDialog) {
        val activity = data.activity ?: return
        val builder = KKDialog.Builder(activity)
            .setTitle("温馨提示")
        if (reminder.allRead) {
            builder.setMessage("所选章节您已全部看过")
                .setPositiveButton("知道了") { dialog, view -> CommonPayLayerDismissAllReadButton(dialog, view) }
                .setCloseButton(true) { dialog, _ -> CommonPayLayerDismissAllReadDialog(dialog) }
        } else {
            builder.setMessage("所选章节中有${reminder.readNum}话您已看过")
                .setPositiveButton("继续购买", KKDialog.OnClickListener(CommonPayLayerPartReadClick(activity, this, reminder, data)))
                .setNegativeButton("取消") { dialog, _ -> CommonPayLayerDismissPartReadDialog(dialog) }
        }
        builder.show()
    }
}
