package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.danmu.model.DanmuBall;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The danmaku balls of the requested images, and how many danmakus a page shows before a ball
 * appears.
 */
public class DanmuBallResponse extends BaseModel {
    @SerializedName("balls")
    public List<DanmuBall> balls;
    @SerializedName("show_threshold")
    public long showThreshold;

    /**
     * Valid only when at least one ball came back. showThreshold is not checked here.
     */
    public boolean isValid() {
        return Utility.size(balls) > 0;
    }
}
