package com.cyvetec.comic.hybrid.manager

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvetec.client.library.webagent.KKWebAgent
import com.cyvetec.library.webview.controller.HybridConfig
import com.cyvetec.library.webview.model.HybridParam

/**
 * Opens web pages through [KKWebAgent], the registered web page agent.
 */
object KKWebAgentManager {

    /**
     * Same object as getInstance(); either lets Java callers reach the singleton without INSTANCE.
     */
    @JvmField
    val instance: KKWebAgentManager = this

    fun getInstance(): KKWebAgentManager = this

    /**
     * Opens the page that [param] describes in a hybrid activity.
     */
    fun launch(context: Context?, param: HybridParam?) {
        // A null context or param is passed on unchanged; the agent decides how to handle it.
        KKWebAgent.open(context, HybridConfig().withContext(context).withParam(param))
    }

    fun launchHybrid(context: Context?, param: HybridParam?) {
        launch(context, param)
    }

    /**
     * A fragment showing the page; an empty one when no web page agent is registered.
     */
    fun createFragment(param: HybridParam?): Fragment {
        return KKWebAgent.createFragment(HybridConfig().withParam(param)) ?: Fragment()
    }

    /**
     * Run once start-up is done: lets the agent set up the web kernel and update offline resources.
     */
    fun release() {
        KKWebAgent.close()
    }
}
