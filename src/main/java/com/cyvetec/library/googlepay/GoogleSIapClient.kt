package com.cyvetec.library.googlepay

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.pay.api.PayLogger
import com.cyvetec.library.pay.api.RechargeManager
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.library.pay.api.google.GoogleResumePurchasesResponse
import com.cyvetec.library.pay.api.net.PayInterface

object GoogleSIapClient {
    private const val TAG = "GoogleSIapClient"
    private const val ONE_INT = 1
    /**
     * Assigned only in initBillingClient, and every billing call here reads it, so any such call
     * before a successful initGoogleIAPStatus throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
    /**
     * Attempt counters start at 1 and go back to 1 on success or after giving up; all purchases
     * share them, so overlapping flows advance the same count.
     */
    private var consumeRetryCount = 1
    private var notifyRetryCount = 1
    private var connectRetryCount = 1
    /**
     * Token of the last successful consume; a later failed consume for this same token is dropped
     * without retry or log.
     */
    private var lastPurchaseToken = ""

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            PayLogger.logDebug(
                TAG, "purchasesUpdatedListener:" + billingResult.responseCode + " ||  " +
                        purchases?.size + " "
            )
            val billingResponseCode = billingResult.responseCode
            if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                // Only PURCHASED items go to the server; PENDING ones are skipped here, and an OK
                // result with a null or empty list reports nothing at all.
                if (!purchases.isNullOrEmpty()) {
                    for (purchase in purchases) {
                        PayLogger.logDebug(
                            TAG,
                            "purchasesUpdatedListenerPur:" + purchase.purchaseToken + " " + purchase.orderId + " " + purchase.packageName + " " + purchase.purchaseState
                        )
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            notifyServer(purchase)
                        }
                    }
                }
            } else {
                // Any code other than OK, user cancellation included, is reported as a failed
                // payment.
                RechargeManager.notifyPayResult(RechargeResult.FAILED)
            }
        }

    /**
     * Reports every purchased in-app item still pending to the server.
     *
     * @return true when there is no unfinished purchase
     */
    private fun isNoUnfinishedPurchase(): Boolean {
        // Called synchronously on the caller's thread, from tryBuy and from the connect-success
        // callback.
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        PayLogger.logDebug(TAG, "purchases : purstatus: ${result.billingResult?.responseCode}")
        if (!result.purchasesList.isNullOrEmpty()) {
            for (purchase in result.purchasesList ?: arrayListOf()) {
                PayLogger.logDebug(TAG, "purchases: ${purchase.purchaseState}")
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    notifyServer(purchase)
                }
            }
        }
        // The result counts every owned purchase, not only PURCHASED ones: a list holding one
        // PENDING purchase sends nothing to the server yet still returns false.
        return result.purchasesList.isNullOrEmpty()
    }

    fun consumeAsync(consumePurchaseToken: String) {
        PayLogger.logDebug(TAG, "consumeAsync, count:$notifyRetryCount")
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(consumePurchaseToken)
            .build()
        // Result handling is wrapped in a Runnable and handed to ThreadPoolUtils.post instead of
        // running directly in the billing callback.
        val listener =  ConsumeResponseListener{ billingResult, purchaseToken ->
            ThreadPoolUtils.post(Runnable {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    PayLogger.logDebug(TAG, "ConsumeResponse callback onSuccessful, count:$notifyRetryCount")
                    lastPurchaseToken = purchaseToken
                    RechargeManager.notifyConsumeResult(purchaseToken, RechargeResult.SUCCESS)
                    consumeRetryCount = 1
                } else if (purchaseToken != lastPurchaseToken) {
                    // Only these three service-side codes start another consume with the same
                    // token; any other code ends with a log entry and no result notification.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
                    ) {
                        PayLogger.logDebug(TAG, "ConsumeResponse fail1, count:$notifyRetryCount")
                        consumeRetryCount++
                        consumeAsync(purchaseToken)
                    } else {
                        PayLogger.logDebug(TAG, "ConsumeResponse fail2, count:$notifyRetryCount")
                    }
                }
            })
        }
        billingClient.consumeAsync(consumeParams, listener)
    }

    private fun notifyServer(purchase: Purchase) {
        // Gives up once the count passes 3. Attempts run at counts 1, 2 and 3, the third failure
        // raises it to 4, and this call then resets it and reports FAILED.
        if (notifyRetryCount > 3) {
            PayLogger.logDebug(
                TAG,
                "notify server callback fail 3, count:$notifyRetryCount"
            )
            notifyRetryCount = 1
            RechargeManager.notifyPayResult(RechargeResult.FAILED)
            return
        }
        PayInterface.inst.get()
            .notifyGooglePayResultToServer(
                purchase.accountIdentifiers?.obfuscatedAccountId,
                purchase.purchaseToken,
                purchase.accountIdentifiers?.obfuscatedProfileId
            )
            .setShowLoading(true)
            .enqueue(object : UiCallBack<GoogleResumePurchasesResponse> {

                override fun onSuccessful(response: GoogleResumePurchasesResponse) {
                    PayLogger.logDebug(
                        TAG,
                        "notify server callback onSuccessful, count:$notifyRetryCount"
                    )
                    notifyRetryCount = 1
                    // Success passes the token and the orderId carried as profile id on to
                    // RechargeManager.
                    RechargeManager.notifyPayResultDetail(
                        RechargeResult.SUCCESS,
                        purchase.purchaseToken,
                        purchase.accountIdentifiers?.obfuscatedProfileId
                    )
                }

                override fun onFailure(e: NetException) {
                    PayLogger.logDebug(
                        TAG,
                        "notify server callback onFailure, count:$notifyRetryCount"
                    )
                    // Retries at once with the same purchase and no delay; the count check at the
                    // top ends the loop.
                    notifyRetryCount++
                    notifyServer(purchase)

                }
            })

    }

    private fun startBuy(uiContainer: Any, skuDetails: SkuDetails, payData: String, orderId: String) {
        PayLogger.logDebug(TAG, "start buy")
        // uiContainer must be a FragmentActivity or a Fragment. Anything else fails the cast with
        // ClassCastException, and requireActivity throws for a Fragment with no activity.
        val activity = if (uiContainer is FragmentActivity) {
            uiContainer
        } else {
            (uiContainer as Fragment).requireActivity()
        }
        // These two ids come back in purchase.accountIdentifiers, which is how notifyServer
        // recovers payData and orderId.
        val billingFlowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedProfileId(orderId)
                .setObfuscatedAccountId(payData).build()

        // The launch response code is only logged; the purchase outcome arrives later through
        // purchasesUpdatedListener.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
        PayLogger.logDebug(TAG, "buy $responseCode")

    }

    private fun initBillingClient(context: Activity?) {
        PayLogger.logInfo(TAG, "initGoogleSDK")
        // A null activity leaves billingClient unassigned, so later billing calls throw.
        context ?: return
        // enablePendingPurchases lets Play deliver PENDING purchases, which the handlers above
        // skip until they become PURCHASED.
        billingClient =
            BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build()
    }

    fun connectToPlayBillingService(
        activity: Activity?,
        beginConnect: () -> Unit,
        connectSuccess: () -> Unit
    ) {
        // Same three-attempt rule as notifyServer: the fourth entry resets the count and reports
        // FAILED.
        if (connectRetryCount > 3) {
            PayLogger.logInfo(TAG, "connectToPlayBillingService fail")
            connectRetryCount = 1
            RechargeManager.notifyPayResult(RechargeResult.FAILED)
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // beginConnect runs on every setup callback before the code is checked, so through
                // initGoogleIAPStatus the availability report goes out once per attempt, failed
                // ones included.
                beginConnect()
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    connectRetryCount = 1
                    connectSuccess()
                } else {
                    connectRetryCount++
                    PayLogger.logInfo(TAG, "connectToPlayBillingService1" + billingResult.debugMessage)
                    // Reconnects at once, with no delay between attempts.
                    connectToPlayBillingService(activity, beginConnect, connectSuccess)
                }
            }

            override fun onBillingServiceDisconnected() {
                // A disconnect counts as a failed attempt and triggers a reconnect.
                connectRetryCount++
                connectToPlayBillingService(activity, beginConnect, connectSuccess)
            }
        })
    }

    fun initGoogleIAPStatus(activity: Activity) {
        PayLogger.logInfo(TAG, "initGoogleIAPStatus")
        initBillingClient(activity)
        // beginConnect reports whether Play services are available; connectSuccess forwards owned
        // purchases, and its Boolean result is discarded.
        connectToPlayBillingService(activity, beginConnect = {
            handleIAPStatus(
                activity, GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
            )
        }
        ) { isNoUnfinishedPurchase() }

    }

    private fun handleIAPStatus(activity: Activity?, isSupportIAP: Boolean) {
        try {
            // Exceptions from the server call go to ErrorReporter instead of propagating into the
            // billing callback.
            notifyIAPStatusToServer(isSupportIAP)
        } catch (e: Exception) {
            ErrorReporter.getInstance().handle(e)
        }
    }

    private fun notifyIAPStatusToServer(isSupportIAP: Boolean) {
        PayLogger.logInfo(TAG, "notifyIAPStatusToServer isSupportIAP status: $isSupportIAP")
        // The server receives 1 when Play services report SUCCESS and 0 otherwise.
        PayInterface.inst.get().notifyGoogleIAPStatusToServer(if (isSupportIAP) ONE_INT else 0)
            .setShowLoading(true).execute<Any>()
    }

    fun tryBuy(uiContainer: Any, productId: String, payData: String, orderId: String) {
        // Only query the SKU when no purchase is still pending
        if (isNoUnfinishedPurchase()) {
            // The query asks for two ids, productId and a fixed second entry.
            val skuList = ArrayList<String>()
            skuList.add(productId)
            skuList.add("gas")
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient.querySkuDetailsAsync(params.build()) { billingResult,
                                                                 skuDetailsList ->
                PayLogger.logInfo(
                    TAG,
                    "querySkuDetails " + billingResult.responseCode.toString() + "||" + billingResult.debugMessage
                )
                PayLogger.logInfo(TAG, "skuDetailsList $skuDetailsList")
                // startBuy runs once for each SKU returned; a null or empty list, such as for an
                // unknown productId, launches nothing and reports nothing.
                if (!skuDetailsList.isNullOrEmpty()) {
                    for (skuDetails in skuDetailsList) {
                        PayLogger.logInfo(TAG, "sku " + skuDetails.sku)
                        startBuy(uiContainer, skuDetails, payData, orderId)
                    }
                }
            }
        } else {
            //回调结果
            PayLogger.logInfo(TAG, "queryPurchases 有未完成的交易")
            // Reported whenever any purchase is still owned, after isNoUnfinishedPurchase has
            // already sent the PURCHASED ones to the server.
            RechargeManager.notifyPayResult(RechargeResult.WAIT_USER_PAY)
        }

    }
}
