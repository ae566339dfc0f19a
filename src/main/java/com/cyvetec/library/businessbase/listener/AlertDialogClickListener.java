/*
 * Callback pair for the confirm and cancel clicks of a dialog.
 */
package com.cyvetec.library.businessbase.listener;

public interface AlertDialogClickListener {
    /**
     * 点击确定
     */
    void onPositiveClick();

    /**
     * 点击取消
     */
    void onNegativeClick();
}
