package com.cyvetec.library.businessbase.mvp;

/**
 * BaseMvpView
 */
public interface BaseMvpView<T extends BasePresent> extends BaseView {
    /**
     * add present
     * @param present
     */
    void addPresent(T present);
}
