/*
 * Keeps one pending payment (status, order id, goods type and tracking params as JSON) in account
 * preferences so its result can still be reported without the third-party callback. saveOrderInfo
 * and markPayStarted record the order; each time the app comes to the foreground with status
 * START_PAY, the order is queried by goods type. handleOrderResponse maps pay_status to success or
 * failure, reportPayResult sends the kkb or member tracking event, and reset clears the status.
 * goodType 0 selects the kkb path and 1 the member path.
 */
package com.cyvetec.pay.tripartie.core.track

import com.cyvetec.client.library.pay.util.KKPayManager
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.net.util.NullUiContext
import com.cyvetec.library.pay.api.RechargeResult
import com.cyvetec.pay.kkb.recharge.track.RechargeTracker
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.net.PayInterface
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager
import com.cyvetec.pay.tripartie.param.KKbRechargeTrackParam
import com.cyvetec.pay.tripartie.param.MemberRechargeTrackParam
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PayStatus
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.utils.KKDelegates

/**
 * 作用: 补上报数据管理者
 */
object SupplementTrackPayManager : ActivityRecordMgr.AppVisibleChangeListener {
	/**
	 * Stored as a PayStatus ordinal; resumePendingTrack acts only on START_PAY, so END_PAY or
	 * NONE_PAY stops the foreground check.
	 */
	var payStatus by KKDelegates.createVipAccountPrefs(Global.getContext(),
		"pay_member_center_pay_status", PayStatus.NONE_PAY.ordinal)
	var orderId by KKDelegates.createVipAccountPrefs(Global.getContext(),
		"pay_member_center_pay_orderId", "")
	/**
	 * Any value other than 0 or 1, including the default -1, makes trackPayResult do nothing.
	 */
	var goodType by KKDelegates.createVipAccountPrefs(Global.getContext(),
		"pay_member_center_pay_good_type", -1)
	/**
	 * reset() writes this back as the cleared value of both tracking-param preferences.
	 */
	private var emptyJson = "{}"
	var memberRechargeTrackParam by KKDelegates.createVipAccountPrefs(Global.getContext(),
		"pay_member_center_pay_member_param_json", emptyJson)
	var kkbRechargeTrackParam by KKDelegates.createVipAccountPrefs(Global.getContext(),
		"pay_member_center_pay_kkb_param_json", emptyJson)

	override fun onInForeground() {
		LogUtil.logTagged("PayFlowManager", "activity is in foreground, status is paying, get pay status -> $payStatus")
		resumePendingTrack()
	}

	override fun onInBackground() {
	}

	fun resumePendingTrack() {
		if (payStatus == PayStatus.START_PAY.ordinal) {
			LogUtil.logTagged("PayFlowManager", "status is paying, get pay status ->")
			// The stored order id is carried in errorMessage of a fresh PayResultParam, while the
			// queries read orderId directly.
			PayResultParam().apply {
				errorMessage = SupplementTrackPayManager.orderId
				trackPayResult(this)
			}
		}
	}

	/**
	 * Called at the end of reportPayResult, but skipped when the kkb params fail to parse, because
	 * that path returns first.
	 */
	private fun reset() {
		payStatus = PayStatus.NONE_PAY.ordinal
		orderId = ""
		memberRechargeTrackParam = emptyJson
		kkbRechargeTrackParam = emptyJson
	}

	//标记支付
	fun markPayEnded() {
		payStatus = PayStatus.END_PAY.ordinal
	}

	//标记支付
	fun markPayStarted() {
		payStatus = PayStatus.START_PAY.ordinal
	}

	/**
	 * 支付结果后续处理
	 */
	fun trackPayResult(payResultParam: PayResultParam) {
		if (isKkbPayType()) {
			getKKBOrder(payResultParam)
		} else if (isMemberPayType()) {
			getVipOrder(payResultParam)
		}
	}

	// 查询快看币中的订单详情
	private fun getKKBOrder(payResultParam: PayResultParam) {
		// A silent query: on network failure nothing changes, so payStatus stays START_PAY and the
		// check repeats on the next foreground.
		PayInterface.inst
			.getPayOrder(orderId)
			.setSilent(true)
			.enqueueWith(object : UiCallBack<QueryPayOrderResponse> {
				override fun onSuccessful(response: QueryPayOrderResponse) {
					payResultParam.queryResponse = response
					handleOrderResponse(payResultParam)
				}

				override fun onFailure(e: NetException) {}
			}, NullUiContext)
	}

	// 查询vip中订单详情
	private fun getVipOrder(payResultParam: PayResultParam) {
		PayInterface.inst
			.getVipPayOrder(orderId)
			.setSilent(true)
			.enqueueWith(object : UiCallBack<QueryPayOrderResponse> {
				override fun onSuccessful(response: QueryPayOrderResponse) {
					payResultParam.queryResponse = response
					handleOrderResponse(payResultParam)
				}

				override fun onFailure(e: NetException) {}
			}, NullUiContext)
	}

	// 处理订单详情请求结果
	fun handleOrderResponse(payResultParam: PayResultParam) {
		// Both order queries set queryResponse before calling this; if it is null, the !! throws.
		val response: QueryPayOrderResponse = payResultParam.queryResponse!!
		payResultParam.rechargeType = response.internalCode
		val payCode: Int? = response.payOrder?.pay_status
		LogUtil.logTagged("PayFlowManager", "payCode:  $payCode")
		// Only pay_status 2 counts as success; for example, a null payOrder or status 1 yields
		// FAILED.
		if (payCode == null || payCode != 2) {
			LogUtil.logTagged("PayFlowManager", "handleSucceedOrderResp status status` error.")
			payResultParam.rechargeResult = RechargeResult.FAILED
			reportPayResult(payResultParam)
		} else {
			LogUtil.logTagged("PayFlowManager", "handleSucceedOrderResp status status` success.")
			payResultParam.rechargeResult = RechargeResult.SUCCESS
			reportPayResult(payResultParam)
		}
	}

	// 上报支付结果
	fun reportPayResult(payResultParam: PayResultParam) {
		LogUtil.logTagged("PayFlowManager", "payOrderGetResult $goodType")
		if (isMemberPayType()) {
			LogUtil.logTagged("PayFlowManager", "trackMemberData")
			trackMemberResult(payResultParam)
		} else if (isKkbPayType()) {
			// A null parse result returns before tracking and before reset(), leaving the saved
			// state in place.
			var param: KKbRechargeTrackParam? =
				GsonUtil.fromJson(kkbRechargeTrackParam, KKbRechargeTrackParam::class.java) ?: return
			payResultParam.fillKkbRechargeTrack(param)
			LogUtil.logTagged("PayFlowManager", "trackKKB")
			trackKkbResult(payResultParam, param)
		}
		reset()
	}

	private fun isKkbPayType(): Boolean {
		return goodType == 0
	}

	private fun isMemberPayType(): Boolean {
		return goodType == 1
	}

	private fun trackKkbResult(
		payResultParam: PayResultParam,
		param: KKbRechargeTrackParam?
	) {
		if (param == null) {
			return
		}
		// Any result other than SUCCESS is tracked as a failed kkb recharge.
		when (payResultParam.rechargeResult) {
			RechargeResult.SUCCESS -> {
				trackKkbRecharge(true, param)
			}
			else -> {
				trackKkbRecharge(false, param)
			}
		}
	}

	private fun trackMemberResult(payResultParam: PayResultParam) {
		var param: MemberRechargeTrackParam? =
			GsonUtil.fromJson(memberRechargeTrackParam, MemberRechargeTrackParam::class.java) ?: return
		when (payResultParam.rechargeResult) {
			RechargeResult.SUCCESS -> { //success
				LogUtil.logTagged("PayFlowManager", "status success.")
				// On success the member param is marked successful with an empty error, user info
				// is refreshed, and a flow report notes that the result was re-reported from local
				// state.
				MemberTrack.trackBeMemberShipResult(
					Global.getContext(), payResultParam.queryResponse, param?.apply {
						isSuccess = true
						setErrorMessage("")
					})
				KKPayManager.refreshUserInfo()
				LogUtil.logTagged(
					"PayFlowManager",
					"三方支付未回调，本地重新补上报 $param"
				)
				PayFlowManager.reportPayFailure(
					"三方支付未回调，本地重新补上报",
					"三方支付未回调，通过本地状态补上报 $param",
					null,
					null
				)
			}
			// rechargeType holds the response internalCode: 3018 gives the 3018 message, and any
			// other code is reported as closed.
			RechargeResult.FAILED -> { //3018 or closed
				LogUtil.logTagged("PayFlowManager", "status status 3018 or closed.")
				MemberTrack.trackBeMemberShipResult(
					Global.getContext(),
					payResultParam.queryResponse,
					param?.apply {
						isSuccess = false
						setErrorMessage(
							if (3018 == payResultParam.rechargeType) "status status 3018." else "status status closed."
						)
					})
			}
			else -> {
				// Results that are neither SUCCESS nor FAILED only produce a flow report, with no
				// member tracking.
				LogUtil.logTagged("PayFlowManager", "异常情况: result : ${payResultParam.rechargeResult}")
				PayFlowManager.reportPayFailure(
					"充值结果异常情况",
					"充值结果异常情况 status ${payResultParam.rechargeResult}",
					null,
					null
				)
			}
		}
	}

	private fun trackKkbRecharge(
		success: Boolean,
		rechargeTrackParam: KKbRechargeTrackParam?
	) {
		// autoRenew is set from the outcome, true only when the recharge succeeded.
		rechargeTrackParam?.autoRenew = success
		RechargeTracker.trackRechargeResult(Global.getContext(), rechargeTrackParam)
	}

	//保存下单接口参数
	fun saveOrderInfo(orderId: String?, goodType: Int, payTypeParam: PayTypeParam) {
		LogUtil.logTagged("PayFlowManager", "orderId: $orderId , goodType: $goodType")
		// A null order id is stored as an empty string.
		this.orderId = orderId ?: ""
		this.goodType = goodType
		// Both params are kept as JSON so reportPayResult can parse them back from preferences
		// later.
		memberRechargeTrackParam = GsonUtil.toJson(payTypeParam.memberTrackParam)
		kkbRechargeTrackParam = GsonUtil.toJson(payTypeParam.kkbTrackParam)
	}
}
