/*
 * Fills the AddPostReply tracking model with details of a reply attempt, then sends it. Any
 * attached pictures, video or audio decide the Media field, in that order of priority, with text
 * as the last choice. TriggerPage selects an extra route: post and short-video pages ask the
 * social service to send the event, and the world page sends the model through KKTracker. Every
 * call ends with KKTrackAgent tracking the event.
 */
package com.cyvetec.community.ui.present;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.community.utils.com.cyvetec.comic.social.biz.utils.KKSocialBizManager;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindV;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.AddPostReplyModel;

import java.util.List;

/**
 * 帖子回复SA埋点
 */

public class PostReplySaTrackPresent extends BasePresent {
    /**
     * Values meant for the TriggerButton argument, naming which reply button started the attempt.
     */
    public static final String BTN_TRIGGER_CONTENT = "正文回帖";
    public static final String BTN_TRIGGER_BOTTOM = "页面底部回帖";
    public static final String BTN_TRIGGER_CONTENT_GUIDE_REPLY = "引导回帖";
    @BindV
    PostReplySaTrackPresentListener listener;
    public interface PostReplySaTrackPresentListener {
    }





    public void trackAddPostReply(String triggerButton, long postId, long posterUidm, boolean isAddSuccess,
                                  int addFailError, long postReplyId,
                                  List<RichDataModel> pics, RichDataModel video, RichDataModel audio, String content,
                                  String TriggerPage, String feedType, int MentionsNumber, Long collectionId, String AggregationType) {
        // The agent supplies the model and tracks it again at the end for the same event type, so
        // the fields set here go out with that final call.
        AddPostReplyModel addPostReplyModel = (AddPostReplyModel) KKTrackAgent.getInstance().getModel(EventType.AddPostReply);
        addPostReplyModel.TriggerPage = TriggerPage;
        addPostReplyModel.TriggerButton = triggerButton;
        addPostReplyModel.PostID = String.valueOf(postId);
        addPostReplyModel.PosterUID = posterUidm;
        SignUserInfo signUserInfo = KKSocialBizManager.INSTANCE.getSignUserInfo();
        if (signUserInfo != null) {
            addPostReplyModel.PostReplyerUID = signUserInfo.getIdLong();
            addPostReplyModel.PostReplyerUName = signUserInfo.getNickname();
        }
        // Counts Java chars, and a null or empty content gives 0.
        addPostReplyModel.TextLength = TextUtils.isEmpty(content) ? 0 : content.length();
        // Only the first match is recorded, so 3 pictures plus a video gives Media "图片" with
        // PicNumber 3, and the video is ignored.
        if (Utility.size(pics) > 0) {
            addPostReplyModel.Media = "图片";
            addPostReplyModel.PicNumber = Utility.size(pics);
        } else if (video != null) {
            addPostReplyModel.Media = "视频";
            addPostReplyModel.VideoNumber = 1;
            addPostReplyModel.VideoSec = video.duration;
        } else if (audio != null) {
            addPostReplyModel.Media = "音频";
            addPostReplyModel.AudioNumber = 1;
            addPostReplyModel.AudioSec = audio.duration;
        } else if (!TextUtils.isEmpty(content)) {
            addPostReplyModel.Media = "文字";
        }
        addPostReplyModel.IsAddSuccess = isAddSuccess;
        addPostReplyModel.AddFailError = addFailError;
        addPostReplyModel.MentionsNumber = MentionsNumber;
        addPostReplyModel.PostReplyId = String.valueOf(postReplyId);
        addPostReplyModel.FeedType = feedType;
        // Aggregation type and collection id are written only when given, so a null leaves those
        // fields untouched.
        if (AggregationType != null) {
            addPostReplyModel.AggregationType = AggregationType;
        }
        if (collectionId != null) {
            addPostReplyModel.CollectionID = collectionId.toString();
        }

        // TriggerPage must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (TriggerPage) {
            case "SvideoPlayPage":
            case "PostPage": {
                IKKBizSocialService socialService = ARouter.getInstance().navigation(IKKBizSocialService.class);
                if (socialService != null) {
                    // The service is asked to send the event by its type alone, with null as the
                    // second argument, not with this model.
                    socialService.sendSensorEventToServer(EventType.AddPostReply, null);
                }
                break;
            }
            case "WorldPage":
                // 统计所有回帖数据（包括成功和失败的）
                KKTracker.with(this).eventName(EventType.AddPostReply.name()).event(addPostReplyModel).toServer(true).toSensor(false).track();
                break;
        }


        // Runs for every TriggerPage, after any page-specific send above.
        KKTrackAgent.getInstance().track(EventType.AddPostReply);
    }




}
