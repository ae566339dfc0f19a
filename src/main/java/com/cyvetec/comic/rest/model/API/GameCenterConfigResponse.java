/*
 * Reads the game_switch value; isGameSwitchOpen is true only for 0. A missing key also leaves the
 * int at 0, so it counts as open, while 1 or any other number counts as closed.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * <p>游戏中心配置响应结果</p>
 */
public class GameCenterConfigResponse extends BaseModel {
    public static final int GAME_SWITCH_OPEN = 0;
    public static final int GAME_SWITCH_CLOSE = 1;
    /**
     * 0：打开游戏中心
     * 1：关闭游戏中心
     */
    @SerializedName("game_switch")
    private int mGameSwitch;

    public boolean isGameSwitchOpen() {
        return mGameSwitch == GAME_SWITCH_OPEN;
    }
}
