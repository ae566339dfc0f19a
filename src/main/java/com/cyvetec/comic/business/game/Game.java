/*
 * Holds one game notice read by Gson from the JSON keys named in its annotations. type tells a
 * game-center entry (0) from an update notice (1). noticeShown has no annotation, so Gson reads
 * and writes it under its field name. That lets saved JSON remember whether a notice was already
 * shown. equals and hashCode both use only type and noticeId.
 */
package com.cyvetec.comic.business.game;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.util.FindBugsUtilsKt;

import java.io.Serializable;

public class Game implements Serializable {

    /**
     * type 0 游戏中心入口
     * type 1 游戏更新公告
     */
    private int type;
    @SerializedName("notice_id")
    private long noticeId;
    @SerializedName("notice_image")
    private String noticeImage;
    @SerializedName("notice_text")
    private String noticeText;
    /**
     * 是否过期
     */
    @SerializedName("is_expire")
    private boolean expired;
    /**
     * 是否展示红点
     */
    @SerializedName("mine_red")
    private boolean mineRed;

    @SerializedName("game_package")
    private String gamePackage;
    @SerializedName("game_version")
    private long gameVersion;
    @SerializedName("game_sig")
    private String gameSig;
    /**
     * 更新开始时间
     */
    @SerializedName("update_begin")
    private long updateBegin;
    /**
     * 更新结束时间
     */
    @SerializedName("update_end")
    private long updateEnd;

    /**
     * 更新通知是否被展示了
     */
    private boolean noticeShown;

    /**
     * noticeShown is not set from the server's JSON keys. GameUtils.pickGame copies it from the
     * cached copy of the same notice.
     */
    public boolean getNoticeShown() {
        return noticeShown;
    }

    public void setNoticeShown(boolean noticeShown) {
        this.noticeShown = noticeShown;
    }

    public int getType() {
        return type;
    }

    public boolean isCenterType() {
        return type == 0;
    }

    public boolean isUpdateNoticeType() {
        return type == 1;
    }

    /**
     * Two games with the same type and noticeId are equal even if their texts or times differ.
     * Null or any non-Game object gives false, because Object.equals matches only the same
     * instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Game) {
            Game game = (Game) obj;
            return game.type == type && game.noticeId == noticeId;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return FindBugsUtilsKt.hash(type, noticeId);
    }

    /**
     * An id of zero or below counts as no id.
     */
    public boolean hasNoticeId() {
        return noticeId > 0;
    }
}
