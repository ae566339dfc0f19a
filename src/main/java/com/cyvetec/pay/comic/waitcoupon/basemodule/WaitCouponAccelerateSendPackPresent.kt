/*
 * Drives a dialog where the user picks how many acceleration packs to redeem, keeping the count
 * field, the +/- buttons and the send button in step with a maximum read from the response.
 * showAccelerateResult must run first: it stores the response and the views, then
 * bindInputControls attaches a TextWatcher. From then on every change to the field, whether typed,
 * stepped or corrected, flows back through refreshSendButton and clampInputToMax. Sending checks
 * the count and posts it through advRepository; on a confirmed speed-up it posts
 * WaitCouponAcceleratedEvent and finishes the activity, otherwise it refetches the wait data. The
 * repository is injected by the binding created in onInit.
 */
package com.cyvetec.pay.comic.waitcoupon.basemodule

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseMvpPresent
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.pay.comic.waitcoupon.WaitAccelerateSuccess
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateDataProvider
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAccelerateResponse
import com.cyvetec.pay.comic.waitcoupon.WaitCouponAcceleratedEvent
import com.cyvetec.utils.softkeyboard.KKSoftKeyboardHelper
import org.greenrobot.eventbus.EventBus
import org.jetbrains.kuaikan.anko.textColor

/**
 * 加速包核销弹窗
 */
@Suppress("UNCHECKED_CAST")
class WaitCouponAccelerateSendPackPresent : BaseMvpPresent<BaseWaitCouponAccelerateModule, WaitCouponAccelerateDataProvider>(),
    IWaitCouponAcceleratePresent, KKSoftKeyboardHelper.KeyboardVisibilityEventListener {

    /**
     * Set by the binding constructed in onInit; reading it before then, as requestAccelerate does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var advRepository: IWaitAccelerateModuleRepository

    private var sendButton: KKTextView? = null
    private var numInput: EditText? = null

    /**
     * Source of the maximum count; while it is null getMaxCount returns 0, so every count above 0
     * is out of range.
     */
    private var pacResponse: WaitCouponAccelerateResponse? = null

    /**
     * Hours cut per pack; it is 0 when the response omits speedupPerPac, and then every label
     * reads 减少0小时.
     */
    private var hoursPerUnit: Int = 0

    /**
     * The view that onVisibilityChanged shifts upward while the soft keyboard is open.
     */
    private var rootView: View? = null
    private var addButton: ImageView? = null
    private var minusButton: ImageView? = null

    override fun showAccelerateResult(view: View, data: WaitCouponAccelerateResponse) {
        val pacTask = data.pacTask
        val consumePopWindow = pacTask?.consumePopWindow
        // Without the pop-window data nothing is bound, and every field keeps its previous value.
        if (consumePopWindow == null) {
            LogUtils.trace(TAG, "invalid pack task consumePopWindow data")
            return
        }

        rootView = view

        val packVerifyTitle = view.findViewById<KKTextView>(R.id.packVerifyTitle)
        val packCountMessage = view.findViewById<KKTextView>(R.id.packCountMessage)

        packVerifyTitle?.text = consumePopWindow.title
        packCountMessage?.text = consumePopWindow.desc

        val packCancelButton = view.findViewById<KKTextView>(R.id.packCancelButton)
        packCancelButton?.setOnClickListener{
            ownerModule.ownerController.trackModule.trackPopupItemClk("等免加速包按钮", packCancelButton?.text?.toString(), "等免加速包核销弹窗")
            ownerModule.setLoading(true)
        }

        val packCloseButton = view.findViewById<ImageView>(R.id.accelerate_close)
        packCloseButton?.setOnClickListener{
            ownerModule.ownerController.trackModule.trackPopupItemClk("等免加速包按钮", "关闭按钮", "等免加速包核销弹窗")
            ownerModule.setLoading(true)
        }

        numInput = view.findViewById(R.id.packNum)
        addButton = view.findViewById(R.id.packAddNum)
        minusButton = view.findViewById(R.id.packMinusNum)

        sendButton = view.findViewById(R.id.packSendButton)
        sendButton?.setOnClickListener { onSendClick() }

        // Must be assigned before bindInputControls, which reads the maximum from it.
        pacResponse = data
        hoursPerUnit = consumePopWindow.speedupPerPac ?: 0

        bindInputControls()

        ownerModule.ownerController.trackModule.trackPopupItemImp("等免加速包按钮", sendButton?.text?.toString(), "等免加速包核销弹窗")
    }

    private fun bindInputControls() {

        // Runs before the watcher is attached, so any correction made here does not re-enter
        // afterTextChanged or show a toast.
        refreshSendButton()

        clampInputToMax()

        numInput?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                // An empty field counts as 0, which disables the send button without a toast;
                // resetEmptyInput writes 0 back when the keyboard closes.
                if (s.isNullOrEmpty()) {
                    refreshSendButton()
                    clampInputToMax()
                    return
                }

                // Non-numeric text, such as a lone minus sign, also parses to 0 here and is
                // treated as in range.
                val newValue = s.toString().toIntOrNull() ?: 0
                val maxValue = getMaxCount()
                if (newValue in 0..maxValue) {
                    refreshSendButton()
                    clampInputToMax()
                } else {
                    // Writing the bound back fires this watcher again with an in-range value,
                    // which then refreshes the buttons. For example, with max 5 a typed 9 shows
                    // the toast and the field becomes 5 with the cursor after it.
                    showRangeToast()
                    if (newValue < 0) {
                        numInput?.setText(0.toString())
                        numInput?.setSelection(1)
                    } else {
                        numInput?.setText(maxValue.toString())
                        numInput?.setSelection(maxValue.toString().length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The stepped value goes through the watcher, so stepping past a bound is corrected there;
        // updateStepButtons normally disables the button first.
        addButton?.setOnClickListener {
            val value = getCurrentCount() + 1
            numInput?.setText(value.toString())
        }
        minusButton?.setOnClickListener {
            val value = getCurrentCount() - 1
            numInput?.setText(value.toString())
        }
    }

    /**
     * 显示输入值不在范围内的toast
     */
    private fun showRangeToast() {
        val toast = KKToast.makeTextWithStringAndDuration("输入数字需要在【0-${getMaxCount()}】范围内", 0)
        toast.show()
    }

    /**
     * 根据输入值计算并刷新发送按钮的显示状态
     */
    private fun refreshSendButton() {
        val value = getCurrentCount()

        // Example: 3 packs at 24 hours each labels the button 减少72小时.
        val targetDayCount = value * hoursPerUnit
        sendButton?.text = "减少${targetDayCount}小时"

        // Enabled only for 1 through max, so 0 cannot be sent from this button even though
        // isInputValid accepts it.
        val enable = value<=getMaxCount() && value-1 >= 0
        // 输入不合法禁用按钮
        sendButton?.isEnabled = enable
        sendButton?.textColor =
            if (enable) UIUtil.getColorById(R.color.color_222222) else UIUtil.getColorById(R.color.color_999999)
    }

    /**
     * 根据输入值范围，检测输入值是否合法
     * 若不合法，则需要 修正输入值
     */
    private fun clampInputToMax() {
        val current = getCurrentCount()
        val max = getMaxCount()
        // Once the watcher is attached, setText here triggers it again.
        if ( current > max) {
            numInput?.setText(max.toString())
            numInput?.setSelection(max.toString().length)
        }
        updateStepButtons()
    }

    /**
     * 根据输入值，计算+、-按钮是否可以点击
     */
    private fun updateStepButtons() {
        val value = getCurrentCount()
        // Add is allowed while one more still fits within max; minus is allowed while the value is
        // at least 1.
        addButton?.isEnabled = value + 1 <= getMaxCount()
        minusButton?.isEnabled = value - 1 >= 0
    }

    /**
     * 读取当前输入值，录入值不合法时返回0
     * 若输入框中值为-1，则直接置为最大值
     */
    private fun getCurrentCount(): Int {
        val editText = numInput
        val current = editText?.text?.toString()?.toIntOrNull()
        // Reading -1 rewrites the field to max as a side effect, which can fire the watcher; any
        // other unparsable or empty text gives 0.
        if (current ==  -1) {
            val max = getMaxCount()
            editText?.setText(max.toString())
            return max
        }
        return current ?: 0
    }

    fun fillMaxCount() {
        val max = getMaxCount()
        // Refreshing the buttons is left to the TextWatcher that this setText triggers.
        numInput?.setText(max.toString())
    }

    private fun getMaxCount(): Int {
        return pacResponse?.pacTask?.consumePopWindow?.availableCountMax ?: 0
    }

    private fun onSendClick() {
        // Returns without sending unless UIUtil reports that the 1000 ms interval has elapsed, so
        // rapid taps send only once.
        if (!UIUtil.isClickIntervalElapsed(1000)) return
        sendPack()
    }

    /**
     * 校验成功后，发送赠送请求
     */
    private fun sendPack() {
        if (isInputValid()) {
            ownerModule.ownerController.trackModule.trackPopupItemClk(
                "等免加速包按钮",
                sendButton?.text?.toString(),
                "等免加速包核销弹窗")
            requestAccelerate()
        }
    }

    /**
     * 请求使用加速包
     */
    private fun requestAccelerate() {
        // The count is read again inside the callback, so the toast and tracking use whatever the
        // field holds when the response arrives.
        advRepository.postVipTask(dataProvider.getWaitMillis(), 3, getCurrentCount(), object: IDataResult<WaitAccelerateSuccess> {
            override fun onSuccess(data: WaitAccelerateSuccess) {
                val total = getCurrentCount() * hoursPerUnit
                // The toast is shown before isSpeedupSuccess is checked, so it appears on both
                // branches.
                val toast = KKToast.makeTextWithStringAndDuration("已缩短${total}小时等待时间")
                toast.show()

                // A null flag counts as a failure.
                val success = data.isSpeedupSuccess == true
                if (success) {
                    // 加速成功，发送加速事件
                    EventBus.getDefault().post(WaitCouponAcceleratedEvent())
                    this@WaitCouponAccelerateSendPackPresent.ownerModule.finishActivity()
                    ownerModule.ownerController.trackModule.trackPayHappened(getCurrentCount(), "加速成功")
                } else {
                    // 加速失败重新拉取等待信息
                    this@WaitCouponAccelerateSendPackPresent.ownerModule.fetchWaitCouponData()
                    ownerModule.ownerController.trackModule.trackPayHappened(getCurrentCount(), "加速失败")
                }
            }

            // A failed request shows no toast; it only refetches the wait data.
            override fun onFailure(errorException: IErrorException) {
                this@WaitCouponAccelerateSendPackPresent.ownerModule.fetchWaitCouponData()
            }
        })
    }

    /**
     * 检测输入是否合法
     */
    private fun isInputValid(): Boolean {
        val value = getCurrentCount()
        // The range is inclusive at both ends; for example, max 5 accepts 0 through 5.
        val valid = value in 0..getMaxCount()
        if (!valid) {
            showRangeToast()
        }
        return valid
    }

    override fun onVisibilityChanged(isOpen: Boolean, heightDiff: Int): Boolean {
        LogUtils.trace(TAG, " isOpen: $isOpen，  heightDiff: $heightDiff")
        // Moves the dialog up by the keyboard height, and back to 0 when the keyboard closes.
        if (isOpen) {
            rootView?.translationY = -heightDiff.toFloat()
        } else {
            rootView?.translationY = 0f

            // 键盘下落时，重置为空的输入值
            resetEmptyInput()
        }
        return false
    }

    /**
     * 软键盘关闭，输入框中值为空时，重置输入框值为0
     */
    fun resetEmptyInput() {
        val value = numInput?.text?.toString() ?: ""
        if (value.isEmpty()) {
            // This setText fires the watcher, which refreshes the button label to 0 hours.
            numInput?.setText(0.toString())
            numInput?.setSelection(1)
        }
    }

    override fun onInit(view: View) {
        super.onInit(view)
        // Constructing the binding assigns advRepository and registers the repository with the
        // arch lifecycle.
        WaitCouponAccelerateSendPackPresent_arch_binding(this)
    }

    companion object {
        private const val TAG: String = "WaitCouponAccelerateSendPackPresent"
    }
}
