/*
 * First step of the email flow. It collects an email address, validates it on every text change,
 * and requests a code from the server before navigating to the code-entry step. The public source
 * must be set by the caller before the view is created. It picks the layout variant in
 * onViewCreated, and it is forwarded both to sendEmailCode and to the next step's arguments. The
 * "register_signin" variant also builds an agreement line whose two clickable parts call
 * IAccountCallListenerManager.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.base.utils.hide
import com.cyvetec.library.base.utils.show
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountCallListenerManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.base.StepFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadcomponentaccount.libapi.ext.isValidEmail
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface
import com.cyvetec.library.libabroadcomponentaccount.libapi.view.AccountEditText
import com.cyvetec.library.libabroadcomponentaccount.libapi.view.AccountKKButton
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.codeprocessor.BizCodeHandler
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.KKTextView

/**
 * 输入邮箱
 */
@KKTrackPage(level = Level.NORMAL, note = "邮箱填写", page = "EmailSet")
internal class InputEmailFragment : StepFragment() {

    /**
     * These can be read from outside but are assigned only in onViewCreated, so they are null
     * before the view exists.
     */
    var emailEditText: AccountEditText? = null
        private set
    var verifyFailView: KKTextView? = null
        private set
    private var userAgreementView: KKTextView? = null
    private var titleView: KKTextView? = null
    private var subTitleView: KKTextView? = null
    var submitButton: AccountKKButton? = null
        private set

    /**
     * Read once in onViewCreated to choose the layout, and again on every request and navigation.
     * A change made after the view exists affects only the request and the next-step arguments.
     */
    var source = "default"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.account_fragment_input_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        verifyFailView = view.findViewById(R.id.mTVVerifyFail)
        userAgreementView = view.findViewById(R.id.mTVUserAgreement)
        titleView = view.findViewById(R.id.mTVTipTitle)
        subTitleView = view.findViewById(R.id.mTVTipSubTitle)
        emailEditText = view.findViewById(R.id.mEdEmail)
        submitButton = view.findViewById(R.id.mBTSubmit)

        // Only these two sources change the layout. "default" and any other value keep the layout
        // as inflated.
        when (source) {
            "register_signin" -> {
                showFindTrack()
            }
            "email_bind" -> {
                showBindLayout()
            }
        }

        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isValidEmail()) {
                    verifyFailView.hide()
                    submitButton?.setEnabledStyle()
                } else {
                    verifyFailView.show()
                    submitButton?.setDisabledStyle()
                }
            }

        })

        // Submit re-checks the text itself instead of relying on the button style. An invalid
        // entry goes to present().
        submitButton?.click = {
            if (emailEditText?.text?.toString().isValidEmail()) {
                // An email that validates is never null here.
                requestEmailCode(emailEditText?.text?.toString())
            } else {
                present()
            }
        }


    }

    /**
     * Clearing the field fires onTextChanged with empty text, which fails validation, so the error
     * stays visible and the button keeps its disabled style.
     */
    private fun present() {
        verifyFailView.show()
        emailEditText?.setText(null)
    }


    private fun requestEmailCode(email: String?) {
        if (email == null) {
            return
        }
        // Loading is hidden in both enqueue callbacks. The biz-code handler below does not hide
        // it.
        showLoading()
        AccountInterface.getAccountInterface()
           .sendEmailCode(email, source).setBizCodeHandler2(object : BizCodeHandler {
               override fun handleCode(code: Int, message: String?): Boolean {
                   // This code opens the code page just as success does. The handler returns false
                   // for every code.
                   if (code == 600504) {
                       openEmailCodePage(email)
                   }
                   return false
               }
           })
           .enqueue(object : UiCallBack<AccountBaseModel> {
               override fun onSuccessful(response: AccountBaseModel) {
                   hideLoading()
                   openEmailCodePage(email)

               }

               override fun onFailure(e: NetException) {
                   hideLoading()
               }
           })
    }

    private fun openEmailCodePage(email: String?) {
        // Email and source go to InputEmailCodeFragment under the same keys its onCreate reads.
        val type = CMConstant.LoginType.INPUT_EMAIL_CODE.getType()
        val args = Bundle().apply {
            putString("email", email)
            putString("source", source)
        }
        navigateToStep(type, args)
    }

    /**
     * 注册登录场景
     */
    private fun showFindTrack() {
        subTitleView.hide()
        titleView?.text = ResourcesUtils.getString(R.string.account_input_email)
        submitButton?.setText(ResourcesUtils.getString(R.string.account_next))
        userAgreementView?.show()
        setupAgreementText()
    }

    /**
     * 设置用户协议文字
     */
    private fun setupAgreementText() {
        // Four strings are appended in order: plain, clickable, plain, clickable. Each span covers
        // the whole of its part, from 0 to its length.
        val span = SpannableStringBuilder()

        // 文案1
        val agreement1Text1 = SpannableString(ResourcesUtils.getString(R.string.account_create_account_textSpanned1))
        // 文案2
        val agreement1Text2 = SpannableString(ResourcesUtils.getString(R.string.account_create_account_textSpanned2))
        // 文案3
        val agreement1Text3 = SpannableString(ResourcesUtils.getString(R.string.account_create_account_textSpanned3))
        // 文案4
        val agreement1Text4 = SpannableString(ResourcesUtils.getString(R.string.account_create_account_textSpanned4))

        agreement1Text1.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")), 0, agreement1Text1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        agreement1Text3.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")), 0, agreement1Text3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 文案2点击
        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The second part forwards to notifyLogin with the host activity.
                IAccountCallListenerManager
                    .notifyLogin(requireActivity())
            }

            // Both links draw bold, in a fixed color and without underline, overriding the
            // defaults applied by super.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = true
                ds.color = Color.parseColor("#333333")
                ds.isUnderlineText = false
            }
        }

        // 文案4点击
        val clickableSpan2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The fourth part forwards to notifyLogout with the host activity.
                IAccountCallListenerManager
                    .notifyLogout(requireActivity())
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isFakeBoldText = true
                ds.color = Color.parseColor("#333333")
                ds.isUnderlineText = false
            }
        }

        agreement1Text2.setSpan(
            clickableSpan1, 0, agreement1Text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        agreement1Text4.setSpan(
            clickableSpan2, 0, agreement1Text4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        span.append(agreement1Text1)
        span.append(agreement1Text2)
        span.append(agreement1Text3)
        span.append(agreement1Text4)

        // LinkMovementMethod is what lets the ClickableSpans receive taps in this text view.
        userAgreementView?.movementMethod = LinkMovementMethod.getInstance()
        userAgreementView?.text = span
    }

    private fun showBindLayout() {
        // The bind variant hides the agreement line, so no links are built or shown.
        subTitleView.hide()
        userAgreementView.hide()
        titleView?.text = ResourcesUtils.getString(R.string.account_input_email)
        submitButton?.setText(ResourcesUtils.getString(R.string.account_next))
    }

}
