/*
 * Fetches topic lists for a member group and passes them to the bound TopicInfoListener.
 * loadTopicData requests one page of mixed topics and chooses the listener method by page index:
 * page 0 goes to showTopicInfoVip with the VIP flag, later pages go to showTopicInfo.
 * loadNewTopicData makes a single request whose flag comes from whether the pay service reports a
 * payment in progress, and always answers through showTopicInfoVip. Failures of both requests are
 * ignored, so the listener hears nothing on error.
 */
package com.cyvetec.pay.member.present;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.client.pay.api.provider.other.IKKPayService;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.net.BizAPIRestClient;
import com.cyvetec.pay.net.PayInterface;

import java.util.List;

public class MemberTopicListPresent extends BasePresent {

    @BindV
    TopicInfoListener topicInfoListener;

    public void loadTopicData(String groupId, final int page) {
        // Both callbacks capture the page value passed here, and that value chooses which listener
        // method receives the response.
        BizAPIRestClient.INSTANCE.getMemberMixTopics(groupId, page, 20, 4).enqueueWith(new UiCallBack<TopicListResponse>() {
            @Override
            public void onSuccessful(TopicListResponse response) {
                handleTopicResponse(response);
            }

            public void handleTopicResponse(TopicListResponse response) {
                // Page 0 is a full load that also carries response.isVip(); any other page uses
                // the method without the VIP flag.
                if (page == 0) {
                    topicInfoListener.showTopicInfoVip(response.getEntityTitle()
                            , response.getSubtitle()
                            , response.getTopics()
                            , response.getSubList()
                            , response.isVip()
                            , response.getServerTime()
                            , response.isBtnShow());
                } else {
                    topicInfoListener.showTopicInfo(response.getEntityTitle()
                            , response.getSubtitle()
                            , response.getTopics()
                            , response.getSubList()
                            , response.getServerTime()
                            , response.isBtnShow());
                }
            }

            // Errors are dropped: no listener method runs, so the view stays as it was.
            @Override
            public void onFailure(NetException exception) {

            }


        }, mvpView.getUiContext());
    }

    public void loadNewTopicData(long groupId, String sourceStatus) {
        // The pay service is looked up through ARouter and may be absent, in which case isPay
        // stays false.
        IKKPayService payService = ARouter.getInstance().navigation(IKKPayService.class);
        boolean isPay = false;
        if (payService != null) {
            isPay = payService.isPayProcessing();
        }
        PayInterface.Companion.getInst().getNewTopicListResp(groupId, isPay, sourceStatus).enqueueWith(new UiCallBack<TopicListResponse>() {
            @Override
            public void onSuccessful(TopicListResponse response) {
                handleNewTopicResponse(response);
            }

            // Every response of this request is handed over as a full load, including the VIP
            // flag.
            public void handleNewTopicResponse(TopicListResponse response) {
                topicInfoListener.showTopicInfoVip(response.getEntityTitle()
                        , response.getSubtitle()
                        , response.getTopics()
                        , response.getSubList()
                        , response.isVip()
                        , response.getServerTime()
                        , response.isBtnShow());
            }

            @Override
            public void onFailure(NetException exception) {

            }


        }, mvpView.getUiContext());
    }

    /**
     * showTopicInfo takes later pages without the VIP flag; showTopicInfoVip takes a full load
     * with it.
     */
    public interface TopicInfoListener {
        void showTopicInfo(String entityTitle, String subTitle, List<Topic> topicList, List<Topic> subTopicList, long serverTime, boolean isBtnShow);

        void showTopicInfoVip(String entityTitle, String subTitle, List<Topic> topicList, List<Topic> subTopicList, boolean isVip, long serverTime, boolean showBtn);
    }
}
