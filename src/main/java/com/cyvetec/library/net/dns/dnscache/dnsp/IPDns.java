package com.cyvetec.library.net.dns.dnscache.dnsp;

import com.cyvetec.library.net.dns.dnscache.model.HttpDnsPack;

/**
 * A source of IP addresses for a host name.
 */
public interface IPDns {
    /**
     * The addresses of host, or null when it cannot be resolved.
     */
    HttpDnsPack.IP[] resolve(String host);
}
