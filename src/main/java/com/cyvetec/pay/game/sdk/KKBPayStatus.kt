/*
 * Pairs each KKB pay outcome with an integer status from 1 to 5 and a display label.
 */
package com.cyvetec.pay.game.sdk

enum class KKBPayStatus(val status: Int, val showName: String) {
    KKB_PAY_SUCCESS(1, "KKB支付成功"),
    KKB_PAY_FAIL_RELOAD(2, "刷新页面重试"),
    KKB_PAY_FAIL(3, "支付失败，不需要重试"),
    KKB_PAY_CANCEL(4, "支付取消"),
    KKB_PAY_LOGIN_FINISH(5, "登录完成"),
}
