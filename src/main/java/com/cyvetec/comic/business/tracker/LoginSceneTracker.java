/*
 * Sets the scene on the LoginSceneModel from obtain(): favoriting a topic or tapping the login
 * button, each with its trigger page. resetLoginScene removes the model.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.library.account.track.entity.LoginSceneModel;

public final class LoginSceneTracker {
    public static void trackLoginScene(String origin) {
        LoginSceneModel.obtain().sceneFavTopic().setTriggerPage(origin);
    }

    public static void trackLoginEntry(String origin) {
        LoginSceneModel.obtain().sceneClickLoginButton().setTriggerPage(origin);
    }

    public static void resetLoginScene() {
        LoginSceneModel.removeModel();
    }
}
