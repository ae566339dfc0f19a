/*
 * Reasons a float window failed or was hidden, each with a code and message; codes 1001 and 1003
 * are each shared by two entries.
 */
package com.cyvetec.library.businessbase.floatwindow

enum class FloatWindowReason(var code: Int, var message: String) {
    FAIL_BY_MASTER(1001, "failed by master"),
    FAIL_BY_GROUP(1001, "failed by group"),
    DISMISS_BY_HIGHEST_FLOAT_WINDOW(1003, "由于更高优先级弹窗展示，被隐藏"),
    DISMISS_BY_SLAVE(1003, "由于处于Slave节点，被隐藏"),
    DISMISS_BY_USER(1004, "用户自己触发关闭")
}
