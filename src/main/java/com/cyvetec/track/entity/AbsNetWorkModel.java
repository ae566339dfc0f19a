/*
 * A base tracking model for one network access: return state, domain, path, headers, byte count,
 * error, time spent and target IP. Several string fields start as "无".
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public abstract class AbsNetWorkModel extends BaseModel {
    public String HTTPReturnState = "无";
    public String VisitUrlDomainName = "无";
    //下载速度
    public float DownloadSpeed;

    public String VisitURLPath = "无";

    public String ResponseHeader;//Http响应头信息

    public long NumberBytesDownloaded = 0;//字节数

    public String ReturnErrorMessage;//错误信息

    public long ActualTimeSpent = 0;//下载耗时

    public String TargetIP;//目标IP

    /**
     * Package-private, so only subclasses in this package can construct it.
     */
    AbsNetWorkModel(EventType eventType, int eventLevel) {
        super(eventType, eventLevel);
    }
}
