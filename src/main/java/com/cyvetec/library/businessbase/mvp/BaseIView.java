package com.cyvetec.library.businessbase.mvp;

/**
 * BaseIView
 */
public interface BaseIView<D, A> {
    /**
     * show data with callback object
     *
     * @param data
     * @param obj
     */
    void showData(D data, A obj);

    /**
     * show status with callback object
     *
     * @param obj
     */
    void showStatus(A obj);
}
