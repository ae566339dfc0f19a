/*
 * Decides whether a float window request may be shown, using groups read from route classes at
 * startup and the windows already shown in each FloatWindowPosManager. Managers are keyed by the
 * annotation's groupTag, and requests look one up by biz. show runs its checks in order: master
 * windows, then shown windows that list the request as a slave, then priority among windows with
 * the same distinctId. showRequest dismisses the request's slaves, records the request and calls
 * onShown. dismiss notifies the callback and then removes the request from its manager.
 */
package com.cyvetec.library.businessbase.floatwindow

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.annotation.ad.FloatWindowGroup
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason.DISMISS_BY_HIGHEST_FLOAT_WINDOW
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason.DISMISS_BY_SLAVE
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason.DISMISS_BY_USER
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason.FAIL_BY_GROUP
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason.FAIL_BY_MASTER
import java.util.concurrent.ConcurrentHashMap

/**
 * 浮窗的展示管理
 */
object FloatWindowManager {

    private val posManagers =
        ConcurrentHashMap<String, FloatWindowPosManager>()

    init {
        // Every route class in the kk_float_window group that carries FloatWindowGroup is added to
        // the manager for its groupTag; classes without the annotation are skipped.
        ARouter.getInstance().getRouteClasses("kk_float_window")
            .forEach {

                val t = it.value
                val annotation = t.getAnnotation(
                    FloatWindowGroup::class.java
                ) ?: return@forEach
                val posManager = getPosManager(annotation)

                // With no pageNames, groupName is added to the single pageName group; otherwise it
                // is added to each listed page.
                if (annotation.pageNames.isEmpty()) {
                    posManager.getOrCreateGroup(annotation.pageName)
                        .add(annotation.groupName)
                    LogUtils.debug("FloatWindowManager", "解析中，添加对应的 ${annotation.groupName} 到指定分组：${annotation.pageName}")
                } else {
                    val groupSize = annotation.pageNames.size
                    val prioritiesSize = annotation.resIds.size
                    // pageNames and resIds must have equal sizes; a mismatch throws while this
                    // object initializes, so its first use fails.
                    if (groupSize != prioritiesSize) {
                        throw IllegalArgumentException("参数异常～，groupSize: $groupSize, prioritiesSize: $prioritiesSize")
                    }
                    annotation.pageNames.forEach {
                        posManager.getOrCreateGroup(it)
                            .add(annotation.groupName)
                        LogUtils.debug("FloatWindowManager", "解析中，添加对应的 ${annotation.groupName} 到指定分组：$it")
                    }
                }
            }
    }

    /**
     * Synchronized so that two callers cannot create separate managers for the same tag.
     */
    @Synchronized
    private fun getPosManager(costTag: FloatWindowGroup): FloatWindowPosManager {
        val tag = costTag.groupTag
        var manager = posManagers[tag]
        if (manager == null) {
            manager = FloatWindowPosManager()
            posManagers[tag] = manager
        }
        return manager
    }


    /**
     * 尝试展示浮窗
     */
    @JvmStatic
    fun show(request: FloatWindowRequest) {
        LogUtils.debug("FloatWindowManager", "尝试展示floatWindow: ${request.describe()}")
        // biz must match a groupTag found at startup; an unknown biz is reported, and the request
        // gets no callback.
        val posManager = posManagers[request.biz]
        if (posManager == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("不存在这个biz: ${request.biz}"))
            return
        }
        // 自己是否被优先级较高的元素所限制
        val masterList = request.masterList
        if (!masterList.isNullOrEmpty()) {
            LogUtils.debug("FloatWindowManager", "存在高优先级弹窗～ ${GsonUtil.toPrettyJson(masterList)}")
            // Each shown window with the master's distinctId triggers onFailed(FAIL_BY_MASTER) on
            // this request.
            masterList.forEach { master ->
                posManager.getWindowsByDistinctId(master).forEach {
                    LogUtils.debug("FloatWindowManager", "遍历高优先级弹窗～ it : $master")
                    if (it.distinctId == master) {
                        LogUtils.debug("FloatWindowManager", "命中高优先级，不显示当前弹窗，未显示弹窗类型：${request.describe()}")
                        request.callback?.onFailed(FAIL_BY_MASTER)
                    }
                }
            }
        }

        // 已经展示的元素是否与当前元素存在slave关系
        posManager.getAllShownWindows().forEach {
            if (it.slaveList.contains(request.distinctId)) {
                LogUtils.debug("FloatWindowManager", "存在展示的节点: ${it.describe()}, slave节点是当前:${request.distinctId}, 不进行展示")
                return
            }
        }
        // 获取当前优先级的显示情况
        val posWindows = posManager.getWindowsByDistinctId(request.distinctId)
        if (CollectionUtils.isEmpty(posWindows)) {
            LogUtils.debug("FloatWindowManager", "没有同组元素展示，直接展示这个window～${request.describe()}")
            showRequest(posManager, request)
            return
        }
        // 同组中是否存在优先级更高的元素
        val canShow = posWindows.none { item -> item.priority > request.priority }
        if (canShow) {
            LogUtils.debug("FloatWindowManager", "不存在同组高优先级元素展示，可以展示")
            // 隐藏优先级低的，保留优先级高的
            posWindows.forEach { window ->
                LogUtils.debug("FloatWindowManager", "当前弹窗展示，隐藏${request.describe()}")
                // Only lower-priority windows get DISMISS_BY_HIGHEST_FLOAT_WINDOW, and equal ones
                // stay; only their callbacks are told here.
                if (window.priority < request.priority) {
                    window.callback?.onDismissed(DISMISS_BY_HIGHEST_FLOAT_WINDOW)
                }
            }
            showRequest(posManager, request)
        } else {
            LogUtils.debug("FloatWindowManager", "同组高优先级元素展示，不可以展示： ${GsonUtil.toPrettyJson(posWindows)}")
            request.callback?.onFailed(FAIL_BY_GROUP)
        }
    }

    /**
     * 后续的显示逻辑
     */
    private fun showRequest(
        posManager: FloatWindowPosManager,
        request: FloatWindowRequest
    ) {
        // 自己影响了哪些节点
        val slaveList = request.slaveList
        // Slaves are told of their dismissal before the request is recorded and reported as shown.
        if (!slaveList.isNullOrEmpty()) {
            LogUtils.debug("FloatWindowManager", "存在低优先级弹窗～ ${GsonUtil.toPrettyJson(slaveList)}")
            slaveList.forEach { slave ->
                posManager.getWindowsByDistinctId(slave).forEach {
                    if (it.distinctId == slave) {
                        LogUtils.debug("FloatWindowManager", "存在需隐藏的低优先级弹窗～ $slave")
                        it.callback?.onDismissed(DISMISS_BY_SLAVE)
                    }
                }
            }
        }

        posManager.showWindow(request)
        request.callback?.onShown()
    }

    /**
     * The callback is told before the manager drops the window, and an unknown biz is only
     * reported.
     */
    @JvmStatic
    fun dismiss(request: FloatWindowRequest) {
        val posManager = posManagers[request.biz]
        if (posManager == null) {
            ErrorReporter.getInstance().handle(IllegalArgumentException("不存在这个biz: ${request.biz}"))
            return
        }

        LogUtils.debug("FloatWindowManager", "尝试关闭 ${request.describe()}")
        request.callback?.onDismissed(DISMISS_BY_USER)
        posManager.dismissWindow(request)
    }
}
