/*
 * Carries a pop-up window's banner model, bound from "banner_info", and its "pop_times" value.
 * pop_times is a boxed Integer, so it stays null rather than 0 when the JSON omits it.
 */
package com.cyvetec.comic.rest.model.API.award;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.popView.API.PopWindowModel;

public class PopWindowResponse extends BaseModel{

    @SerializedName("banner_info")
    private PopWindowModel mBannerInfo;

    @SerializedName("pop_times")
    private Integer popTimes;

    /**获取Banner的bean对象**/
    public PopWindowModel getPopWindowBanner() {
        return mBannerInfo;
    }

    public void setPopWindowInfo(PopWindowModel bannerInfo) {
        mBannerInfo = bannerInfo;
    }

    public void setPopTimes(Integer popTimes) {
        this.popTimes = popTimes;
    }

    public Integer getPopTimes() {
        return popTimes;
    }
}
