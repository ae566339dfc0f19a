package com.cyvetec.ad.net;

import com.cyvetec.ad.model.AdShowResponse;

import java.util.List;

/**
 * 发起广告请求时候的回调
 */
public interface AdLoadListener<T> {

    /**
     * 广告有填充
     */
    void onResponseWithData(AdShowResponse response, List<T> models);


    /**
     * 广告请求但是无填充
     */
    void onResponse(AdShowResponse response);


    /**
     * 广告请求异常
     */
    void onError(Throwable error);
}
