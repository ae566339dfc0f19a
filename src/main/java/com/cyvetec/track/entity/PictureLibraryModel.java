/*
 * Image-loading event model. Its constructor also passes KKTrackAgent's getAbtestGroup value to
 * BaseModel, and isValid gates the event on that value. When serialized with Gson, NetWorkType is
 * written under the key "$network_type".
 */
package com.cyvetec.track.entity;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

/**
 * 描述：图片库数据打点 <br>
 */

public class PictureLibraryModel extends BaseModel {
    //  图片服务商，各服务商对应如下：
    //
    //  七牛   Qiniu
    public String ProducerName = "无";
    //  最终错误状态码码，错误状态码根据运营商定义，请求成功为空。
    public String ReturnErrorMessage = "无";
    //  原域名
    public String VisitUrlDomainName = "无";
    //  原地址
    public String VisitURLPath = "无";
    //  网络状态，默认值为"无"，部分机型产生空值。
    @SerializedName("$network_type")
    public String NetWorkType = "无";

    public PictureLibraryModel(EventType eventType) {
        super(eventType, KKTrackAgent.getInstance().getAbtestGroup());
    }

    @Override
    public boolean isValid() {
        // Returns true only for values below 5. For example, group 4 passes while group 5 or
        // higher does not. abtest_group is inherited, since it is not declared in this class.
        return abtest_group < 5;
    }
}
