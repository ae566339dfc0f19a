/*
 * Payment-failure event model made of seven public string fields, from the failure reason and
 * order ID to the returned parameters. Callers assign them directly, and each defaults to "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 描述：打点实体类 <br>
 */

public class PayFailAnalyzeModel extends BaseModel{

    public String failedReason ="无";
    public String orderId = "无";
    public String goodInfo = "无";
    public String payTypeInfo="无";
    public String payInfo="无";
    public String errorMethod="无"; // 错误位置
    public String payResultParamInfo = "无"; // 服务端/客户端返回的参数

    public PayFailAnalyzeModel(EventType eventType) {
        super(eventType);
    }
}
