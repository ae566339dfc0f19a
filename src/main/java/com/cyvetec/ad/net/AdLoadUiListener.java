package com.cyvetec.ad.net;

/**
 * 回调在主线程执行的 {@link AdLoadListener}：AdLoader 对这类监听把结果切到 UI 线程再回调
 */
public abstract class AdLoadUiListener<T> implements AdLoadListener<T> {
}
