/*
 * Wraps a server list of danmu images and a timestamp; hasData is true only when Utility.size
 * reports at least one image.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.danmu.model.DanmuImage;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class DanmuListResponse extends BaseModel {
    
    @SerializedName("image_list")
    public List<DanmuImage> imageList;
    @SerializedName("timestamp")
    public long timestamp;

    public boolean hasData() {
        return Utility.size(imageList) > 0;
    }
}
