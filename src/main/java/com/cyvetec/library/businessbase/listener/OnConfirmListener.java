/*
 * Callback with a single confirm method that takes no arguments.
 */
package com.cyvetec.library.businessbase.listener;

/**
 * 点击确定回调
 */

public interface OnConfirmListener {
    void onConfirm();

}
