/*
 * Decides whether a hybrid page URL may call a protocol, and which permission bits it gets, by
 * checking a cached PermissionConfig snapshot. A checker first runs cheap preliminary rules, then
 * a deep check that merges the policy groups of the best-matching host. If the deep check fails
 * and the cloud-config service exists, it waits for one delayed sync and judges again with the
 * reloaded config. The async variant runs the same synchronous check on a pool thread and delivers
 * the result on the UI thread. The shared configSyncStarted flag ensures the one-time sync
 * callback is registered at most once.
 */
package com.library.hybrid.sdk.permission

import android.net.Uri
import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.FutureTaskCompat
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.base.utils.UriUtils
import com.cyvetec.library.common.cloudconfig.ICloudConfigService
import java.io.File

/**
 * Hybrid 协议权限检查管理器：支持同步/异步检查。在 checkPermissionAsync 中通过回调返回权限结果。
 *
 * 核心设计：
 * - 逐级拦截：预检查（参数校验 / OPEN 协议 / Scheme 校验 / Host 白名单快速放过）→ 深度检查（Host 匹配 + 协议 / 权限校验）。
 * - 预检查或深度检查放行时，注册一次云控同步回调，之后不再重复（见 [syncConfigAfterFirstCheckIfNeeded]）。
 * - 深度检查：按最佳匹配 Host 收集策略组（appId 在该 Host 的 appIds 中时包含 appId 绑定的策略组，另加该 Host 绑定的策略组），
 *   协议命中（含 '*'）且 [IHybridPermission.requestedPermissions] 按位满足即放行；
 *   否则在云控服务可用时等待一次配置同步，再按新配置重新判断。
 */
object PermissionManager {

    /**
     * 权限检查回调：用于异步检查结果。
     */
    fun interface CheckCallback {
        /**
         * Receives the final result produced by checkPermission, including the logged grant or
         * deny.
         */
        fun onResult(result: PermissionCheckResult)
    }

    /**
     * 权限检查器接口：支持同步/异步。
     */
    interface PermissionChecker {
        /**
         * May wait for a cloud-config sync before returning, so callers should avoid running it
         * where blocking matters.
         */
        fun checkPermission(
            url: String?,
            protocol: String?,
            protocolHandler: IHybridPermission,
            appId: String
        ): PermissionCheckResult

        /**
         * 异步检查权限。
         * @param callback 检查结果回调，回调在主线程中执行
         */
        fun checkPermissionAsync(
            url: String?,
            protocol: String?,
            protocolHandler: IHybridPermission,
            appId: String,
            callback: CheckCallback
        )
    }

    /** 是否已触发过云控配置同步，只注册一次云控回调 */
    @Volatile
    private var configSyncStarted: Boolean = false

    /**
     * 首次检查得出放行结论后注册一次云控同步回调，之后不再重复。
     */
    private fun syncConfigAfterFirstCheckIfNeeded() {
        // The flag is set before the service lookup, so later calls return here even when no
        // service is found.
        if (configSyncStarted) return
        configSyncStarted = true
        val cloudConfigService =
            ARouter.getInstance().navigation(ICloudConfigService::class.java)
        // Registering this callback is the only effect; its result is ignored.
        cloudConfigService?.addSyncCallback(SyncConfigAfterFirstCheckIfNeeded())
    }

    /**
     * 云控服务：深度检查未通过时用于等待一次配置同步。
     */
    private val cloudConfigService: ICloudConfigService? =
        ARouter.getInstance().navigation(ICloudConfigService::class.java)

    /**
     * onSyncResult is empty, so this class only serves as the callback registered by
     * syncConfigAfterFirstCheckIfNeeded.
     */
    private class SyncConfigAfterFirstCheckIfNeeded : ICloudConfigService.CloudConfigSyncCallback {
        override fun onSyncResult(success: Boolean) {}
    }

    /**
     * 创建默认权限检查器，基于当前配置。
     */
    fun createPermissionChecker(): PermissionChecker {
        // Each checker keeps its own config snapshot, which is replaced only when a sync callback
        // in doCheckPermission fires.
        return PermissionCheckerImpl(PermissionConfig.getConfig())
    }

    /**
     * 判断 host 是否命中当前配置的 Host 白名单。
     */
    fun isInHostWhiteList(host: String?): Boolean {
        // Null or empty hosts never match, so the pattern list is not consulted.
        if (host.isNullOrEmpty()) {
            return false
        }
        // Returns true as soon as any whitelist pattern matches; firstOrNull stops at the first
        // hit.
        return PermissionConfig.getConfig().getHostWhiteList().firstOrNull {
            UriUtils.matchesDomainPattern(it, host)
        }.orEmpty().isNotEmpty()
    }

    /**
     * 合并权限检查：
     *
     * - [perms] 为本地生效权限位掩码，最低位为 1 时直接放行。
     * - [requestPerms] 为业务声明的需求；需按位全部满足才返回 true。
     */
    fun hasRequiredPermissions(perms: Int, requestPerms: Int): Boolean {
        // Bit 0 acts as a grant-all flag, which is why every allow-all path in the checker returns
        // grantedPermissions 1.
        if ((perms and 1) == 1) {
            return true
        }
        // For example, perms 6 with request 4 gives 6 and 4 = 4, so true; request 12 gives 4, not
        // 12, so false; request 0 always passes.
        return (perms and requestPerms) == requestPerms
    }

    /**
     * 权限检查实现：支持同步/异步。
     */
    class PermissionCheckerImpl(
        private var config: PermissionConfig.ConfigModel
    ) : PermissionChecker {

        override fun checkPermission(
            url: String?,
            protocol: String?,
            protocolHandler: IHybridPermission,
            appId: String
        ): PermissionCheckResult {
            // All results pass through this wrapper so that every decision is logged, including
            // async ones.
            val permissionCheckResult = doCheckPermission(url, protocol, protocolHandler, appId)
            LogUtils.info(
                "HybridPermissionManager",
                "permission ${
                    if (permissionCheckResult.protocolAllowed) "granted" else "denied"
                } for $protocol in $url, grantedPerms: ${permissionCheckResult.grantedPermissions}"
            )
            return permissionCheckResult
        }

        private fun doCheckPermission(
            url: String?,
            protocol: String?,
            protocolHandler: IHybridPermission,
            appId: String
        ): PermissionCheckResult {
            //未启动权限鉴权，全部放行
            if (!config.isEnabled()) {
                LogUtils.info(
                    "HybridPermissionManager",
                    "Permission check is not enabled, allow all hybrid access!"
                )
                // With checking disabled, bit 0 is granted, so hasRequiredPermissions passes any
                // request.
                return PermissionCheckResult(protocolAllowed = true, grantedPermissions = 1)
            }
            // ① 预检查：快速放行 / 必然拒绝
            val preliminary = checkPreliminary(url, protocol, protocolHandler)
            // A non-null result is final, and both allow and deny paths trigger the one-time sync
            // registration.
            if (preliminary != null) {
                syncConfigAfterFirstCheckIfNeeded()
                return preliminary
            }

            // ② 深度检查：按策略组校验协议与权限位
            val host = UriUtils.getHost(url)
            val (grantedProtocols, grantedPerms) = collectGrantedProtocols(host, appId)
            // The !! holds because checkPreliminary returns a deny result for a null or empty
            // protocol before this point.
            if (isProtocolGranted(
                    protocol!!,
                    grantedProtocols
                ) && hasRequiredPermissions(grantedPerms, protocolHandler.requestedPermissions())
            ) {
                syncConfigAfterFirstCheckIfNeeded()
                return PermissionCheckResult(true, grantedPerms)
            }

            //云控服务不可用，不走云控同步
            if (cloudConfigService == null) {
                // Without a service there is no sync to wait for, so a failed deep check is a
                // plain deny.
                return PermissionCheckResult(false, 0)
            }
            // Set here so a later allow path does not also register the one-time callback.
            configSyncStarted = true
            val futureTask = FutureTaskCompat<Boolean>()
            cloudConfigService.addSyncCallbackWithDelay(object :
                ICloudConfigService.CloudConfigSyncCallback {
                override fun onSyncResult(success: Boolean) {
                    // Replaces this checker's snapshot, so the re-collection below reads the
                    // synced groups.
                    this@PermissionCheckerImpl.config = PermissionConfig.getConfig()
                    futureTask.set(success)
                }
            }, 2000L)

            //本地达不到鉴权要求，等待同步结果
            val syncResult = futureTask.get()
            // A failed sync goes straight to a deny with no retry.
            if (syncResult) {
                PermissionConfig.reset()
                //重新执行collect，获取权限
                val (grantedProtocols2, grantedPerms2) = collectGrantedProtocols(host, appId)
                return if (isProtocolGranted(
                        protocol,
                        grantedProtocols2
                    ) && hasRequiredPermissions(grantedPerms2, protocolHandler.requestedPermissions())
                ) {
                    PermissionCheckResult(true, grantedPerms2)
                } else {
                    PermissionCheckResult(
                        protocolAllowed = false,
                        grantedPermissions = 0
                    )
                }
            }
            return PermissionCheckResult(
                protocolAllowed = false,
                grantedPermissions = 0
            )
        }

        /**
         * The callback always runs on the UI thread, even when the result came from the
         * preliminary check.
         */
        override fun checkPermissionAsync(
            url: String?,
            protocol: String?,
            protocolHandler: IHybridPermission,
            appId: String,
            callback: CheckCallback
        ) {
            // 异步检查：在后台线程执行同步检查，然后在主线程回调结果
            ThreadPoolUtils.execute(Runnable {
                val result = checkPermission(url, protocol, protocolHandler, appId)
                ThreadPoolUtils.runOnUiThread(Runnable {
                    callback.onResult(result)
                })
            })
        }

        /**
         * 初步校验：快速放行 / 必然拒绝，不做配置同步。
         * - 返回非 null：已给出最终结果，调用方可直接返回。
         * - 返回 null：未在预检查中做出结论，需进入深度检查。
         */
        fun checkPreliminary(
            url: String?,
            protocol: String?,
            handler: IHybridPermission
        ): PermissionCheckResult? {
            // Missing input is denied before any config lookup.
            if (url.isNullOrEmpty() || protocol.isNullOrEmpty()) {
                return PermissionCheckResult(protocolAllowed = false, grantedPermissions = 0)
            }
            // OPEN-level handlers skip all host and scheme rules.
            if (handler.permissionLevel() == PermissionLevel.OPEN) {
                return PermissionCheckResult(protocolAllowed = true, grantedPermissions = 1)
            }
            // IP hosts are allowed only while logging is enabled.
            if (LogUtils.isEnabled && UriUtils.isIpHost(url)) {
                return PermissionCheckResult(protocolAllowed = true, grantedPermissions = 1)
            }
            val targetHost = UriUtils.getHost(url)
            // A rejected scheme ends the check before the whitelist can allow it.
            if (!isSchemeAllowed(url)) {
                return PermissionCheckResult(false, 0)
            }
            // A whitelisted host gets the grant-all bit instead of group-derived permissions.
            if (config.getHostWhiteList().firstOrNull {
                    UriUtils.matchesDomainPattern(
                        it,
                        targetHost
                    )
                }.orEmpty().isNotEmpty()
            ) {
                return PermissionCheckResult(protocolAllowed = true, grantedPermissions = 1)
            }
            // 走深度检查
            return null
        }

        /**
         * Only file URLs are restricted; https and every other scheme return true.
         */
        fun isSchemeAllowed(url: String): Boolean {
            val scheme = UriUtils.getScheme(url)
            if (scheme == "https") {
                // https 放行
                return true
            }
            if (scheme == "file") {
                val filesDir = Global.getContext().filesDir
                // file 协议：校验路径在应用数据目录内
                val sandboxDir = filesDir.parentFile ?: return false
                // Canonicalising resolves ".." segments and symlinks before the path prefix
                // comparison.
                return File(Uri.parse(url).path).canonicalPath
                    .startsWith(sandboxDir.canonicalPath)
            }
            // 其他 scheme 放行
            return true
        }

        /**
         * 收集所有匹配策略组：合并后的协议集合与合并后的 {@link PermissionConfig.GroupConfigItem#perms} 位掩码。
         * 默认（无策略匹配）时协议为空、perms 为 0。
         */
        fun collectGrantedProtocols(host: String, appId: String): Pair<Set<String>, Int> {
            // A linked set keeps the protocols from the first group in their original order and
            // drops duplicates.
            val merged = linkedSetOf<String>()
            var permsOr = 0
            for (g in findGroupConfigs(host, appId)) {
                g.getProtocols()?.let { merged.addAll(it) }
                // Masks are OR-ed, so groups with perms 2 and 4 give 6; with no groups the result
                // is an empty set and 0.
                permsOr = permsOr or g.getPerms()
            }
            return merged to permsOr
        }

        /**
         * 匹配当前请求 host 对应的策略组：
         * appId 在该 host 的 appIds 中时加入 appId 绑定的策略组，再加入该 host 绑定的策略组。
         */
        fun findGroupConfigs(
            targetHost: String, appId: String
        ): List<PermissionConfig.GroupConfigItem> {
            val groups = mutableListOf<PermissionConfig.GroupConfigItem>()
            val grantedConfigs = config.getHostConfigs()
            // Only the single best host contributes groups; other matching patterns are ignored.
            val bestHost = findBestMatchingHost(targetHost, grantedConfigs.keys)
            if (bestHost.isEmpty()) {
                return groups
            }
            // bestHost is one of the map's keys, so this lookup finds an entry.
            val hostConfig = grantedConfigs[bestHost]!!
            val appIds = hostConfig.getAppIds()
            // appId-bound groups are added only when the host lists that appId, and they come
            // before the host's own groups.
            if (appIds != null && appIds.contains(appId)) {
                config.getAppIdList(appId).forEach { groupId ->
                    config.getGroupConfig(groupId)?.let { groups.add(it) }
                }
            }

            hostConfig.getGroupIds()?.let { groupIds ->
                groupIds.forEach { groupId ->
                    config.getGroupConfig(groupId)?.let { groups.add(it) }
                }
            }
            return groups
        }

        /**
         * 判断协议是否已在 grantedProtocols 中（含通配 `*`）。
         */
        fun isProtocolGranted(targetProtocol: String, grantedProtocols: Set<String>): Boolean {
            // A "*" entry grants every protocol.
            return grantedProtocols.firstOrNull { it == "*" || it == targetProtocol }.orEmpty().isNotEmpty()
        }

        /**
         * 在 [candidates] 中查找命中 [targetHost] 的项：
         * 优先返回首个与 [targetHost] 完全相等的项；否则在 [UriUtils.matchesDomainPattern]
         * 命中的候选中取字面长度最长的一个，均未命中时返回空字符串。
         */
        fun findBestMatchingHost(targetHost: String, candidates: Set<String>): String {
            var bestHost = ""
            for (uniqueId in candidates) {
                // An exact match returns at once, even if a longer pattern was seen earlier.
                if (uniqueId == targetHost) {
                    return uniqueId
                }
                // Strict > keeps the first of several equally long matches, so ties depend on the
                // set's iteration order.
                if (UriUtils.matchesDomainPattern(uniqueId, targetHost) && uniqueId.length > bestHost.length) {
                    bestHost = uniqueId
                }
            }
            return bestHost
        }
    }
}
