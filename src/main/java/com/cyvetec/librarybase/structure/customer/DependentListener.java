package com.cyvetec.librarybase.structure.customer;

/**
 * 生产-消费链上的下游监听：接收上游产出的数据和状态变化
 */
public interface DependentListener<T> {
    void onStatusChanged(BaseCustomer.Status status);

    void onReceive(T data, float progress);
}
