package com.cyvetec.pay.tripartie.param

/**
 * What a money payment buys and how: KKB or membership, through the common third-party flow or SMS.
 */
enum class MoneyPayType {
    KKB_COMMON,
    KKB_SMS,
    MEMBER_PAY_COMMON,
    MEMBER_PAY_SMS
}
