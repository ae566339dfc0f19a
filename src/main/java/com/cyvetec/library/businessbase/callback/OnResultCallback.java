package com.cyvetec.library.businessbase.callback;

/**
 * 自定义回调
 * 描述: 结果回调
 */
public interface OnResultCallback<T> {

    /**
     * 结果回调
     *
     * @param t 泛型
     */
    void onResult(T t);

}
