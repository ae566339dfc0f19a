/*
 * Gson model of one comic's price response, with private setters so other code can only read its
 * fields. fillPayParam copies part of it onto a ComicPayParam, and isPriceInfoAvailable reports
 * whether this response carries a discount. equals and hashCode compare all six fields by value.
 */
package com.cyvetec.pay.comic.layer.timefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.consume.param.ComicPayParam
import com.cyvetec.pay.comic.layer.consume.model.PriceInfo

class SingleComicPriceInfo {
    @SerializedName("price_info")
    var priceInfo: PriceInfo? = null
        private set
    @SerializedName("balance")
    var balance: Int = 0
        private set
    @SerializedName("auto_pay")
    var autoPayStatus: Boolean = false
        private set
    @SerializedName("comicbuy_encrypt_str")
    var comicbuyEncryptStr: String? = null
        private set
    @SerializedName("need_retain")
    var needRetain: Boolean? = null
        private set
    @SerializedName("activity_name")
    var activityName: String? = null
        private set

    /**
     * Price fields come from param's own priceInfo, and from this object only balance and
     * autoPayStatus are used. The same param is changed in place and returned.
     */
    fun fillPayParam(param: ComicPayParam): ComicPayParam {
        // 价格字段取自 param 自身的 priceInfo
        param.price = param.priceInfo?.originPrice?:0
        // Runs only when the origin price is above 0, so the divisor is never zero. For example, a
        // current price of 80 and an origin price of 100 give an originalPrice of 80. Otherwise
        // originalPrice keeps the value param already had.
        if ((param.priceInfo?.originPrice?:0) > 0) {
            param.originalPrice = (param.priceInfo?.currentPrice?:0)
                .times(100) / (param.priceInfo?.originPrice?:1)
        }
        param.isUnlocked = param.priceInfo?.hasDiscount()?:false

        param.layerType = param.priceInfo?.currentPrice?:0
        param.isLoading = false

        param.buyCount = balance
        param.isCanBuy = autoPayStatus

        return param
    }

    /**
     * False when priceInfo is null; otherwise whatever hasDiscount returns.
     */
    fun isPriceInfoAvailable(): Boolean {
        return priceInfo?.hasDiscount()?:false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SingleComicPriceInfo) return false
        if (priceInfo != other.priceInfo) return false
        if (balance != other.balance) return false
        if (autoPayStatus != other.autoPayStatus) return false
        if (comicbuyEncryptStr != other.comicbuyEncryptStr) return false
        // needRetain is nullable, so null, true and false are three distinct states in both
        // equality and hashing.
        if (needRetain != other.needRetain) return false
        if (activityName != other.activityName) return false
        return true
    }

    override fun hashCode(): Int {
        var result = priceInfo?.hashCode() ?: 0
        result = 31 * result + balance
        result = 31 * result + (if (autoPayStatus) 1 else 0)
        result = 31 * result + (comicbuyEncryptStr?.hashCode() ?: 0)
        result = 31 * result + (needRetain?.hashCode() ?: 0)
        result = 31 * result + (activityName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SingleComicPriceInfo(priceInfo=$priceInfo, balance=$balance, autoPayStatus=$autoPayStatus, comicbuyEncryptStr=$comicbuyEncryptStr, needRetain=$needRetain, activityName=$activityName)"
    }


}
