/*
 * Stores game notices as JSON in game shared preferences, under one key per type, and loads and
 * clears them. pickGame compares the locally held notice with a newly received one. It carries the
 * shown flag over from the cached copy and saves the new one. It then returns the notice to
 * display, following the rules in its comment. isGameCenterEnabled combines services found through
 * ARouter, a cloud config value and the game cloud switch.
 */
package com.cyvetec.comic.business.game;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.cloudconfig.GameCloudConfigManager;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.client.game.provider.IKKGameService;
import com.cyvetec.library.client.game.util.GameSharePreUtil;
import com.cyvetec.library.common.cloudconfig.ICloudConfigService;

public class GameUtils {

    /**
     * 在两个游戏公告中选一个，规则有：
     * 1. 本地更新公告未展示时，新的游戏中心入口只做保存，仍返回本地更新公告
     * 2. 新的更新公告已展示过时，优先返回本地未展示的游戏中心入口
     */
    public static Game pickGame(Game localGame, Game newGame, boolean sync) {
        // With no new notice the result is null, even when a local notice exists, and nothing is
        // saved.
        if (newGame == null) {
            return null;
        }
        if (localGame != null && localGame.isUpdateNoticeType() && !localGame.getNoticeShown()) { //localGame为更新公告, 且未展示过
            if (newGame.isCenterType()) { //newGame为游戏中心入口
                saveGame(newGame, sync);
                return localGame;
            }
        }

        // cachedGame may be null. newGame.equals(null) is false, so the check cannot throw.
        // Example: a cached update notice with id 9 that was shown marks a new notice with id 9 as
        // shown, but a new id 10 stays unshown.
        Game cachedGame = loadGame(newGame.getType());
        if (newGame.equals(cachedGame) && cachedGame.getNoticeShown()) {
            newGame.setNoticeShown(true);
        }
        saveGame(newGame, sync);

        // An update notice already shown yields to a local game-center entry that is still
        // unshown.
        if (newGame.isUpdateNoticeType() && newGame.getNoticeShown() && localGame != null && localGame.isCenterType() && !localGame.getNoticeShown()) {
            return localGame;
        }
        return newGame;
    }

    public static void saveGame(Game game, boolean sync) {
        String string = GsonUtil.toPrettyJsonLegacy(game);
        // Every type other than 0 is written under the update-notice key.
        String sharePreKey = game.isCenterType() ? "key_game_center_info" : "key_game_update_notice_info";
        if (sync) {
            GameSharePreUtil.putStringSync(sharePreKey, string);
        } else {
            GameSharePreUtil.putStringAsync(sharePreKey, string);
        }
    }

    /**
     * Only types 0 and 1 are cleared, always asynchronously. The empty string written here makes
     * loadGame return null.
     */
    public static void clearGame(int type) {
        if (type == 1) {
            GameSharePreUtil.putStringAsync("key_game_update_notice_info", "");
        } else if (type == 0) {
            GameSharePreUtil.putStringAsync("key_game_center_info", "");
        }
    }

    /**
     * @return 可能为null
     */
    public static Game loadGame(int type) {
        String string = null;
        if (type == 0) {
            string = GameSharePreUtil.getString("key_game_center_info", "");
        } else if (type == 1) {
            string = GameSharePreUtil.getString("key_game_update_notice_info", "");
        }
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // A non-empty string is parsed back into a Game. Only types 0 and 1 reach here, since any
        // other type leaves the string null.
        return GsonUtil.fromJsonLegacy(string, Game.class);
    }

    /**
     * 游戏中心是否可用
     */
    public static boolean isGameCenterEnabled() {
        IKKGameService gameService = ARouter.getInstance().navigation(IKKGameService.class);
        ICloudConfigService cloudConfigService = ARouter.getInstance().navigation(ICloudConfigService.class);
        if (cloudConfigService == null) {
            return false;
        }
        // The game center counts as enabled only when this config value is exactly "0". An empty
        // or null value disables it, as does a missing service, a disabled game service or a
        // closed cloud switch.
        String isShowGameCenter = cloudConfigService.getStringOrNull("isShowGameCenter", "");
        return gameService != null && gameService.isGameEnabled() && isGameCloudConfigOn() && "0".equals(isShowGameCenter);
    }

    /**
     * 游戏云配置开关
     */
    public static boolean isGameCloudConfigOn() {
        return GameCloudConfigManager.INSTANCE.isGameSwitchOpen();
    }

}
