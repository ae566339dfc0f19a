/*
 * Second step of the email flow. It shows the address passed in its arguments, runs a resend
 * countdown, and styles the submit button as enabled only when exactly six code characters are
 * entered. onCreate reads "source" and "email" before the view is built, so the subtitle and
 * button label can use them. Depending on source, submitting either logs in through
 * QuickLoginManager with this fragment as the listener, or binds the email through
 * AccountInterface. Both success paths finish the hosting activity.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.base.StepFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.CheckEmailCode
import com.cyvetec.library.libabroadcomponentaccount.libapi.util.CountDownTimerUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.view.AccountKKButton
import com.cyvetec.library.libabroadcomponentaccount.libapi.view.SeparatedEditText
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginListener
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.KKTextView

/**
 * 输入邮箱验证码
 */
@KKTrackPage(level = Level.NORMAL, note = "邮箱验证码填写", page = "EmailCode")
internal class InputEmailCodeFragment : StepFragment(), QuickLoginListener {

    private var tipSubTitleView: KKTextView? = null
    private var retryView: KKTextView? = null
    private var verifyFailView: KKTextView? = null
    private var codeEditText: SeparatedEditText? = null
    private var submitButton: AccountKKButton? = null

    /** 发送邮件验证码时的来源（区分注册、绑定邮箱的场景）*/
    private var source = "default"

    private var email: String? = null

    /**
     * Created only when the retry view exists and tied to the fragment lifecycle. It is restarted
     * after each successful resend.
     */
    private var countDownTimer: CountDownTimerUtils? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_fragment_input_email_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipSubTitleView = view.findViewById(R.id.mTVTipSubTitle)
        retryView = view.findViewById(R.id.mTVRetry)
        verifyFailView = view.findViewById(R.id.mTVVerifyFail)
        codeEditText = view.findViewById(R.id.mEditSolid)
        submitButton = view.findViewById(R.id.mBTSubmit)

        tipSubTitleView?.text = getString(R.string.account_please_input_code, email)

        retryView?.let {
            countDownTimer = CountDownTimerUtils(it)
        }
        // InputEmailFragment opens this page after requesting a code, so the countdown starts at
        // once instead of waiting for the first retry tap.
        countDownTimer?.bindLifecycle(lifecycle)
        countDownTimer?.startCountDown()

        // Retry sends again with the same email and source. The countdown restarts only in the
        // success callback.
        retryView?.setOnClickListener {
            sendEmailCode()
        }

        updateSubmitText()
        submitButton?.click = {
            submitCode(codeEditText?.text?.toString())
        }

        codeEditText?.setTextChangedListener(object : SeparatedEditText.TextChangedListener {
            override fun onTextChanged(text: CharSequence?) {
                updateSubmitState(text)
            }

            override fun onTextReplaced(text: CharSequence?) {
                updateSubmitState(text)
            }
        })
    }

    private fun updateSubmitState(text: CharSequence?) {
        // Exactly six characters give the enabled style. For example, "12345" keeps the disabled
        // style.
        if (text != null && text.length == 6) {
            submitButton?.setEnabledStyle()
        } else {
            submitButton?.setDisabledStyle()
        }
    }

    private fun updateSubmitText() {
        // Only the "register_signin" source shows the login label. "default", "email_bind" and any
        // other value show the complete label.
        submitButton?.setText(if (source == "register_signin") {
            ResourcesUtils.getString(R.string.account_login)
        } else {
            ResourcesUtils.getString(R.string.account_button_complete)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, source stays "default" and email stays null. With a null email, both
        // the login submit branch and resend return without a request.
        arguments?.let {
            source = it.getString("source", "default")
            email = it.getString("email")
        }
    }

    /**
     * 点击提交按钮
     */
    private fun submitCode(code: String?) {
        // This method itself checks only for a null text; the six-character rule lives in
        // updateSubmitState.
        code ?: return
        // Any source other than the three listed falls through and nothing happens.
        when (source) {
            "register_signin",
            "default" -> {
                email?.let {
                    // Loading stays on screen until onLoginResponse hides it.
                    showLoading()
                    QuickLoginManager.instance.loginWithAccount(requireActivity(), 3, it, code, this)
                }
            }
            "email_bind" -> {
                AccountInterface.getAccountInterface().bindEmail(email!!, code)
                    .enqueue(object : UiCallBack<CheckEmailCode> {
                        override fun onSuccessful(response: CheckEmailCode) {
                            // Refreshes the account's user info, then closes the whole activity
                            // rather than stepping back.
                            AccountManager.fetchUserInfo()
                            activity?.finish()
                        }

                        override fun onFailure(e: NetException) {
                        }
                    })
            }
        }
    }


    private fun sendEmailCode() {
        email ?: return
        // The null check above guards this call. A failed resend leaves the countdown as it was.
        AccountInterface.getAccountInterface().sendEmailCode(email!!, source).enqueue(object : UiCallBack<AccountBaseModel> {
            override fun onSuccessful(response: AccountBaseModel) {
                countDownTimer?.startCountDown()
            }

            override fun onFailure(e: NetException) {
            }
        })
    }

    /**
     * QuickLoginManager calls this when the login started in submitCode ends. Loading is hidden
     * before the null check, so a null response clears it and leaves the page open.
     */
    override fun onLoginResponse(loginResponse: LoginResponse?) {
        hideLoading()
        loginResponse ?: return
        AccountManager.handleLoginResponse(loginResponse)
        activity?.finish()
    }

    companion object {}

}
