package com.cyvetec.library.net.dns

import java.net.InetAddress

/**
 * 项目中的dns统一接口
 */
interface NetDns {

    /**
     * 将一个域名[hostname]解析为IP列表
     */
    fun resolve(hostname: String): List<InetAddress?>?
}
