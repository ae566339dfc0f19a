/*
 * Picks at most one coupon toast from a server response and exposes its fields to the views, with
 * default values when none is chosen. The constructor stores the ids and, when the response has a
 * toast list, runs selectToast against the per-toast show history kept by VipToastSpHelper.
 * acceptToast and closeToast write back to that history according to the show type and set the
 * shared flags in CouponToastTrackData. resetToastState marks the day closed.
 */
package com.cyvetec.comic.comicdetails.coupontoast;

import android.text.TextUtils;

import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse;
import com.cyvetec.pay.comic.layer.ad.present.ComicLayerAdManager;
import com.cyvetec.pay.comic.model.MemberNavActionModel;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.pay.member.util.VipToastSpHelper;
import com.cyvetec.pay.personality.PersonalityHitResult;
import com.cyvetec.pay.personality.PersonalityPriceTrack;
import com.cyvetec.pay.tripartie.param.VipSource;

import java.util.List;

/**
 * 数据筛选和提供不同层级的通用toast Model
 */
public class ComicDetailCouponToastVO {

    private ComicDetailCouponToastResponse response;
    private List<ComicDetailCouponToastResponse.ComicPageBean.ToastListBean> toastList;
    private ComicDetailCouponToastResponse.ComicPageBean.ToastListBean currentToast;

    private int currentToastId;
    private int comicId;
    private long topicId;

    public ComicDetailCouponToastVO(ComicDetailCouponToastResponse response, long comicId, long topicId) {
        this.response = response;
        this.comicId = (int) comicId;
        this.topicId = topicId;
        // With no response, page or toast list, currentToast stays null and every getter returns
        // its default.
        if (response == null || response.getComicPage() == null || Utility.isEmpty(this.response.getComicPage().getToastList())) {
            return;
        }
        toastList = this.response.getComicPage().getToastList();
        selectToast();
    }

    // 筛选出来一个toast
    private void selectToast() {

        //一天只弹一个toast
        if (VipToastSpHelper.INSTANCE.isCouponToastClosedToday()) {
            currentToast = null;
            return;
        }

        // Walks the list in order and stops at the first toast that is eligible and, if it is an
        // ad toast, has a reward video ready. An eligible ad toast without a video stays chosen
        // unless a later eligible toast replaces it: with [ad toast, already-shown one-time
        // toast], the ad toast remains selected.
        for (ComicDetailCouponToastResponse.ComicPageBean.ToastListBean toastListBean : toastList) {
            int toastId = toastListBean.getToastId();
            currentToastId = toastId;
            int showType = toastListBean.getShowType();

            switch (showType) {
                case 1:// 一次性
                    if (!VipToastSpHelper.INSTANCE.isToastShown(toastId)) {
                        currentToast = toastListBean;
                    }
                    break;

                case 2:// 24小时弹一次
                    if (VipToastSpHelper.INSTANCE.isToastNotShownToday(toastId)) {
                        currentToast = toastListBean;
                    }
                    break;

                case 3:// 每次都弹
                    currentToast = toastListBean;
                    break;

                case 4://n天内只弹一次
                    // Type 4 uses the same shown check as type 1.
                    if (!VipToastSpHelper.INSTANCE.isToastShown(toastId)) {
                        currentToast = toastListBean;
                    }
                    break;

                case 5://cid维度只弹一次
                    // Type 5 is tracked per comic id, so it can appear again in another comic.
                    if (!VipToastSpHelper.INSTANCE.isTopicInToast(comicId, toastId)) {
                        currentToast = toastListBean;
                    }
                    break;

                default:
                    break;
            }
            //如果已经选中，并且广告数据不为空，则跳出循环
            if (currentToast != null && isAdAvailable()) {
                break;
            }
        }

    }


    /**
     * 点击领取后变更showtype类型
     */
    public void acceptToast() {

        // getActionType returns 1 when no toast is chosen, so accepting then takes the one-time
        // path for currentToastId.
        int actionType = getActionType();
        switch (actionType) {
            case 1:// 一次性
                VipToastSpHelper.INSTANCE.setToastShown(currentToastId, true);
                break;

            case 2:// 24小时弹一次
                VipToastSpHelper.INSTANCE.recordToastShowTime(currentToastId);
                break;

            case 3:// 每次都弹
                break;

            case 4://n天内只弹一次
                VipToastSpHelper.INSTANCE.setToastShown(currentToastId, true);
                break;

            case 5://cid维度只弹一次
                VipToastSpHelper.INSTANCE.addTopicToToast(currentToastId, comicId);
                break;

            default:
                break;
        }
        CouponToastTrackData.isAccepted = true;
        CouponToastTrackData.acceptButtonText = getButtonText();
        trackToast(true);
    }

    public void closeToast() {

        // Only types 1 and 2 are recorded on close; types 4 and 5 are recorded only by
        // acceptToast.
        int actionType = getActionType();
        switch (actionType) {
            case 1:// 一次性
                VipToastSpHelper.INSTANCE.setToastShown(currentToastId, true);
                break;

            case 2:// 24小时弹一次
                VipToastSpHelper.INSTANCE.recordToastShowTime(currentToastId);
                break;
            default:
                break;
        }

        CouponToastTrackData.isClosed = true;
        CouponToastTrackData.closeTitle = getMainTitle();
        trackToast(false);
    }

    private void trackToast(boolean isAccepted) {
        // Tracked only when the toast carries a personalized-price hit result; the flag tells the
        // tracker whether this was an accept or a close.
        if (getPersonalityResult() != null) {
            RechargeRequestForTrack track = new RechargeRequestForTrack()
                    .withComicId(getTopicId())
                    .withTopicId(getComicId());
            PersonalityPriceTrack.trackPriceMktSystem(getButtonText(), VipSource.VIP_SOURCE_LAYER_COMIC_TOAST.getVipSource(), isAccepted, getPersonalityResult(), track);
        }
    }

    /**
     * After this, selectToast chooses no toast for the rest of the day. Only the accept fields are
     * cleared; the close fields are kept.
     */
    public void resetToastState() {
        VipToastSpHelper.INSTANCE.markCouponToastClosed();
        CouponToastTrackData.isAccepted = false;
        CouponToastTrackData.acceptButtonText = "";
    }

    /**
     * toast 样式id
     */
    public int getStyleId() {
        if (currentToast == null) {
            return -1;
        }

        return currentToast.getToastType();
    }

    /**
     * toast 二级类型
     * 区分1,3toast样式的描述子标题区分是判断下toastStyle，1或者3为标准的toast样式
     */
    public int getSubType() {
        if (currentToast == null) {
            return -1;
        }
        return currentToast.getToastStyle();
    }

    /**
     * 根据不同showtype设置actiontype类型
     */
    public int getActionType() {
        if (currentToast == null) {
            // Defaults to 1, so recording with no toast chosen uses the one-time path.
            return 1;
        }
        return currentToast.getShowType();
    }

    public String getMainTitle() {
        if (currentToast == null) {
            return "";
        }
        return currentToast.getToastTitle();
    }


    public String getSubtitle() {

        if (currentToast != null) {
            // Styles 1 and 3 show the description. Other styles show the coupon name, or empty
            // text when there is no coupon.
            if (currentToast.getToastStyle() == 1 || currentToast.getToastStyle() == 3) {
                return currentToast.getToastDescription();
            }
            return currentToast.getVipCoupon() == null ? "" : currentToast.getVipCoupon().getCouponName();
        }
        return "";
    }

    public String getButtonText() {
        if (currentToast == null) {
            return "";
        }
        return currentToast.getToastBtnText();
    }

    public String getMoneyText() {
        if (currentToast == null || currentToast.getVipCoupon() == null) {
            return "";
        }
        return currentToast.getVipCoupon().getCouponValueTip();
    }

    public String getExpireText() {
        if (currentToast == null || currentToast.getVipCoupon() == null) {
            return "";
        }
        return currentToast.getVipCoupon().getCouponTimeTip();
    }

    public MemberNavActionModel getNavAction() {
        if (currentToast == null) {
            return null;
        }
        return currentToast.getActionTarget();
    }

    public long getCouponId() {
        if (currentToast == null || currentToast.getVipCoupon() == null) {
            return -1;
        }
        return currentToast.getVipCoupon().getCouponId();
    }

    public int getCouponValue() {
        if (currentToast == null) {
            return -1;
        }
        // Style 2 returns the coupon activity id narrowed to int, style 4 returns the voucher
        // activity id, and any other case returns -1.
        if (getStyleId() == 2 && currentToast.getVipCoupon() != null) {
            return (int) currentToast.getVipCoupon().getCouponActivityId();
        }
        if (getStyleId() == 4 && currentToast.getVipVoucher() != null) {
            return currentToast.getVipVoucher().getRpActivityId();
        }
        return -1;
    }

    public long getComicId() {
        return comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public boolean isAdAvailable() {
        // Only type 6 toasts depend on a reward video; other toasts always count as available.
        if (isAdToast()) {
            return ComicLayerAdManager.isRewardVideoAvailable(null);
        }
        return true;
    }

    public boolean isAdToast() {
        return currentToast != null && currentToast.getToastType() == 6;
    }

    public AdInfoResponse getAdInfo() {
        if (currentToast != null) {
            return currentToast.getAdInfo();
        }
        return null;
    }

    public PersonalityHitResult getPersonalityResult() {
        if (currentToast != null) {
            return currentToast.getPersonalityHitResult();
        }
        return null;
    }

    public boolean hasMissingData() {
        // True when the title, button text or subtitle is empty; the subtitle follows the style
        // rule in getSubtitle.
        return TextUtils.isEmpty(getMainTitle()) || TextUtils.isEmpty(getButtonText()) || TextUtils.isEmpty(getSubtitle());
    }

}
