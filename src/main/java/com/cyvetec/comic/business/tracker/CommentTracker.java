/*
 * Builds comment-related tracking data from a ComicDetailResponse. It fills a read-all-comments
 * model, sends comment result events through the CommentResultModel builder, and creates
 * ContentValues bundles that carry price and trigger-page data under "_extra_" keys. Each method
 * that takes a response returns at once when that response is null.
 */
package com.cyvetec.comic.business.tracker;

import android.content.ContentValues;

import com.cyvetec.comic.event.CommentTrackEvent;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.CommentResultModel;
import com.cyvetec.track.entity.ReadAllComicCommentsModel;

public class CommentTracker {

    /**
     * Fills the ReadAllComicComments model with the comic and a fixed menu-button trigger. The
     * author fields come from the topic's user and are skipped when either the topic or the user
     * is missing.
     */
    public static void trackReadAllComments(ComicDetailResponse response) {
        if(response == null) {
            return;
        }
        ReadAllComicCommentsModel model = (ReadAllComicCommentsModel) KKTrackAgent.getInstance().getModel(EventType.ReadAllComicComments);
        model.TriggerPage = "ComicPage";
        model.ComicID = response.getComicId();
        model.TriggerButton = "menuButton";
        model.ComicName = response.getTitle();

        if(response.getTopic() != null && response.getTopic().getUser() != null) {
            model.AuthorID = response.getTopic().getUser().getId();
            model.NickName = response.getTopic().getUser().getNickname();
        }

    }

    /**
     * Sends a comment result from ComicPage; getAction maps the reply flag to the action, and
     * hasTaskNotFinish is reported as IsRelation.
     */
    public static void trackCommentResult(ComicDetailResponse response, boolean reply, boolean hasTaskNotFinish) {
        if(response == null) {
            return;
        }
        CommentResultModel.build()
                .TriggerPage("ComicPage")
                .Action(CommentResultModel.getAction(reply))
                .topicId(response.getTopicId())
                .IsRelation(hasTaskNotFinish)
                .topicName(response.getTopicName())
                .track();
    }

    /**
     * Packs the limited-free flag and the current price into a new ContentValues under extra keys.
     */
    public static ContentValues buildExtraValues(boolean isLimitFree,int price) {
        ContentValues contentValues=new ContentValues();
        contentValues.put("_extra_is_free", isLimitFree);
        contentValues.put("_extra_current_price", price);
        return contentValues;
    }

    /**
     * A null input gets a new bundle flagged true for holding only the trigger page. An existing
     * bundle, such as one from buildExtraValues, is flagged false, changed in place and returned.
     */
    public static ContentValues putTriggerPage(ContentValues contentValues, String page) {
        if(contentValues == null) {
            contentValues = new ContentValues();
            contentValues.put("_extra_only_triggerPage",true);
        }else {
            contentValues.put("_extra_only_triggerPage",false);
        }
        contentValues.put("_extra_triggerPage", page);
        return contentValues;
    }

    /**
     * Sends only for hidden events, using the caller's page name as trigger page and reporting the
     * anonymous flag as IsRelation; event itself must not be null.
     */
    public static void trackCommentEvent(CommentTrackEvent event, ComicDetailResponse response, String fromPageName) {
        if(response == null) {
            return;
        }
        if (event.isHidden()) {
            CommentResultModel.build()
                    .TriggerPage(fromPageName)
                    .Action(CommentResultModel.getAction(event.isReply()))
                    .topicId(response.getTopicId())
                    .IsRelation(event.isAnonymous())
                    .topicName(response.getTopicName())
                    .track();
        }
    }
}
