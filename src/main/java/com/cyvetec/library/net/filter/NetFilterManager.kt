package com.cyvetec.library.net.filter

import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.net.interceptor.INetFilter

internal object NetFilterManager {
    /**
     * The blacklist is checked first, so a path on both lists is filtered. With the whitelist
     * enabled but empty, every path is filtered.
     */
    fun shouldFilter(path: String, netFilter: INetFilter): Boolean {
        val netFilterConfig = netFilter.getFilterConfig()
        if (netFilterConfig != null) {
            if (netFilterConfig.blackListEnabled && matchesBlackList(path, netFilterConfig)) {
                return true
            }
            if (netFilterConfig.whiteListEnabled && !matchesWhiteList(path, netFilterConfig)) {
                return true
            }
        }
        return false
    }

    private fun matchesWhiteList(path: String, netFilterConfig: NetFilterConfigBuilder): Boolean {
        if (!CollectionUtils.isEmpty(netFilterConfig.whiteList)) {
            for (regex in netFilterConfig.whiteList!!) {
                if (matchesRegex(path, regex)) {
                    return true
                }
            }
        }
        return false
    }

    private fun matchesBlackList(path: String, netFilterConfig: NetFilterConfigBuilder): Boolean {
        if (!CollectionUtils.isEmpty(netFilterConfig.blackList)) {
            for (regex in netFilterConfig.blackList!!) {
                if (matchesRegex(path, regex)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The path becomes the regex and each list entry is searched for it, so a base URL entry
     * matches its host. Any exception, such as a path that is not a valid regex, counts as no
     * match.
     */
    private fun matchesRegex(path: String, regex: String): Boolean {
        return try {
            regex.contains(path.toRegex())
        } catch (e: Exception) {
            false
        }

    }
}
