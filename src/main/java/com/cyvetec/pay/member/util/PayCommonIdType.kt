/*
 * Gives each id kind its integer code; describe is not stored.
 */
package com.cyvetec.pay.member.util

enum class PayCommonIdType constructor(val type: Int, describe: String) {
    Default(-1, "默认值"),
    Topic(0, "专题类型"),
    Video(1, "视频漫类型")
}
