package com.cyvetec.pay.tripartie.param

/**
 * Steps of one payment, driven by PayFlowManager.
 */
enum class PayFlow {
    Idle,
    Start,
    InitGoodInfo,
    StartPay,
    ChoosePayType,
    AddOrder,
    QueryOder,
    Friend,
    ExitFriendPay,
    GoodNotFound,
    AccountError,
    Cancel,
    Error,
    Success,
    Complete
}
