package com.cyvetec.app.accelertor.speed;

/**
 * Told when requests outside the accelerated hosts turn out fast again.
 */
public interface IFastSpeedListener {
    /**
     * Carries no measured value, only that the check passed.
     */
    void onFastSpeedChecked();
}
