/*
 * Lists the user's linked third-party accounts and lets them copy, bind or unbind each one. A tap
 * on an item goes through handleAccountAction, which branches on the provider string. Binding
 * first asks QuickLoginManager for credentials and then calls oauthBind. Unbinding calls
 * oauthUnBind. Both hide the loading state on success or failure, and reload the list from the
 * server on success. The fragment also listens to AccountManager from onViewCreated until
 * onDestroy, and reloads the list whenever an account change arrives.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.account.api.KKAccountAction
import com.cyvetec.library.account.api.KKAccountChangeListener
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.libabroadcomponentaccount.libapi.R
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.AccountActivity
import com.cyvetec.library.libabroadcomponentaccount.libapi.adapter.ThirdAccountAdapter
import com.cyvetec.library.libabroadcomponentaccount.libapi.base.StepFragment
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant
import com.cyvetec.library.libabroadcomponentaccount.libapi.model.ThirdAccountListResponse
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface
import com.cyvetec.library.libabroadsocial.libapi.QuickLogin
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager
import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.tracker.annotation.KKTrackPage
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.cyvetec.library.tracker.route.Level

@KKTrackPage(level = Level.LEVEL1, note = "账号与安全", page = "AccountAndSafe")
@ModelTrack(modelName = "ThirdAccountBindingFragment")
class ThirdAccountBindingFragment : StepFragment(), KKAccountChangeListener {
    /**
     * Lazily built once per fragment instance, so the click listener is attached only once even if
     * the view is recreated.
     */
    val adapter: ThirdAccountAdapter by lazy {
        ThirdAccountAdapter().apply {
            setOnItemClickListener { _, item ->
                handleAccountAction(item)
            }
        }
    }

    private var recyclerView: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.account_fragment_third_account_bind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.mRecycler)
        setupRecyclerView()
        AccountManager.addAccountListener(this)
    }

    override fun onResume() {
        super.onResume()
        AccountManager.fetchUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountManager.removeAccountListener(this)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        // When the RecyclerView is detached, its children are returned to the recycled pool
        // instead of being kept.
        layoutManager.setRecycleChildrenOnDetach(true)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(false)
        recyclerView?.adapter = adapter
    }

    private fun loadThirdAccounts() {
        // Failures are ignored, so the list keeps whatever it showed before.
        AccountInterface.getAccountInterface().thirdAccounts().enqueue(object : UiCallBack<ThirdAccountListResponse> {
            override fun onFailure(exception: NetException) {
            }

            override fun onSuccessful(model: ThirdAccountListResponse) {
                handleThirdAccounts(model)
            }
        })
    }

    private fun handleThirdAccounts(response: ThirdAccountListResponse) {
        // Clearing before adding replaces the whole list, so entries never duplicate across
        // reloads.
        adapter.clearData()
        adapter.addData(response.buildData())
    }

    private fun handleAccountAction(account: ThirdAccountListResponse.ThirdAccount) {
        // "kkid" and "email" are handled locally and return early. Only the other providers reach
        // the bind and unbind flow below.
        when (account.provider) {
            "kkid" -> {
                val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the account's nickname as plain text, then shows a toast confirming the
                // copy.
                val mClipData = ClipData.newPlainText("Label", account.nickname)
                cm.setPrimaryClip(mClipData)
                ToastManager.show(ResourcesUtils.getString(R.string.tip_copy_success))
                return
            }
            "email" -> {
                // Bound or not, the same AccountActivity screen with the BIND_EMAIL type is
                // opened.
                if (account.isBind) {
                    context?.let {
                        val intent = Intent(it, AccountActivity::class.java)
                        intent.putExtra("path", CMConstant.LoginType.BIND_EMAIL.getType())
                        it.startActivity(intent)
                    }
                } else {
                    context?.let {
                        val intent = Intent(it, AccountActivity::class.java)
                        intent.putExtra("path", CMConstant.LoginType.BIND_EMAIL.getType())
                        it.startActivity(intent)
                    }
                }
                return
            }
        }

        // Captured here so the asynchronous quick-login callback can still pass the provider on to
        // bindThirdAccount.
        val platformStr = account.provider
        // The loading state shown here is cleared by the network callbacks of either the unbind or
        // the bind request.
        showLoading()
        if (account.isBind) {
            unbindThirdAccount(account.provider!!)
        } else {
            // "google" maps to 1 and every other provider maps to 2, so for example "facebook"
            // also gives 2.
            QuickLoginManager.instance.getQuickData(requireActivity(), when (account.provider) {
                "google" -> 1
                else -> 2
            }, object : ILoginListener{
                override fun onLogin(quickLogin: QuickLogin?) {
                    bindThirdAccount(platformStr!!, quickLogin)
                }
            })
        }
    }

    private fun bindThirdAccount(provider: String, quickLogin: QuickLogin?) {
        // Any credential field that is missing or null is sent as an empty string, and the request
        // is still made.
        AccountInterface.getAccountInterface().oauthBind(provider, quickLogin?.token ?: "", quickLogin?.userId ?: "", quickLogin?.appId ?: "").enqueue(object :
            UiCallBack<ThirdAccountListResponse.ThirdAccount> {
            override fun onSuccessful(model: ThirdAccountListResponse.ThirdAccount) {
                handleBindResult(model)
            }

            override fun onFailure(e: NetException) {
                hideLoading()
            }
        })
    }

    /**
     * The returned account is not used; the full list is fetched again instead.
     */
    private fun handleBindResult(response: ThirdAccountListResponse.ThirdAccount) {
        hideLoading()
        loadThirdAccounts()
    }

    private fun unbindThirdAccount(provider: String) {
        AccountInterface.getAccountInterface().oauthUnBind(provider).enqueue(object : UiCallBack<AccountBaseModel> {
            override fun onFailure(e: NetException) {
                hideLoading()
            }

            override fun onSuccessful(model: AccountBaseModel) {
                handleUnbindResult(model)
            }
        })
    }

    /**
     * The response body is not read; success only triggers a hide and a reload.
     */
    private fun handleUnbindResult(response: AccountBaseModel) {
        hideLoading()
        loadThirdAccounts()
    }

    override fun onChange(action: KKAccountAction) {
        // Every account action triggers the same full reload, whatever its type.
        loadThirdAccounts()
    }
}
