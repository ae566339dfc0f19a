/*
 * An event object whose optional text is set through setText after it is built.
 */
package com.cyvetec.comic.librarybusinesscomicbase

/**
 * 会员中心购买成功
 */
class VipRechargeSucceedEvent {

    private var text: String? = null

    fun setText(text: String?) {
        this.text = text
    }
}
