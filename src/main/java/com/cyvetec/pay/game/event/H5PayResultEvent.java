/*
 * Event object that carries one integer payment result code, which its only constructor sets.
 */
package com.cyvetec.pay.game.event;

/**
 * 支付结果通知广播通知。
 */
public class H5PayResultEvent {

    public int resultCode = 2;

    public H5PayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
