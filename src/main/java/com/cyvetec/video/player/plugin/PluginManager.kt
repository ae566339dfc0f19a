/*
 * Creates, tracks and removes video player plugins by name, wiring each loaded plugin to the three
 * presenters passed in so it receives play state, progress and speed callbacks. registerPlugin
 * first records the model, then looks the implementation up through KKServiceLoader, sets the
 * model, stores it, calls load and adds listeners; unloadPlugin undoes these steps. Models live in
 * their own map, so a model can be stored before or without a loaded plugin, and isPluginEnabled
 * reads it from there. Both maps are insertion-ordered and keyed by plugin name.
 */
package com.cyvetec.video.player.plugin

import android.widget.FrameLayout
import com.cyvetec.library.base.KKServiceLoader
import com.cyvetec.library.base.inteceptor.Interceptor
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.video.player.plugin.model.PreMovieAdPluginModel
import com.cyvetec.video.player.plugin.model.VideoDanmuPluginModel
import com.cyvetec.video.player.plugin.stateintercept.StateInterceptModel
import com.cyvetec.video.player.present.VideoPlayProgressPresent
import com.cyvetec.video.player.present.VideoPlaySpeedPresent
import com.cyvetec.video.player.present.VideoPlayStatePresent
import java.util.LinkedHashMap

class PluginManager(
    private val videoPlayStatePresent: VideoPlayStatePresent,
    private val videoPlayProgressPresent: VideoPlayProgressPresent,
    private val videoPlaySpeedPresent: VideoPlaySpeedPresent
) : IVideoPlayerPlugin {
    /**
     * 已经加载的插件，key为插件名
     */
    private var loadedPlugins: MutableMap<String, IVideoPlayPlugin?> = LinkedHashMap()

    /**
     * 插件数据模型
     */
    private var pluginModels: MutableMap<String, IPluginModel?> = LinkedHashMap()

    /**
     * 注册插件
     * @param pluginName 插件名
     */
    fun registerPlugin(pluginName: String, model: IPluginModel?) {
        // A null model keeps any model stored earlier under this name, so a later call without a
        // model still sees it in isPluginEnabled.
        model?.let {
            pluginModels[pluginName] = it
        }

        when (pluginName) {
            "video_play_barrage" -> {
                // The barrage plugin loads only when its stored model enables it and no instance
                // is loaded yet, so repeated calls create no duplicates; because the model was
                // stored just above, passing one with displayMode 1 enables it in the same call.
                if (isPluginEnabled(pluginName) && getPlugin(pluginName) == null) {
                    val videoPlayerDanmakuPlugin: IVideoPlayPlugin? = KKServiceLoader.getServiceByClass(IVideoPlayPlugin::class.java, "videoPlayerDanmuPluginImpl")
                    videoPlayerDanmakuPlugin?.run {
                        model?.let {
                            setModel(it)
                        }
                        // Stored in the map before load and listener wiring; if the service lookup
                        // returns null, nothing is stored and the name stays unloaded.
                        loadedPlugins[pluginName] = this
                        this.load()
                        addPluginListeners(this)
                    }
                }
            }
            "pre_movie_ad" -> {
                // Unlike the barrage case, isPluginEnabled is not consulted here; the ad plugin
                // loads whenever none is loaded under this name.
                if (getPlugin(pluginName) == null) {
                    KKServiceLoader.getServiceByClass(IVideoPlayPlugin::class.java, "preMovieAdPluginImpl")?.let {
                        model?.let { data ->
                            it.setModel(data)
                        }
                        loadedPlugins[pluginName] = it
                        it.load()
                        addPluginListeners(it)

                        // An ad plugin that also implements Interceptor joins the state
                        // presenter's interceptor list, cast to the StateInterceptModel type the
                        // list holds; unloadPlugin removes it again.
                        if (it is Interceptor<*>) {
                            @Suppress("UNCHECKED_CAST")
                            videoPlayStatePresent.stateInterceptors.add(it as Interceptor<StateInterceptModel>)
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Registers the plugin on all three presenters; a null plugin is ignored.
     */
    private fun addPluginListeners(plugin: IVideoPlayPlugin?) {
        plugin?.apply {
            videoPlayStatePresent.addPlayStateChangeListener(this)
            videoPlayProgressPresent.addProgressListener(this)
            videoPlaySpeedPresent.addSpeedChangeListener(this)
        }
    }

    /**
     * Mirror of addPluginListeners, detaching from the same three presenters.
     */
    private fun removePluginListeners(plugin: IVideoPlayPlugin?) {
        plugin?.apply {
            videoPlayStatePresent.removePlayStateChangeListener(this)
            videoPlayProgressPresent.removeProgressListener(this)
            videoPlaySpeedPresent.removeSpeedChangeListener(this)
        }
    }

    /**
     * 反注册插件
     */
    override fun unloadPlugin(pluginName: String) {
        // Unknown names do nothing. Listeners are removed before unload so the plugin gets no
        // further callbacks; an entry mapped to null is simply removed.
        if (loadedPlugins.containsKey(pluginName)) {
            val iPlugin = loadedPlugins[pluginName]
            if (iPlugin is IVideoPlayPlugin) {
                removePluginListeners(iPlugin)
            }
            loadedPlugins.remove(pluginName)
            iPlugin?.unload()

            // Interceptor removal follows unload; the log then reports how many state interceptors
            // remain.
            if (iPlugin is Interceptor<*>) {
                @Suppress("UNCHECKED_CAST")
                videoPlayStatePresent.stateInterceptors.remove(iPlugin as Interceptor<StateInterceptModel>)
            }
            LogUtils.debug("unLoad插件后，剩余拦截器数量: " + videoPlayStatePresent.stateInterceptors.size)
        }
    }

    /**
     * 获取插件
     * @param pluginName 插件名
     * @return 已加载的插件，未加载时为null
     */
    fun getPlugin(pluginName: String): IPlugin? {
        // A key mapped to null still yields null here.
        return if (loadedPlugins.containsKey(pluginName)) {
            loadedPlugins[pluginName]
        } else null
    }

    /**
     * 插件是否可用
     */
    fun isPluginEnabled(pluginName: String): Boolean {
        // Only the two known names can be enabled. Example: a VideoDanmuPluginModel with
        // displayMode 2, or a model of another class under that name, gives false, since as?
        // yields null for other types and null == 1 is false.
        return when (pluginName) {
            "video_play_barrage" -> {
                val model = pluginModels[pluginName]
                val danmakuModel = model as? VideoDanmuPluginModel
                //仅当显示模式为1时启用弹幕插件
                danmakuModel?.displayMode == 1
            }
            "pre_movie_ad" -> {
                val model = pluginModels[pluginName]
                val preMovieAdModel = model as? PreMovieAdPluginModel
                // Comparing with true turns a missing model into false.
                preMovieAdModel?.isEnabled == true
            }
            else -> false
        }
    }

    override fun attachPluginView(container: FrameLayout, pluginName: String) {
        val plugin = getPlugin(pluginName)
        // Does nothing when the plugin is not loaded.
        plugin?.attachToContainer(container)
    }

    override fun setPluginModel(videoPluginModel: IPluginModel, pluginName: String) {
        // The model is stored even with no plugin loaded, so a later registerPlugin or
        // isPluginEnabled uses it; a loaded plugin receives it at once.
        pluginModels[pluginName] = videoPluginModel
        getPlugin(pluginName)?.setModel(videoPluginModel)
    }
}
