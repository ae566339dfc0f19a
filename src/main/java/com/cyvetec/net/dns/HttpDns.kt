/*
 * Resolves hostnames from HTTP DNS records held by HttpDNSMgr instead of the system resolver. Each
 * DomainInfo ip string becomes an InetAddress, and entries that fail to convert are logged and
 * skipped.
 */
package com.cyvetec.net.dns

import com.cyvetec.KKMHApp
import com.cyvetec.comic.dns.HttpDNSMgr
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.net.dns.NetDns
import com.cyvetec.library.net.dns.dnscache.DomainInfo
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList

public class HttpDns : NetDns {

    companion object {}

    /**
     * Returns null when the manager has no records for the host, and an empty list when records
     * exist but none convert. The cache-enabled flag is only logged and does not affect the
     * result.
     */
    override fun resolve(hostname: String): List<InetAddress>? {
        val domainsArray: Array<DomainInfo>? = HttpDNSMgr.getInstance(KKMHApp.getInstance()).getDomainInfos(hostname)
        val isDnsEnable = HttpDNSMgr.getInstance(KKMHApp.getInstance()).isDnsCacheEnabled()
        LogUtil.logTagged("HttpDNS", String.format("httpDns enable=%b hostname=%s DomainInfo arrays=%s", isDnsEnable,
            hostname, domainsArray?.contentToString()))
        var ipList: ArrayList<InetAddress>? = null
        if (domainsArray != null) {
            ipList = ArrayList()
            for (domainInfo in domainsArray) {
                try {
                    // getByName on a literal IP string only checks its format and does no network
                    // lookup.
                    val address = InetAddress.getByName(domainInfo.ip)
                    ipList.add(address)
                } catch (e: UnknownHostException) {
                    LogUtil.logVerboseTagged("HttpDNS", "unKnowHostException...")
                }
            }
        }
        LogUtil.logTagged("HttpDNS", "ret ipList = $ipList")
        return ipList
    }
}
