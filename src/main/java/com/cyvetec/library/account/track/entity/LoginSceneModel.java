/*
 * Builds the login-scene tracking event, recording which action made the user log in and on which
 * page. Callers get the model from `obtain`, set a scene through `setSceneType` or a scene helper,
 * set a trigger page, then call `track`. `track` only reports when both values are set and in
 * range; otherwise it removes the LoginScene model from `KKTrackAgent` instead.
 */
package com.cyvetec.library.account.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class LoginSceneModel extends BaseModel {

    public static final int CLICK_LOGIN_BUTTON = 0;

    public static final int FAV_TOPIC = 1;
    public static final int FAV_AUTHOR = 2;
    public static final int FAV_LABEL = 3;
    public static final int SEND_DANMU = 4;
    public static final int COMMENT_TOPIC = 5;
    public static final int SEND_POST = 6;
    public static final int COMMENT_POST = 7;
    public static final int REPLY_COMMENT = 8;
    public static final int FAV_POST = 9;
    public static final int FAV_SHORT_VIDEO = 10;
    public static final int SIGNIN = 11;
    public static final int CARD = 12;
    public static final int CONTRIBUTE = 13;
    public static final int CLICK_AVATAR = 14;

    private String TriggerPage;
    /**
     * -1 means no scene chosen yet, which falls outside 0..14 and makes `track` discard the event.
     */
    private int SceneType = -1;

    public LoginSceneModel(EventType type) {
        super(type);
    }

    /**
     * The cast relies on `create` returning a `LoginSceneModel` for `EventType.LoginScene`.
     */
    public static LoginSceneModel obtain() {
        return (LoginSceneModel) create(EventType.LoginScene);
    }

    /**
     * 引起事件的场景类型
     */
    public LoginSceneModel setSceneType(int sceneType) {
        SceneType = sceneType;
        return this;
    }

    /**
     * 触发页面
     *
     * @param triggerPage 页面名称
     */
    public LoginSceneModel setTriggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * Keeps the first non-empty page. If "A" was set earlier, a later call with "B" leaves "A"; if
     * the page is null or "", it becomes "B".
     */
    public LoginSceneModel setTriggerPageIfAbsent(String triggerPage) {
        if (TextUtils.isEmpty(TriggerPage)) {
            TriggerPage = triggerPage;
        }
        return this;
    }

    public static void removeModel() {
        KKTrackAgent.getInstance().removeModel(EventType.LoginScene);
    }

    public LoginSceneModel sceneClickLoginButton() {
        setSceneType(CLICK_LOGIN_BUTTON);
        return this;
    }

    public LoginSceneModel sceneFavTopic() {
        setSceneType(FAV_TOPIC);
        return this;
    }

    public LoginSceneModel sceneFavAuthor() {
        setSceneType(FAV_AUTHOR);
        return this;
    }

    public LoginSceneModel sceneFavLabel() {
        setSceneType(FAV_LABEL);
        return this;
    }

    public LoginSceneModel sceneReplyComment() {
        setSceneType(REPLY_COMMENT);
        return this;
    }

    public LoginSceneModel sceneSignin() {
        setSceneType(SIGNIN);
        return this;
    }

    public LoginSceneModel sceneClickAvatar() {
        setSceneType(CLICK_AVATAR);
        return this;
    }

    @Override
    public void track() {
        // The valid range is `CLICK_LOGIN_BUTTON` (0) through `CLICK_AVATAR` (14), so a new
        // constant above 14 would also need this bound moved. An invalid scene or an empty page
        // removes the pending model rather than sending it.
        if (SceneType < CLICK_LOGIN_BUTTON || SceneType > CLICK_AVATAR || TextUtils.isEmpty(TriggerPage)) {
            removeModel();
            return;
        }
        super.track();
    }
}
