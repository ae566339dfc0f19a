/*
 * Declares a provider reporting whether the mini-game feature is enabled.
 */
package com.cyvetec.library.client.game.provider

import com.cyvetec.android.arouter.facade.template.IProvider

interface IKKGameService : IProvider {
    /**
     * 小游戏是否可用
     */
    fun isGameEnabled(): Boolean
}
