/*
 * A payment overlay, built in code with Anko, that shows an order's title, price and description,
 * the KK coin balance, and one action button whose behaviour depends on payState. GamePayPresent
 * drives the layer through the PayLayerViewChange callbacks: order and wallet info, errors,
 * loading and pay results. The button calls back into the presenter to pay or to reload the order.
 * As a RechargePayChangeListener, a successful recharge reloads the order, and destroyPresents
 * unregisters the layer from RechargeManager. Every exit goes through finishPay, which posts an
 * H5PayResultEvent on EventBus and detaches the layer from its parent.
 */
package com.cyvetec.pay.game.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.mvp.BaseMvpRelativeLayout
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.showToast
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.CallBackPayResultParam
import com.cyvetec.library.pay.api.RechargeManager
import com.cyvetec.library.pay.api.RechargePayChangeListener
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.pay.api.ThirdConsumeResult
import com.cyvetec.library.pay.api.ThirdPayResult
import com.cyvetec.pay.game.data.CommonH5PayResponse
import com.cyvetec.pay.game.data.CommonOrderInfo
import com.cyvetec.pay.game.data.CommonWalletInfo
import com.cyvetec.pay.game.event.H5PayResultEvent
import com.cyvetec.pay.game.present.GamePayPresent
import com.cyvetec.pay.kkb.recharge.activity.RechargeCenterActivity
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam
import com.cyvetec.pay.tripartie.param.PaySource
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

class GamePayLayer : BaseMvpRelativeLayout<GamePayPresent>, RechargePayChangeListener, GamePayPresent.PayLayerViewChange {

    /**
     * Both constructors build the whole view tree before returning, so the lateinit views below
     * are assigned once construction completes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    lateinit var kkbBalance: TextView
    lateinit var payPriceDesc: TextView
    lateinit var payPriceNum: TextView
    lateinit var payGoodTitle: TextView
    lateinit var getKkbText: TextView
    /**
     * Acts as the single action button. showLoading, hideLoading, showError and showPayResult all
     * overwrite its label, so the last of those calls decides what it reads.
     */
    lateinit var payButtonLayout: TextView
    /**
     * Marked with BindP for the MVP base class. The layer itself only calls loadDetailOrder,
     * startPay and refreshView on it.
     */
    @BindP
    private lateinit var payPresent: GamePayPresent
    /**
     * Holds the price from the last showOrderInfo, or 0 when the order had none, and is handed to
     * startPay when the button is tapped in state 2.
     */
    private var payPrice: Int = 0
    /**
     * Starts at 3, so a tap before the presenter reports anything opens the recharge center.
     * showError sets it to 4, and showPayResult sets whatever the presenter passes.
     */
    private var payState = 3// 1 已购买 2 可支付 3 去充值 4 重新加载订单

    override fun onRechargeResultChange(callBackPayResultParam: CallBackPayResultParam) {
        // Only a SUCCESS result reloads the order, which lets the presenter refresh price, balance
        // and button state after a top-up. Other results change nothing here.
        if (callBackPayResultParam?.rechargeResult == RechargeResult.SUCCESS) {
            payPresent.loadDetailOrder()
        }
    }

    override fun destroyPresents() {
        // The base teardown runs first, and then the layer stops receiving recharge results.
        super.destroyPresents()
        RechargeManager.removeListener(this)
    }

    /**
     * Builds a dimmed full-size backdrop holding a 250dp panel pinned 20dp above the bottom.
     * Children of the panel are positioned relative to each other through the hand-set ids 1 to 5,
     * so changing an id means updating the matching ABOVE or LEFT_OF rule.
     */
    private fun initView(): AnkoContext<GamePayLayer> = AnkoContext.createDelegate(this).apply {
        relativeLayout {
            backgroundColor = UIUtil.getColorById(R.color.color_66000000)
            // A clickable backdrop consumes touches, so taps outside the panel do not reach the
            // views underneath.
            isClickable = true
            relativeLayout {
                backgroundResource = R.drawable.bg_game_pay_layer
                relativeLayout {
                    // Bottom bar anchor; the pay button is placed ABOVE id 1.
                    id = 1
                    view {
                        backgroundColor = UIUtil.getColorById(R.color.color_E5E5E5)
                    }.layoutParams = RelativeLayout.LayoutParams(matchParent, dip(0.5F))

                    getKkbText = textView("获取KK币") {
                        id = 2
                        textSize = 12F
                        textColor = UIUtil.getColorById(R.color.color_FF7107)
                        // Opens the recharge center with the same source and from values as button
                        // state 3.
                        setOnClickListener {
                            val param = RechargeCenterParam()
                            param.paySource = PaySource.sourceCodeSix
                            param.from = "GamePayLayer"
                            RechargeCenterActivity.start(ctx, param)
                        }

                        gravity = Gravity.CENTER_VERTICAL
                    }
                    getKkbText.layoutParams = RelativeLayout.LayoutParams(wrapContent, matchParent).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        rightMargin = dip(16)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                    kkbBalance = textView {
                        singleLine = true
                        ellipsize = TextUtils.TruncateAt.END
                        textSize = 12F
                        textColor = UIUtil.getColorById(R.color.color_B2B4C4)
                        text = "KK币余额：3600（优先扣除其中增币）"
                    }
                    kkbBalance.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        // LEFT_OF id 2 stops the balance text from running under the "get KK
                        // coins" link; long text is ellipsized at the end.
                        addRule(RelativeLayout.LEFT_OF, 2)
                        leftMargin = dip(16)
                        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }

                }.layoutParams = RelativeLayout.LayoutParams(matchParent, dip(40)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }

                payButtonLayout = textView("使用KK币支付") {
                    id = 3
                    backgroundResource = R.drawable.pay_btn
                    gravity = Gravity.CENTER
                    textSize = 15F
                    textColor = UIUtil.getColorById(R.color.bg_game_pay_btn_color)
                    setOnClickListener {
                        // State 1 closes with result 1 and a toast, 2 pays payPrice, 3 opens the
                        // recharge center, and 4 reloads the order. Any other value makes the tap
                        // do nothing.
                        when (payState) {
                            1 -> {
                                finishPay(true)
                                ctx.showToast("已经购买过该商品了～")
                            }
                            2 -> {
                                payPresent.startPay(payPrice)

                            }
                            3 -> {
                                val param = RechargeCenterParam()
                                param.paySource = PaySource.sourceCodeSix
                                param.from = "GamePayLayer"
                                RechargeCenterActivity.start(ctx, param)

                            }
                            4 -> payPresent.loadDetailOrder()
                        }
                    }
                }

                payButtonLayout.layoutParams = RelativeLayout.LayoutParams(wrapContent, dip(44)).apply {
                    addRule(RelativeLayout.ABOVE, 1)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    leftMargin = dip(20)
                    rightMargin = dip(20)
                    bottomMargin = dip(24)
                }

                // The stack from the bottom up is: bar (1), button (3), description (4), price row
                // (5), then the title. Each view is placed ABOVE the previous id.
                payPriceDesc = textView {
                    id = 4
                    maxWidth = dip(350)
                    textSize = 12F
                    singleLine = true
                    textColor = UIUtil.getColorById(R.color.color_B2B4C4)
                }
                payPriceDesc.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    addRule(RelativeLayout.ABOVE, 3)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = dip(28)
                }

                linearLayout {
                    id = 5
                    textView {
                        textSize = 12F
                        textColor = UIUtil.getColorById(R.color.color_G0)
                        text = "应付： "
                    }
                    payPriceNum = textView {
                        textSize = 25F
                        textColor = UIUtil.getColorById(R.color.color_FF7107)
                    }
                    textView {
                        textSize = 15F
                        textColor = UIUtil.getColorById(R.color.color_FF7107)
                        text = " KK币"
                    }
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    addRule(RelativeLayout.ABOVE, 4)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = dip(5)
                }

                payGoodTitle = textView {
                    textSize = 16F
                    maxWidth = dip(350)
                    // Uses fake bold on the paint instead of a bold typeface.
                    paint?.isFakeBoldText = true
                    textColor = UIUtil.getColorById(R.color.color_G0)
                }
                payGoodTitle.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    addRule(RelativeLayout.ABOVE, 5)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    bottomMargin = dip(20)
                }

                // Close icon sits at the right, level with the title above the price row, and
                // reports a cancelled purchase.
                imageView(R.drawable.ic_game_pay_close) {
                    setOnClickListener {
                        finishPay(false)
                        ctx.showToast("取消购买～")
                    }
                }.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.ABOVE, 5)
                    rightMargin = dip(20)
                    bottomMargin = dip(20)
                }

            }.layoutParams = RelativeLayout.LayoutParams(matchParent, dip(250)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                bottomMargin = dip(20)
            }
        }
    }

    /**
     * true posts event code 1 and false posts 2. The event is posted even when the layer has no
     * ViewGroup parent, in which case the removal is simply skipped.
     */
    fun finishPay(state: Boolean) {
        EventBus.getDefault().post(H5PayResultEvent(if (state) 1 else 2))
        ((parent as? ViewGroup)?.removeView(this))
    }

    /**
     * Title gets the "购买" prefix. For example, payPrice 60 shows "60" and later pays 60. A null
     * payPrice leaves the number text empty and stores 0.
     */
    override fun showOrderInfo(orderInfo: CommonOrderInfo) {
        payGoodTitle.text = "购买" + orderInfo.orderTitle
        payPriceDesc.text = orderInfo.orderDesc
        payPriceNum.text = orderInfo.payPrice?.toString()
        payPrice = orderInfo.payPrice ?: 0
    }


    override fun showWalletInfo(walletInfo: CommonWalletInfo) {
        // The balance text comes from the h5_pay_balance format string filled with noIosBalance,
        // replacing the initial text set in initView.
        kkbBalance.text = context.getString(R.string.h5_pay_balance, walletInfo.noIosBalance);
    }

    override fun showError(errorInfo: String) {
        // Moving to state 4 means the next tap on the button reloads the order, and the error
        // message becomes the button label.
        payState = 4
        payButtonLayout.text = errorInfo
    }

    override fun onReloadRequired() {
        // A missing order closes the layer with result 2 and tells the user the order does not
        // exist.
        finishPay(false)
        context.showToast("订单不存在～")
    }

    override fun onPaySuccess(iPayModel: CommonH5PayResponse) {
        // Successful payment closes with result 1 before the toast is shown.
        finishPay(true)
        UIUtil.showToastTextWithDuration("购买成功", Toast.LENGTH_SHORT)
    }

    /**
     * The parameter shadows the field of the same name, hence the explicit this. The presenter
     * chooses both the label and the next button action.
     */
    override fun showPayResult(payResult: String, payState: Int) {
        this.payButtonLayout.text = payResult
        this.payState = payState

    }

    override fun showKkbEnough(enough: Boolean) {
        // Visibility follows the flag directly, and the label is re-set as underlined HTML on
        // every call.
        this.getKkbText.visibility = if (enough) View.VISIBLE else View.GONE
        this.getKkbText.text = Html.fromHtml("<u>获取KK币</u>")
    }

    override fun showToast(content: String?) {
        // isEmpty is true for null as well, so content is non-null past this check and empty
        // messages are dropped.
        if (!TextUtils.isEmpty(content)) {
            context.showToast(content!!)
        }
    }

    override fun showLoading() {
        // While loading, the label changes and the button is marked selected. hideLoading restores
        // the default label, overwriting any text set by showPayResult before it.
        this.payButtonLayout.text = "支付处理中..."
        this.payButtonLayout.isSelected = true
    }

    override fun hideLoading() {
        this.payButtonLayout.text = "使用KK币支付"
        this.payButtonLayout.isSelected = false

    }

    override fun onOrderFailed() {
        // A failed order re-fetches the order details instead of closing the layer.
        payPresent.loadDetailOrder()
    }

    override fun onPayError(iPayModel: CommonH5PayResponse?, error: NetException?) {
        // The error is not used here; the response, possibly null, goes back to the presenter to
        // rebuild the view state.
        payPresent.refreshView(iPayModel)
    }

    /**
     * Third-party SDK pay and consume results are not acted on; only the recharge callback above
     * triggers a reload.
     */
    override fun onSDKPayResultChange(thirdPayResult: ThirdPayResult) {
    }

    override fun onSDKConsumeResultChange(thirdConsumeResult: ThirdConsumeResult) {

    }
}
