/*
 * Provides the web agent entry points. createFragment and open first check that the config carries
 * a param; if not, they report an IllegalArgumentException and stop. Otherwise they forward to
 * HybridPageManager with the config id that WebConfigController resolves. close initializes the X5
 * kernel and applies a resource version kept in default shared preferences.
 */
package com.cyvetec.client.library.page.impl

import android.content.Context
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import com.cyvetec.client.library.config.WebConfigController
import com.cyvetec.client.library.page.manager.HybridPageManager
import com.cyvetec.client.library.webagent.api.IWebPageAgent
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.webview.controller.HybridConfig
import com.cyvetec.library.webview.manager.WebPreLoadManager

class IWebPageAgentImpl : IWebPageAgent {
    /**
     * Default shared-preferences key that holds the pending resource version, which close reads
     * and then resets.
     */
    private var resourceVersionKey = "key_hybrid_resource_version"

    override fun createFragment(config: HybridConfig): Fragment? {
        if (config.param == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("通过Web统一API获取加载WebView的Fragment，HybridConfig必须配置mParams参数"))
            return null
        }
        // The current time is passed as the navigation start, and HybridPageManager writes it into
        // the fragment's arguments.
        return HybridPageManager.createFragment(config.param, System.currentTimeMillis(), WebConfigController.resolveConfigId(config))
    }

    override fun open(context: Context?, config: HybridConfig) {
        if (config.param == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("通过Web统一API获取加载WebView的Activity，HybridConfig必须配置mParams参数"))
            return
        }
        HybridPageManager.openPage(context, config.param, WebConfigController.resolveConfigId(config))
    }

    /**
     * Reads the stored version, or 0 when absent, hands it to WebPreLoadManager, then writes 0
     * back, so a second call passes 0 unless a new version is stored in between.
     */
    override fun close() {
        WebPreLoadManager.initX5Kernel()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Global.getContext())
        val version = sharedPreferences.getInt(resourceVersionKey, 0)
        WebPreLoadManager.updateResourceVersion(version)
        val edit = sharedPreferences.edit()
        edit.putInt(resourceVersionKey, 0)
        edit.commit()
    }
}
