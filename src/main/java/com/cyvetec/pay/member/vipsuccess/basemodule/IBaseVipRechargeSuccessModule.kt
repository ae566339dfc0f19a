package com.cyvetec.pay.member.vipsuccess.basemodule

/**
 * 会员开通成功页模块
 */
interface IBaseVipRechargeSuccessModule
