/*
 * Holds the fields of a timeline polling reply for Gson: an unread favourite count, several social
 * sections, aggregate reply, message and total sections, and a Game. Every section type is an
 * empty inner class, so these fields hold no values of their own. The outer class implements
 * Serializable, which lets the inner instances be serialized, since each one refers to its
 * enclosing response.
 */
package com.cyvetec.comic.lib.message.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.game.Game;
import com.cyvetec.library.net.model.BaseModel;

import java.io.Serializable;

public class TimelinePollingResponse extends BaseModel implements Serializable {

    public int favourite_unread;
    /**
     * SerializedName binds each field to the given JSON key, so the Java field name can differ
     * from the key.
     */
    @SerializedName(value = "social_following")
    private SocialFollowing socialFollowing;
    @SerializedName(value = "social_celebrity")
    private SocialCelebrity socialCelebrity;
    @SerializedName(value = "social_hot")
    private SocialHot socialHot;

    @SerializedName(value = "social_comic_video_album")
    private ComicVideoHot socialComicVideoAlbum;

    /**
     * The aggregation_total key lands in reply, not in total. message and total have no
     * annotation, so they use their field names as keys under Gson's default naming.
     */
    @SerializedName(value = "aggregation_total")
    public Reply reply;
    public Message message;
    public Total total;

    private Game game;

    public int getFavourite_unread() {
        return favourite_unread;
    }

    public void setFavourite_unread(int favourite_unread) {
        this.favourite_unread = favourite_unread;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }


    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Total getTotal() {
        return total;
    }

    public void setTotal(Total total) {
        this.total = total;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setSocialFollowing(SocialFollowing socialFollowing) {
        this.socialFollowing = socialFollowing;
    }

    public void setSocialCelebrity(SocialCelebrity socialCelebrity) {
        this.socialCelebrity = socialCelebrity;
    }

    public TimelinePollingResponse.SocialFollowing getSocialFollowing() {
        return socialFollowing;
    }

    public TimelinePollingResponse.SocialCelebrity getSocialCelebrity() {
        return socialCelebrity;
    }

    public TimelinePollingResponse.SocialHot getSocialHot() {
        return socialHot;
    }

    public ComicVideoHot getSocialComicVideoAlbum() {
        return socialComicVideoAlbum;
    }

    public void setSocialComicVideoAlbum(ComicVideoHot socialComicVideoAlbum) {
        this.socialComicVideoAlbum = socialComicVideoAlbum;
    }

    /**
     * Private base that makes all seven section types Serializable. Because the subclasses are
     * non-static, each instance also holds a reference to the outer response.
     */
    private class BaseMessage implements Serializable {

    }

    public class Reply extends BaseMessage {

    }

    public class Message extends BaseMessage {

    }

    public class Total extends BaseMessage {

    }

    public class SocialFollowing extends BaseMessage {

    }

    public class SocialCelebrity extends BaseMessage {

    }

    public class SocialHot extends BaseMessage {

    }

    public class ComicVideoHot extends BaseMessage {

    }
}
