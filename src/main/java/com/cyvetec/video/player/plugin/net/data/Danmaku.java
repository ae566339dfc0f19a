/*
 * Gson-mapped model for one danmaku item, where SerializedName maps the snake_case JSON keys onto
 * the fields and the IDanmaku accessors read them back. Identity rests only on danmakuId: equals
 * and hashCode ignore content, timing, flags and user, so two items with the same id collapse into
 * one entry in hash sets and maps. setId and setDanmakuId write the same field.
 */
package com.cyvetec.video.player.plugin.net.data;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.client.library.danmakuapi.net.data.User;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.video.player.plugin.manager.KKDMManager;

public class Danmaku extends BaseModel implements IDanmaku {

    @SerializedName("danmu_id")
    private String danmakuId;

    private String content;

    @SerializedName("target_id")
    private String targetId;

    @SerializedName("target_type")
    private int targetType = 10;

    @SerializedName("play_time")
    private long playTime;

    @SerializedName("is_liked")
    private boolean isLiked;

    @SerializedName("is_disdain")
    private boolean isDisdain;

    @SerializedName("user")
    private User user;

    @Override
    public String getId() {
        return danmakuId;
    }

    public void setId(String id) {
        this.danmakuId = id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    @Override
    public long getPlayTime() {
        return playTime;
    }

    @Override
    public boolean isLiked() {
        return isLiked;
    }

    @Override
    public boolean isDisdain() {
        return isDisdain;
    }

    @Override
    public long getUserId() {
        // A missing user yields id 0 instead of throwing a NullPointerException.
        return user != null ? user.getUserId() : 0;
    }

    @Override
    public boolean isSelf() {
        return getUserId() == KKDMManager.INSTANCE.getPlayTime();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDanmakuId() {
        return danmakuId;
    }

    public void setDanmakuId(String danmakuId) {
        this.danmakuId = danmakuId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    @Override
    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    @Override
    public void setDisdain(boolean disdain) {
        isDisdain = disdain;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and any object that is not a Danmaku, including other IDanmaku
        // types that carry the same id.
        if (!(obj instanceof Danmaku)) {
            return false;
        }

        Danmaku other = (Danmaku) obj;
        String id = getDanmakuId();
        // Two items that both lack an id are equal, while a null id never equals a non-null one.
        return id != null ? id.equals(other.getDanmakuId()) : other.getDanmakuId() == null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only danmakuId to stay consistent with equals; a null id gives 31 * 1 + 0 = 31.
        result = prime * result + ((danmakuId == null) ? 0 : danmakuId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Danmaku{" +
                "danmakuId='" + danmakuId + '\'' +
                ", content='" + content + '\'' +
                ", targetId='" + targetId + '\'' +
                ", targetType=" + targetType +
                ", playTime=" + playTime +
                ", isLiked=" + isLiked +
                ", isDisdain=" + isDisdain +
                ", user=" + user +
                '}';
    }
}
