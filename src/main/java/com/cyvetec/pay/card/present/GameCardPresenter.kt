/*
 * Decides whether the game card entry on the main tab is shown, and opens its web page.
 * gameCardLayoutShowOrNot fetches the card status asynchronously and stores its URL in
 * gameCardUrl. startGameCard later reads that field, so if it runs before the request finishes or
 * after a failure, it opens the built-in default page.
 */
package com.cyvetec.pay.card.present

import android.text.TextUtils
import com.cyvetec.client.library.config.WebConfigController
import com.cyvetec.client.library.webagent.KKWebAgent
import com.cyvetec.comic.net.KKGameAPIRestClient
import com.cyvetec.library.businessbase.mvp.BaseIView
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindV
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException
import com.cyvetec.library.webview.model.HybridParam
import com.cyvetec.pay.card.model.CardShowInfoInMainTab

class GameCardPresenter : BasePresent() {

    @BindV
    var gameCardView: GameCardView? = null
    /**
     * Holds null until the status request completes and an empty string after a failure.
     */
    var gameCardUrl: String? = null

    interface GameCardView: BaseIView<CardShowInfoInMainTab, Int>

    fun gameCardLayoutShowOrNot() {
        val call = KKGameAPIRestClient
            .getGameCardStatusInMainTab()
        call.enqueueWith(object : UiCallBack<CardShowInfoInMainTab> {
            override fun onSuccessful(result: CardShowInfoInMainTab) {
                handleCardInfo(result)
            }

            override fun onFailure(e: NetException) {
                // The view still gets status 1 on failure, while the cleared URL makes
                // startGameCard fall back to GAME_CARD_URL.
                gameCardView?.showStatus(1)
                gameCardUrl = ""
            }

            private fun handleCardInfo(cardShowInfoInMainTab: CardShowInfoInMainTab) {
                gameCardUrl = cardShowInfoInMainTab.hybridUrl
                gameCardView?.showData(cardShowInfoInMainTab, 1)
            }
        }, mvpView?.uiContext)
    }

    fun startGameCard() {
        val config = WebConfigController.newConfig()
        // Takes the default page when the URL is null or empty, for example "" left by a failed
        // request.
        val hybridParam = HybridParam().setUrl(if (TextUtils.isEmpty(gameCardUrl)) GAME_CARD_URL else gameCardUrl)
        config.param = hybridParam
        KKWebAgent.open(mvpView.ctx, config)
    }

    companion object {
        private var GAME_CARD_URL: String = "https://games.comic.example/card-h5/index.html?_=1538195975947&conf2fullscreen=1#/my_card?origin=MyHomePage"
    }
}
