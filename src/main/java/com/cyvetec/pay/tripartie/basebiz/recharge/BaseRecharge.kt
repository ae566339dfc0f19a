/*
 * Contract for a recharge flow. Lifecycle and payment hooks have empty default bodies, and
 * isAutoContinueGood returns false unless overridden. Implementers must supply getRechargeName and
 * the three pay type selection methods, which BaseMoneyPresent leaves to its subclasses.
 */
package com.cyvetec.pay.tripartie.basebiz.recharge

import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.pay.tripartie.param.MoneyPayType
import com.cyvetec.pay.tripartie.param.PayResultParam
import com.cyvetec.pay.tripartie.param.PayTypeParam
import com.cyvetec.pay.tripartie.paytype.dialog.BasePayChooseDialog

interface BaseRecharge {
    /**
     * 获取rechargeName
     */
    fun getRechargeName(): String

    /**
     * OnInit
     */
    fun onInit() {

    }

    /**
     * 处理付款结果
     */
    fun handlePayResult(payResultParam: PayResultParam) {}

    /**
     * PayType 选定后，进行操作
     */
    fun onPayTypeChosen(dialog: BasePayChooseDialog?, param: PayTypeParam?) {

    }

    /**
     * 销毁
     */
    fun onDestroy() {

    }

    /**
     * 支付完毕
     */
    fun onPayFinished(payResultParam: PayResultParam) {}

    /**
     * 支付流程开始
     */
    fun onPayProcessStart(payResultParam: PayResultParam){

    }

    /**
     * 是否支持自动拉起 商品弹框
     */
    fun isAutoContinueGood():Boolean{
        // With this default, BaseMoneyPresent.queryAutoOrderStatus never queries.
        return false
    }

    /**
     * 选中直接支付类型
     */
    fun selectPayType(payType: PayType)

    /**
     * 选中携带 payTypeParam 支付
     */
    fun selectPayTypeWithParam(payType: PayType, payTypeParam: PayTypeParam?)

    /**
     * 选中支付方式
     */
    fun selectMoneyPayType(moneyPayType: MoneyPayType?)
}
