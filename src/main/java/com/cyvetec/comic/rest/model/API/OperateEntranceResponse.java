package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.DropDownDerma;
import com.cyvetec.comic.rest.model.HomeTopBanner;
import com.cyvetec.comic.rest.model.InvestigationItem;
import com.cyvetec.comic.rest.model.LeftTopIcon;
import com.cyvetec.comic.rest.model.SmallIcon;
import com.cyvetec.comic.rest.model.VipRechargeBannerInfo;
import com.cyvetec.library.account.model.LoginGuide;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class OperateEntranceResponse extends BaseModel {

    @SerializedName("small_icon")
    private List<SmallIcon> smallIcons;
    @SerializedName("drop_down_derma")
    private List<DropDownDerma> dropDownDermas;
    @SerializedName("home_top_banner")
    private HomeTopBanner homeTopBanner;
    @SerializedName("discovery_login_guide")
    private LoginGuide discoverLoginGuide;
    @SerializedName("vip_recharge_banner")
    private VipRechargeBannerInfo vipRechargeBannerInfo;
    @SerializedName("read_history_login_guide")
    private LoginGuide historyLoginGuide;
    @SerializedName("home_left_top_icon")
    private LeftTopIcon homeLeftTopIcon;
    @SerializedName("investigation")
    private List<InvestigationItem> investigation;


    public List<SmallIcon> getSmallIcons() {
        return smallIcons;
    }

    public List<DropDownDerma> getDropDownDermas() {
        return dropDownDermas;
    }

    public HomeTopBanner getHomeTopBanner() {
        return homeTopBanner;
    }

    public LoginGuide getDiscoverLoginGuide() {
        return discoverLoginGuide;
    }

    public void setDiscoverLoginGuide(LoginGuide discoverLoginGuide) {
        this.discoverLoginGuide = discoverLoginGuide;
    }

    public VipRechargeBannerInfo getVipRechargeBannerInfo() {
        return vipRechargeBannerInfo;
    }

    public void setVipRechargeBannerInfo(VipRechargeBannerInfo vipRechargeBannerInfo) {
        this.vipRechargeBannerInfo = vipRechargeBannerInfo;
    }

    public LoginGuide getHistoryLoginGuide() {
        return historyLoginGuide;
    }

    public void setHistoryLoginGuide(LoginGuide historyLoginGuide) {
        this.historyLoginGuide = historyLoginGuide;
    }

    public LeftTopIcon getHomeLeftTopIcon() {
        if (homeLeftTopIcon != null && homeLeftTopIcon.getArea() == 0) {
            homeLeftTopIcon.setArea(1);
        }
        return homeLeftTopIcon;
    }

    public List<InvestigationItem> getInvestigation() {
        return investigation;
    }

    public void setInvestigation(List<InvestigationItem> investigation) {
        this.investigation = investigation;
    }
}
