/*
 * Models a recommendation entry that Gson fills from the JSON keys text, background_image and
 * font_color. It gives value equality over all three nullable strings, so two parsed copies
 * compare and hash alike.
 */
package com.cyvetec.comic.librarybusinesscomicbase

import com.google.gson.annotations.SerializedName

/**
 * 攻略推荐模型
 */

class StrategyRecommend {

    @SerializedName("text")
    val text: String? = null //文本

    @SerializedName("background_image")
    val backgroundImage: String? = null //背景图

    @SerializedName("font_color")
    val fontColor: String? = null

    /**
     * Equal only when all three fields match, and two nulls count as a match, so two instances
     * with every field null are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is StrategyRecommend) {
            val strategyRecommend = other as StrategyRecommend?
            return text == strategyRecommend!!.text &&
                    backgroundImage == strategyRecommend.backgroundImage &&
                    fontColor == strategyRecommend.fontColor
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31, with null counting as 0, so an instance with every
        // field null hashes to 0.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (backgroundImage?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StrategyRecommend(text=$text, bgUrl=$backgroundImage, fontColor=$fontColor)"
    }


}
