/*
 * Reports one reply-to-post-reply tracking event. It fills the model the tracker holds for
 * EventType.ReplyToPostReply and then asks the tracker to track that type.
 */
package com.cyvetec.community.track;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.ReplyToPostReplyModel;

public class ReplyToPostReplyManager {

    public static void trackReply(String triggerPage, String triggerButton, long postId, String postReplyId, long toPostReplyerUid, int textLength, boolean isAddSuccess, int addFailError, long postReReplyId, String feedType, int mentionCount) {
        // The cast depends on the tracker returning a ReplyToPostReplyModel for this event type,
        // and the fields must be set before track() is called.
        ReplyToPostReplyModel replyModel = (ReplyToPostReplyModel) KKTrackAgent.getInstance().getModel(EventType.ReplyToPostReply);
        replyModel.TriggerPage = triggerPage;
        replyModel.TriggerButton = triggerButton;
        // Numeric ids are sent as their decimal strings, so 0 becomes "0".
        replyModel.PostID = String.valueOf(postId);
        replyModel.PostReplyId = postReplyId;
        replyModel.toPostReplyerUID = String.valueOf(toPostReplyerUid);
        replyModel.TextLength = textLength;
        replyModel.IsAddSuccess = isAddSuccess;
        replyModel.AddFailError = addFailError;
        replyModel.MentionsNumber = mentionCount;
        replyModel.PostReReplyID = String.valueOf(postReReplyId);
        replyModel.FeedType = feedType;
        KKTrackAgent.getInstance().track(EventType.ReplyToPostReply);
    }

}
