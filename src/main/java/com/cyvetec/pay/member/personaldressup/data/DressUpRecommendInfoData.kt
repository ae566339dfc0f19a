/*
 * Wraps one nullable RecommendInfo in a data class with value equality.
 */
package com.cyvetec.pay.member.personaldressup.data

data class DressUpRecommendInfoData(val recommendInfo: RecommendInfo?)
