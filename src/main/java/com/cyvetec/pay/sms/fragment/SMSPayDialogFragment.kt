/*
 * Runs a two-step SMS payment dialog. The user enters a phone number, the presenter creates an
 * order, and once it reports that a code was sent the dialog moves to a verification-code step
 * with a 60-second resend countdown. Presenter callbacks drive the UI by locking and unlocking
 * inputs through disableInput and enableInput. Those two methods also set requestPending, so the
 * text watchers ignore edits while a request is in flight. uiMode decides what the OK button
 * submits, and the countdown runs through a Handler that posts one delayed message per second back
 * into updateCountDown. A companion check reads a cloud config value to decide whether SMS pay is
 * offered at all.
 */
package com.cyvetec.pay.sms.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.client.library.pay.R
import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.RechargeGood
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.common.buildconfig.IBuildConfigService
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import com.cyvetec.library.pay.api.PayOrderDetailResponse
import com.cyvetec.library.ui.view.LoadingDotsButton
import com.cyvetec.pay.comic.event.RechargeH5PayEvent
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.sms.present.SmsPayPresent
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.PayFlow
import com.cyvetec.pay.tripartie.param.SmsPayParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class SMSPayDialogFragment : BaseMvpDialogFragment<BasePresent>(), View.OnClickListener,
    SmsPayPresent.SmsViewCallback {
    /**
     * Never assigned in this class. Every use goes through ?., so with no presenter set, submits
     * do nothing.
     */
    @BindP
    private var presenter: SmsPayPresent? = null
    /**
     * Read from the arguments in onCreate and stays null when there are none; submitPhoneNumber
     * then creates an empty one.
     */
    private var payParam: SmsPayParam? = null
    private var orderDetail: PayOrderDetailResponse? = null

    /**
     * Starts null, so the first switchToPhoneNumberMode call gets past its early-return guard and
     * runs fully.
     */
    private var uiMode: SmsPayUIMode? = null
    private var countDownHandler: CountDownHandler? = null
    /**
     * True from disableInput until enableInput; both text watchers return early while it is set.
     */
    private var requestPending = false
    /**
     * Starts true, turns false in onCreateView and true again in onDestroyView. updatePriceText
     * skips while it is true, because setUserVisibleHint may arrive when no view exists.
     */
    private var viewUnavailable = true

    override fun getLayoutId(): Int {
        return R.layout.dialog_sms_charge
    }

    /**
     * Restores the inputs and hides the keyboard, then posts the outcome as a RechargeH5PayEvent
     * on the default EventBus. It then closes, allowing state loss, so the close still works after
     * the state is saved.
     */
    override fun showConfirmResult(isSuccess: Boolean) {
        enableInput()
        activity?.let {
            UIUtil.hideSoftInput(it, requireView().findViewById<EditText>(R.id.verifyCodeTv))
        }
        EventBus.getDefault().post(RechargeH5PayEvent(isSuccess))
        dismissAllowingStateLoss()
    }

    override fun showConfirmProgress() {
        disableInput()
    }

    override fun showErrorMessage(error: String?) {
        showError(error)
    }

    /**
     * Clears any earlier code before switching modes. Only then does it start the countdown,
     * because switching to phone mode would reset it.
     */
    override fun onVerifyCodeSent() {
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.setText("")
        switchToVerifyCodeMode()
        startCountDown()
    }

    override fun openH5Pay() {
        dismissAllowingStateLoss()
    }

    override fun showSendingProgress() {
        disableInput()
    }

    override fun dismissProgress() {
        enableInput()
    }

    private fun getRechargeGood(): RechargeGood? {
        return payParam?.rechargeGood
    }

    /**
     * Returns an empty string when the activity is gone, the field is missing or the field is
     * empty. Only the empty-field case also shows the wrong-code error.
     */
    private fun getVerifyCodeInput(): String {
        if (Utility.isActivityGone(activity) || view?.findViewById<EditText>(R.id.verifyCodeTv) == null) {
            return ""
        }
        val value = view?.findViewById<EditText>(R.id.verifyCodeTv)?.text.toString()
        if (TextUtils.isEmpty(value)) {
            showError(UIUtil.getStringById(R.string.sms_pay_error_hint_wrong_verify_code))
            return ""
        }

        return value
    }

    /**
     * Hides the error hint on any edit of the code field, except while a request is pending.
     */
    private fun createErrorClearWatcher(): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (requestPending) {
                    // During submission, nothing to do.
                    return
                }

                if (view?.findViewById<TextView>(R.id.errorHint)?.visibility == View.VISIBLE) {
                    view?.findViewById<TextView>(R.id.errorHint)?.visibility = View.GONE
                }
            }
        }
    }

    override fun initFragment() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readArguments(arguments)

        // A fresh handler per onCreate. It keeps only a weak reference to this fragment.
        countDownHandler = CountDownHandler(this)
    }

    private fun readArguments(bundle: Bundle?) {
        if (bundle == null) {
            return
        }

        payParam = bundle.getParcelable(payParamKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The flag is cleared before returning, so price updates from this point on reach the
        // views.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        viewUnavailable = false
        // Drops the dialog title and gives the window a transparent background (color 0), so only
        // the layout's own drawing shows.
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (dialog!!.window != null) {
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
            }
        }
        // Taps outside the dialog do not close it; leaving goes through the cancel button.
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refreshes the price text each time the dialog becomes visible to the user.
        if (isVisibleToUser) {
            updatePriceText()
        }
    }

    private fun initViews() {
        // Without a recharge good nothing is wired: the buttons get no listeners and the keyboard
        // is not opened.
        if (getRechargeGood() == null) {
            return
        }

        updatePriceText()
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.btnCancel)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.setOnClickListener(this)
        view?.findViewById<EditText>(R.id.phoneNumber)
            ?.addTextChangedListener(createInputWatcher(view?.findViewById<EditText>(R.id.phoneNumber)))
        view?.findViewById<EditText>(R.id.verifyCodeTv)
            ?.addTextChangedListener(createErrorClearWatcher())
        // Enters the phone step before the keyboard is posted, so focus is already on the phone
        // field.
        switchToPhoneNumberMode()
        // Opens the keyboard after 500 ms and skips it if the activity has gone in the meantime.
        view?.findViewById<EditText>(R.id.phoneNumber)?.postDelayed({
            if (Utility.isActivityGone(activity)) {
                return@postDelayed
            }
            activity?.let {
                UIUtil.showSoftInput(
                    it,
                    view?.findViewById<EditText>(R.id.phoneNumber)
                )
            }
        }, 500)
    }

    private fun updatePriceText() {
        if (viewUnavailable) {
            return
        }
        val rawName = KKPayManager.getUserInfo()?.nickname ?: ""
        // Names longer than 16 by Utility.getDisplayLength are cut to 16 with an ellipsis added. A
        // name measuring 20 becomes its first-16 form plus "…", while one measuring exactly 16 is
        // kept as is.
        val nickname = if (Utility.getDisplayLength(rawName) > 16) {
            Utility.truncate(rawName, 16) + "…"
        } else {
            rawName
        }

        // A buyCount of 1 shows the recharge value plus the user name, and 2 shows the good's
        // title plus the user name. Any other value, null included, leaves kkbValue unchanged.
        when (payParam?.buyCount) {
            1 -> {
                val kkbValue =
                    UIUtil.getFormattedString(
                        R.string.sms_pay_kkb_value,
                        getRechargeGood()?.rechargeValue
                    ) +
                            UIUtil.getFormattedString(R.string.sms_pay_username, nickname)
                view?.findViewById<TextView>(R.id.kkbValue)?.text = kkbValue
            }
            2 -> {
                val name = payParam?.rechargeGood?.title + UIUtil.getFormattedString(
                    R.string.sms_pay_username,
                    nickname
                )
                view?.findViewById<TextView>(R.id.kkbValue)?.text = name
            }
        }

        // The yuan line is set for every buyCount.
        view?.findViewById<TextView>(R.id.rmbValue)?.text =
            UIUtil.getFormattedString(R.string.sms_pay_rmb_value, getRechargeGood()?.realPrice)
    }

    /**
     * Puts the dialog back to the phone step with an empty number, so a re-shown instance starts
     * over.
     */
    private fun resetState() {
        switchToPhoneNumberMode()
        view?.findViewById<EditText>(R.id.phoneNumber)?.setText("")
        orderDetail = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The countdown is reset too, so no queued tick outlives the dismissal.
        resetState()
        resetCountDownButton()
    }

    override fun onDestroyView() {
        // Pending countdown messages are dropped before the view goes away.
        resetCountDownButton()
        viewUnavailable = true
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        // Tracking hooks wrap the click handling, one before and one after.
        TrackAspect.onViewClickBefore(view)
        when (view.id) {
            R.id.btnCancel -> {
                // Closes the dialog, then switches the pay flow to Cancel.
                dismiss()
                PayFlowManager.switchFlow(PayFlow.Cancel)
            }
            // What OK submits depends on uiMode; a null mode does nothing.
            R.id.btnOk -> if (uiMode == SmsPayUIMode.phone_number) {
                submitPhoneNumber()
            } else if (uiMode == SmsPayUIMode.verify_code) {
                submitVerifyCode()
            }
            // A resend simply submits the phone number again.
            R.id.btnGetVerifyCode -> onGetVerifyCodeClick()
        }
        TrackAspect.onViewClickAfter(view)
    }

    /**
     * Creates an empty param if none came in and writes the phone field's text into its couponId.
     * It then hands the param to the presenter's addSmsPayOrder. The same object is changed in
     * place, so each call carries the latest number.
     */
    private fun submitPhoneNumber() {
        if (payParam == null) {
            payParam = SmsPayParam()
        }
        presenter?.addSmsPayOrder(payParam!!.apply {
            couponId = view?.findViewById<EditText>(R.id.phoneNumber)?.text?.toString()
        })
    }

    private fun submitVerifyCode() {
        presenter?.confirmSMSPay(getVerifyCodeInput())
    }

    private fun onGetVerifyCodeClick() {
        submitPhoneNumber()
    }

    private fun switchToVerifyCodeMode() {
        // Returns early if already in this mode, so the tracking event fires once per switch.
        if (uiMode == SmsPayUIMode.verify_code) {
            return
        }

        uiMode = SmsPayUIMode.verify_code
        hideErrorHint()
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setText(R.string.sms_pay_btn_confirm_charge)
        view?.findViewById<LinearLayout>(R.id.layoutVerifyCode)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.requestFocus()
        RechargeTracker.trackReadSmsRecharge(
            activity,
            "GetVerifyCodePage",
            getRechargeGood()?.realPriceForTrack ?: 0
        )
    }

    /**
     * Besides swapping the layout, clears the code, cancels any countdown and records a tracking
     * event. Returns early when already in phone mode.
     */
    private fun switchToPhoneNumberMode() {
        if (uiMode == SmsPayUIMode.phone_number) {
            return
        }

        uiMode = SmsPayUIMode.phone_number
        hideErrorHint()
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setText(R.string.sms_pay_btn_next_step)
        view?.findViewById<LinearLayout>(R.id.layoutVerifyCode)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.hint)?.visibility = View.GONE
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.setText("")
        view?.findViewById<EditText>(R.id.phoneNumber)?.requestFocus()
        resetCountDownButton()
        RechargeTracker.trackReadSmsRecharge(
            activity,
            "EnterPhoneNumberPage",
            getRechargeGood()?.realPriceForTrack ?: 0
        )
    }

    /**
     * Ignores null or empty messages and calls made when the hint view is missing.
     */
    private fun showError(error: String?) {
        if (TextUtils.isEmpty(error) || view?.findViewById<TextView>(R.id.errorHint) == null) {
            return
        }

        if (view?.findViewById<TextView>(R.id.errorHint)?.visibility != View.VISIBLE) {
            view?.findViewById<TextView>(R.id.errorHint)?.visibility = View.VISIBLE
        }
        view?.findViewById<TextView>(R.id.errorHint)?.text = error
    }

    private fun hideErrorHint() {
        if (view?.findViewById<TextView>(R.id.errorHint) == null || view?.findViewById<TextView>(
                R.id.errorHint
            )?.visibility == View.GONE
        ) {
            return
        }

        view?.findViewById<TextView>(R.id.errorHint)?.visibility = View.GONE
    }

    /**
     * Turns off focus on both fields so the keyboard cannot type into them. It also clears the OK
     * label and starts its loading dots in place of the text.
     */
    private fun disableInput() {
        requestPending = true

        view?.findViewById<ImageView>(R.id.btnCancel)?.isEnabled = false
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.isEnabled = false
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.isEnabled = false
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.isFocusable = false
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.isFocusableInTouchMode = false
        view?.findViewById<EditText>(R.id.phoneNumber)?.isFocusable = false
        view?.findViewById<EditText>(R.id.phoneNumber)?.isFocusableInTouchMode = false
        // The hint under the fields is hidden only on the phone step; on the code step it stays
        // up.
        if (uiMode == SmsPayUIMode.phone_number) {
            view?.findViewById<TextView>(R.id.hint)?.visibility = View.GONE
        }
        hideErrorHint()
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setText("")
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.start()
    }

    override fun getContainerView(): ViewGroup? {
        return view?.findViewById<FrameLayout>(R.id.baseLayout)
    }

    /**
     * Undoes disableInput. The OK label follows uiMode: any mode other than phone_number, null
     * included, gets the confirm label.
     */
    private fun enableInput() {
        requestPending = false

        view?.findViewById<ImageView>(R.id.btnCancel)?.isEnabled = true
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.isEnabled = true
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.isEnabled = true
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.isFocusableInTouchMode = true
        view?.findViewById<EditText>(R.id.verifyCodeTv)?.isFocusable = true
        view?.findViewById<EditText>(R.id.phoneNumber)?.isFocusableInTouchMode = true
        view?.findViewById<EditText>(R.id.phoneNumber)?.isFocusable = true
        view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.stop()
        if (uiMode == SmsPayUIMode.phone_number) {
            view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setText(R.string.sms_pay_btn_next_step)
        } else {
            view?.findViewById<LoadingDotsButton>(R.id.btnOk)?.setText(R.string.sms_pay_btn_confirm_charge)
        }
    }

    /**
     * Disables the resend button and shows the countdown background, then starts the count at 60.
     */
    private fun startCountDown() {
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.isEnabled = false
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.setBackgroundResource(R.drawable.bg_rounded_sms_button_count_down)
        updateCountDown(60)
    }

    /**
     * Clamps the value to 0..60. A positive value is shown and a message carrying value minus one
     * is posted 1000 ms later, while 0 restores the button. A start at 60 shows 60, 59 … 1, and
     * the tick carrying 0 resets it about a minute later.
     */
    private fun updateCountDown(secs: Int) {
        // Returns without a handler, since no tick could be scheduled.
        if (countDownHandler == null) {
            return
        }

        var actualSecs = secs
        if (actualSecs > 60) {
            actualSecs = 60
        } else if (actualSecs < 0) {
            actualSecs = 0
        }

        if (actualSecs > 0) {
            view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.text =
                UIUtil.getFormattedString(R.string.sms_pay_btn_get_verify_code_count_down, actualSecs)

            val nextMessage = Message()
            nextMessage.what = countDownWhat
            nextMessage.arg1 = actualSecs - 1
            countDownHandler?.sendMessageDelayed(nextMessage, 1000)
        } else {
            resetCountDownButton()
        }
    }

    private fun resetCountDownButton() {
        // Pending ticks are removed first, so a queued message cannot overwrite the restored
        // label.
        countDownHandler?.removeMessages(countDownWhat)

        // With the view gone only the queued ticks are cleared.
        if (view?.findViewById<TextView>(R.id.btnGetVerifyCode) == null) {
            return
        }

        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.setBackgroundResource(R.drawable.bg_rounded_sms_button)
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)
            ?.setText(UIUtil.getStringById(R.string.sms_pay_btn_get_verify_code))
        view?.findViewById<TextView>(R.id.btnGetVerifyCode)?.isEnabled = true
    }

    /**
     * Watches the phone field. It trims the input to verifyCodeLength characters, hides the error
     * while the input is short enough, and submits automatically once the phone step reaches full
     * length.
     */
    private fun createInputWatcher(editText: EditText?): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (requestPending) {
                    // During submission, nothing to do.
                    return
                }

                // Captured before any trimming below, so later checks in this pass use the
                // original length.
                val totalLength = s.length

                if (uiMode == SmsPayUIMode.verify_code) {
                    // When user deletes some input, we must return to phone number mode.
                    if (totalLength < verifyCodeLength) {
                        switchToPhoneNumberMode()
                        return
                    }
                }

                // Pasting 13 characters keeps the first 11 and puts the cursor at the end. Editing
                // the text here fires this watcher again with the shortened text.
                if (totalLength > verifyCodeLength) {
                    s.delete(verifyCodeLength, totalLength)
                    editText?.setText(s)
                    editText?.setSelection(s.length)
                } else {
                    if (view?.findViewById<TextView>(R.id.errorHint)?.visibility == View.VISIBLE) {
                        view?.findViewById<TextView>(R.id.errorHint)?.visibility =
                            View.GONE
                    }
                }

                // When the phone number input reaches full length, submit the phone number.
                if (uiMode == SmsPayUIMode.phone_number) {
                    // Typing the 11th character submits at once, with no OK press. An oversized
                    // pass never gets here with a match, because its captured length is above 11.
                    if (totalLength == verifyCodeLength) {
                        submitPhoneNumber()
                        return
                    }
                }
            }
        }
    }

    private enum class SmsPayUIMode {
        phone_number, verify_code
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that creates it, here in
     * onCreate. The weak reference stops queued ticks from keeping the fragment alive; once it is
     * collected, messages are ignored.
     */
    private class CountDownHandler internal constructor(fragment: SMSPayDialogFragment) :
        Handler() {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            // Only countdown messages are handled; any other what value is dropped.
            if (fragment != null && msg.what == countDownWhat) {
                fragment.updateCountDown(msg.arg1)
            }
        }
    }

    companion object {
        private val payParamKey = "pay_param"
        /**
         * The full length the phone watcher compares against, both for trimming and for
         * auto-submit.
         */
        private val verifyCodeLength = 11
        /**
         * Tags countdown messages so resetCountDownButton can remove only those.
         */
        private val countDownWhat = 1001
        /**
         * Cloud config key read by isSmsPayEnabled.
         */
        private val targetVersionKey = "showSMSPayVersion"

        /**
         * Stores the param in the arguments, where readArguments finds it again in onCreate.
         */
        fun newInstance(param: SmsPayParam): SMSPayDialogFragment {
            val args = Bundle()

            val fragment = SMSPayDialogFragment()
            args.putParcelable(payParamKey, param)
            fragment.arguments = args
            return fragment
        }

        /**
         * 短信充值总开关，从云配置动态获取，默认关闭
         * @return true 开启充值; false 禁止充值
         */
        fun isSmsPayEnabled(): Boolean {
            // Debug builds always report the switch as off, whatever the config says.
            if (ARouter.getInstance().navigation(IBuildConfigService::class.java)
                    ?.isDebugBuild() == true
            ) {
                return false
            }
            val service =
                ARouter.getInstance().navigation(ICloudConfigService::class.java)
            val target: String? =
                service?.getStringOrNull(targetVersionKey, "")
            // A missing, empty or non-digit value falls straight through to false.
            if (!TextUtils.isEmpty(target) && TextUtils.isDigitsOnly(target)) {
                var ver = -1
                try {
                    // isDigitsOnly still lets through strings too large for Int. toInt then
                    // throws, ver stays -1 and the switch reads as off.
                    ver = target!!.toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // The switch is on only when the configured value is a positive whole number no
                // greater than KKPayManager.payMode. For example, with payMode 3, a
                // config of "2" or "3" enables it, while "0", "4" or a blank value disables it.
                return if (ver <= 0 || ver > KKPayManager.getPayMode()) {
                    false
                } else true
            }
            return false
        }
    }
}
