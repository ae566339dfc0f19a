/*
 * Fills the ClickButton event model that KKTrackAgent hands out and asks the agent to send it.
 * Several entry points differ only in which fields they set. Each method fetches the model with
 * getModel, assigns its fields and then calls track, so every field must be set before that call.
 * The small helpers forward to trackButton and reorder their page and button arguments to match
 * it. The comic-page methods copy comic, topic, author and price data out of a
 * ComicDetailResponse.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.track.TrackRouterManger;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.Arrays;

public class ClickButtonTracker {

    /**
     * Sends a click with only the button name and trigger page set; most of the one-line helpers
     * below end up here.
     */
    public static void trackButton(String buttonName, String triggerPage) {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        model.ButtonName = buttonName;
        model.TriggerPage = triggerPage;
        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    /**
     * Records the share button on ComicPage, with index as the trigger order number. When response
     * is null, only the name, page and index are sent; comic fields are copied only when a
     * response is present.
     */
    public static void trackShareButton(Context context, int index, ComicDetailResponse response) {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        model.ButtonName = "\u5206\u4eab";
        model.TriggerPage = "ComicPage";
        model.TriggerOrderNumber = index;

        if(response != null) {
            model.ComicID = response.getId();
            model.ComicName = response.getTitle();
            model.TopicID = response.getTopicId();
            model.TopicName = response.getTopicName();
            model.AuthorID = response.getAuthorId();
            model.NickName = response.getNickname();
            // IsPaidComic is the inverse of isFree, so a free comic is reported as not paid.
            model.IsPaidComic = !response.isFree();
            model.CurrentPrice = response.getPayment();

            // Category is filled only when topic data came with the response; Arrays.toString
            // renders the category array in the form "[a, b]".
            if(response.getTopic() != null) {
                model.Category = Arrays.toString(response.getTopic().getCategory());
            }
        }

        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    /**
     * Takes page before buttonName and passes them to trackButton in its reverse order.
     */
    public static void trackButtonOnPage(Context context, String page, String buttonName) {
        trackButton(buttonName, page);
    }

    public static void trackFindPageButton(String buttonName) {
        trackButton(buttonName, "FindPage");
    }

    /**
     * Sends a click whose topic and comic fields are supplied by the caller rather than read from
     * a response; category is passed through as an already formatted string.
     */
    public static void trackComicButton(Context context, String buttonName, String page,
                                        int triggerOrderNumber, long topicId,
                                        String topicName, String category, long comicId,
                                        String comicName) {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        model.ButtonName = buttonName;
        model.TriggerPage = page;
        model.TriggerOrderNumber = triggerOrderNumber;
        model.TopicID = topicId;
        model.TopicName = topicName;
        model.Category = category;
        model.ComicID = comicId;
        model.ComicName = comicName;
        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    /**
     * Like trackComicButton but without an order number. It adds a video id only when videoId is
     * non-empty; TextUtils.isEmpty treats null and "" alike.
     */
    public static void trackTopicButton(String buttonName, String triggerPage,
                                        long topicId,
                                        String topicName,
                                        String category,
                                        long comicId,
                                        String comicName, String videoId) {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        model.ButtonName = buttonName;
        model.TriggerPage = triggerPage;
        model.TopicID = topicId;
        model.TopicName = topicName;
        model.Category = category;
        model.ComicID = comicId;
        model.ComicName = comicName;
        if (!TextUtils.isEmpty(videoId)) {
            model.videoId(videoId);
        }
        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    /**
     * Sends a fixed button name on ComicPage with no other fields.
     */
    public static void trackFirstTapLimit() {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        model.ButtonName = "\u7b2c\u4e00\u6b21\u70b9\u6309\u9650\u5236";
        model.TriggerPage = "ComicPage";
        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

    /**
     * Unlike the other methods, this one sends through the model's own track method instead of the
     * agent.
     */
    public static void trackMyHomeButton(String buttonName) {
        ClickButtonModel clickButtonModel = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);
        clickButtonModel.ButtonName = buttonName;
        clickButtonModel.TriggerPage = "MyHomePage";
        clickButtonModel.track();
    }

    /**
     * Sends a fixed button name on a page chosen by the caller.
     */
    public static void trackCommentToolbarButton(String page) {
        trackButtonFromPage(page, "\u8bc4\u8bba_\u5de5\u5177\u680f");
    }

    /**
     * Takes page before buttonName; they are swapped when passed to trackButton.
     */
    public static void trackButtonFromPage(String page, String buttonName) {
        trackButton(buttonName, page);
    }

    /**
     * Same result as calling trackComicPageButton directly.
     */
    public static void trackComicPageClick(String buttonName, ComicDetailResponse comic) {
        trackComicPageButton(buttonName, comic);
    }

    /**
     * Like trackShareButton but without an order number, and it also records the router's current
     * page as the first-level source page. Here the comic id and name come from getComicId and
     * getComicName, while trackShareButton uses getId and getTitle.
     */
    public static void trackComicPageButton(String buttonName, ComicDetailResponse comic) {
        ClickButtonModel model = (ClickButtonModel) KKTrackAgent.getInstance().getModel(EventType.ClickButton);

        model.ButtonName = buttonName;
        model.TriggerPage = "ComicPage";

        // Set before the null check, so the source page is sent even when comic is null.
        model.srcPageLevel1(TrackRouterManger.getInstance().getCurrentPage());

        if(comic != null) {
            model.TopicID = comic.getTopicId();
            model.TopicName = comic.getTopicName();
            model.ComicID = comic.getComicId();
            model.ComicName = comic.getComicName();
            model.AuthorID = comic.getAuthorId();
            model.NickName = comic.getNickname();
            model.IsPaidComic = !comic.isFree();
            model.CurrentPrice = comic.getPayment();

            if(comic.getTopic() != null) {
                model.Category = Arrays.toString(comic.getTopic().getCategory());
            }
        }

        KKTrackAgent.getInstance().track(EventType.ClickButton);
    }

}
