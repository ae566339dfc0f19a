/*
 * Public fields carry the report type, hijacked domain, timed-out URL, current IP address, DNS
 * server and a reserved accelerator channel for network acceleration events, all defaulting to
 * "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 开启网络加速相关埋点
 */

public class StartNetAccelerateModel extends BaseModel {
    /**
     * 上报类型 ： ReportInfo
     */
    public String ReportType = "无";
    /**
     * 劫持域名
     */
    public String HijackDomainName = "无";
    /**
     * 超时url
     */
    public String OvertimeURL = "无";
    /**
     * 当前ip地址
     */
    public String IPAdd = "无";
    /**
     * 当前dns服务器
     */
    public String DNS = "无";
    //Accelerator_Channel 保留字段
    public String Accelerator_Channel = "无";

    public StartNetAccelerateModel(EventType type) {
        super(type);
    }

    /**
     * Keeps BaseModel's validation unchanged.
     */
    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
