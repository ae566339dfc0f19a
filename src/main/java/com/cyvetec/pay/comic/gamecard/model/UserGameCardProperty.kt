/*
 * Holds card-drop settings parsed by Gson, with the JSON dropStatus stored as gameCardStatus.
 * Helper methods combine that status with triggerSwitchManually. A status of 1 reads as open and a
 * trigger of 1 reads as manually set. isActiveOpenDrop labels all four 0/1 combinations, and the
 * other two methods each test one state.
 */
package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 * 游戏卡掉落配置信息
 */
data class UserGameCardProperty(
    @SerializedName("dropStatus")
    val gameCardStatus: Int? = 0,
    @SerializedName("cardPageUrl")
    val cardPageUrl: String? = null,
    @SerializedName("dropLevel")
    val dropLevel: Int = 0,
    @SerializedName("triggerSwitchManually")
    val triggerSwitchManually: Int = 0,
    @SerializedName("whiteListComicConfig")
    val whiteListComic: DropCardWhitelist? = null
) : BaseModel() {

    override fun toString(): String {
        // Prints the Kotlin property names, so gameCardStatus and whiteListComic appear instead of
        // their JSON keys.
        return "UserGameCardProperty(gameCardStatus=$gameCardStatus, " +
            "cardPageUrl=$cardPageUrl, dropLevel=$dropLevel, " +
            "triggerSwitchManually=$triggerSwitchManually, whiteListComic=$whiteListComic)"
    }

    // 获取当前游戏卡掉落开关状态
    fun isActiveOpenDrop(): String {
        // A null status, or any value other than 0 or 1 in either field, falls through to an empty
        // label; for example, status 1 with trigger 2 returns it.
        return if (gameCardStatus != null && gameCardStatus == 1 && triggerSwitchManually == 1) {
            // 手动打开
            "手动打开"
        } else if (gameCardStatus != null && gameCardStatus == 0 && triggerSwitchManually == 1) {
            // 手动关闭
            "手动关闭"
        } else if (gameCardStatus != null && gameCardStatus == 1 && triggerSwitchManually == 0) {
            // 默认打开
            "默认打开"
        } else if (gameCardStatus != null && gameCardStatus == 0 && triggerSwitchManually == 0) {
            // 默认关闭
            "默认关闭"
        } else {
            ""
        }
    }

    // 是否为默认关闭掉落卡状态
    fun isDefaultCloseDrop(): Boolean {
        // True only when both fields are exactly 0; a null status gives false.
        return gameCardStatus != null && gameCardStatus == 0 && triggerSwitchManually == 0
    }

    // 是否开启了游戏卡掉落（默认打开+手动打开）
    fun isDropCardStatusOpen(): Boolean {
        // Ignores triggerSwitchManually, so manual and default openings both count; a null or 0
        // status gives false.
        return gameCardStatus != null && gameCardStatus == 1
    }
}
