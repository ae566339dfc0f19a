package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.business.game.Game;
import com.cyvetec.library.net.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class TimelinePollingResponse extends BaseModel implements Serializable {

    public int favourite_unread;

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

    @SerializedName("social_following")
    private SocialFollowing socialFollowing;

    @SerializedName("social_celebrity")
    private SocialCelebrity socialCelebrity;

    @SerializedName("social_hot")
    private SocialHot socialHot;

    @SerializedName("social_comic_video_album")
    private ComicVideoHot socialComicVideoAlbum;

    public void setSocialFollowing(SocialFollowing socialFollowing) {
        this.socialFollowing = socialFollowing;
    }

    public void setSocialCelebrity(SocialCelebrity socialCelebrity) {
        this.socialCelebrity = socialCelebrity;
    }

    public SocialFollowing getSocialFollowing() {
        return socialFollowing;
    }

    public SocialCelebrity getSocialCelebrity() {
        return socialCelebrity;
    }

    public SocialHot getSocialHot() {
        return socialHot;
    }

    public ComicVideoHot getSocialComicVideoAlbum() {
        return socialComicVideoAlbum;
    }

    public void setSocialComicVideoAlbum(ComicVideoHot socialComicVideoAlbum) {
        this.socialComicVideoAlbum = socialComicVideoAlbum;
    }

    public class Reply extends BaseMessage {

    }

    public class Message extends BaseMessage {

    }

    public class Total extends BaseMessage {

    }

    public class SocialHot extends BaseMessage {
        private Extra extra;

        public Extra getExtra() {
            return extra;
        }
    }

    public class ComicVideoHot extends BaseMessage {

        public Extra getExtra() {
            return extra;
        }

        public Extra extra;
    }

    public class SocialFollowing extends BaseMessage {

    }

    public class SocialCelebrity extends BaseMessage {

    }

    private class BaseMessage implements Serializable {
        public String message;
        public int unread;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

    }

    public class Extra implements Serializable {
        public int hot_posts;
        public String cover;
        public List<HotTab> hot_tab;
    }

    public class HotTab implements Serializable {
        public int type;
        public int count;
    }
}
