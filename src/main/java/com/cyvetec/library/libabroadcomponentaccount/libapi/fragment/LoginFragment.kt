/*
 * Shows the login choices as a bottom sheet dialog: a close icon, a register button that opens
 * AccountActivity, and two quick-login buttons that go through QuickLoginManager. Each quick-login
 * call registers this fragment as the QuickLoginListener, so the result comes back in
 * onLoginResponse. A non-null response is passed to AccountManager and the sheet closes. The
 * lifecycle overrides also drive page tracking. trackContext is created in onCreate, bound in
 * onActivityCreated to the rootView saved by the earlier onViewCreated, and torn down in
 * onDestroyView.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.track.KKFragmentTrackContext
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.collector.trackcontext.PageTrackContext
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.AccountActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginListener
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.route.FragmentLifecycleMonitor
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.library.ui.loading.IKKLoading
import com.cyvetec.library.ui.view.standardizedbutton.KKButton
import com.cyvetec.library.ui.view.standardizedbutton.KKButtonSizeOption
import com.cyvetec.track.horadric.aop.TrackAspect

@KKTrackPage(note = "登陆页面")
open class LoginFragment : BottomSheetDialogFragment(), IPageTrackContext<Any>, QuickLoginListener {
    /**
     * Read only by hideLoading, which dismisses it when it is non-null.
     */
    private var loadingView: IKKLoading? = null

    /**
     * Saved in onViewCreated so that onActivityCreated, which runs after it, can bind tracking to
     * the inflated view.
     */
    private var rootView: View? = null

    /**
     * Null until onCreate runs, so the tracking calls use safe calls and do nothing before then.
     */
    private var trackContext: KKFragmentTrackContext? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentLifecycleMonitor.onFragmentCreate(this)
        // Created right after the lifecycle monitor is told about the fragment, so every later
        // tracking hook finds a context.
        trackContext = KKFragmentTrackContext(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        trackContext?.bindTrackView(rootView)
    }

    override fun onDestroyView() {
        // Tracking is torn down before super.onDestroyView, while the fragment's view still
        // exists.
        TrackAspect.onPageDestroy(this)
        FragmentLifecycleMonitor.onFragmentDestroy(this)
        trackContext?.onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // The view must be focusable and focused, or the key listener below never receives the
        // back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-up of BACK is consumed. The matching key-down returns false, so
                // each back press triggers dismiss() once.
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return true
                }
                return false
            }
        })
        view.findViewById<View>(R.id.mIVClose).setOnClickListener {
            dismiss()
        }
        // setSizeOption returns the button, which lets the click listener be chained onto the same
        // call.
        view.findViewById<KKButton>(R.id.mBTLogin).setSizeOption(KKButtonSizeOption.XLARAGE)
            .setOnClickListener {
                openRegister()
            }
        view.findViewById<FrameLayout>(R.id.mBTLoginGoogle)
            .setOnClickListener {
                startGoogleLogin()
            }
        view.findViewById<FrameLayout>(R.id.mBTLoginFacebook)
            .setOnClickListener {
                startFacebookLogin()
            }
        // Size the sheet to 70% of the screen, clear its background and open it fully expanded
        view.post(object : Runnable {
            override fun run() {
                val lp = view.layoutParams
                // The height is 70% of the screen: a 2000 px screen gives a 1400 px sheet, and
                // toInt drops any fraction.
                lp.height = (ScreenUtils.getScreenHeight() * 0.7f).toInt()
                view.layoutParams = lp
                // The is-check guarantees the cast and the non-null assertion below succeed; any
                // other dialog type keeps its default look and state.
                if (dialog is BottomSheetDialog) {
                    val window = dialog?.window
                    val bottomSheet = window?.findViewById<View>(R.id.design_bottom_sheet)
                    // A transparent container lets the layout's own background and shape show
                    // through.
                    bottomSheet?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val behavior: BottomSheetBehavior<FrameLayout> =
                        (dialog as BottomSheetDialog?)!!.behavior
                    // With skipCollapsed set, dragging down from expanded hides the sheet instead
                    // of stopping at the collapsed height.
                    behavior.skipCollapsed = true
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        })
    }

    private fun startGoogleLogin() {
        QuickLoginManager.instance
            .login(requireActivity(), 1, this)
    }

    private fun startFacebookLogin() {
        QuickLoginManager.instance
            .login(requireActivity(), 2, this)
    }

    /**
     * The intent carries the REGISTER type under the "path" extra. The sheet is dismissed even
     * when there is no context to start the activity from.
     */
    private fun openRegister() {
        val context = context
        if (context != null) {
            val intent = Intent(context, AccountActivity::class.java)
            intent.putExtra("path", CMConstant.LoginType.REGISTER.getType())
            context.startActivity(intent)
        }
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.account_fragment_login, container, false)
    }

    override fun onLoginResponse(response: LoginResponse?) {
        // Loading is hidden first, whether the login succeeded or not.
        hideLoading()
        // A null response only clears the loading state; dismiss() is not called and the sheet stays
        // open.
        if (response != null) {
            AccountManager.handleLoginResponse(response)
            dismiss()
        }
    }

    private fun hideLoading() {
        if (loadingView != null) {
            loadingView!!.dismiss()
        }
    }

    override fun onResume() {
        // Each resume and pause notifies the lifecycle monitor before the super call, then reports
        // page open or close after it.
        FragmentLifecycleMonitor.onFragmentVisible(this)
        super.onResume()
        TrackAspect.onPageOpenAfter(this)
    }

    override fun onPause() {
        FragmentLifecycleMonitor.onFragmentVisible(this)
        super.onPause()
        TrackAspect.onPageCloseAfter(this)
    }

    override fun addData2LastTrackContext(key: String?, value: Any?) {
        // Writes into the previous page context held by the fragment's track context, not into
        // this page's own data.
        trackContext?.trackContext?.addDataForLastContext(key, value)
    }

    override fun addData2TrackContext(key: String?, value: Any?) {
        trackContext?.addData(key, value)
    }


    override fun getPageContext(): PageTrackContext<Any> {
        // The cast needs onCreate to have run. Before that, trackContext is null and the non-null
        // cast throws.
        return trackContext as PageTrackContext<Any>
    }

    override fun getPageLevel(): Level {
        // Fixed tracking identity: level 1, page name "LoginList", and not a main page.
        return Level.LEVEL1
    }

    override fun getPageName(): String {
        return "LoginList"
    }

    override fun isMainPage(): Boolean {
        return false
    }
}
