package com.cyvetec.library.net.dns.dnscache;

/**
 * One address a host resolved to.
 */
public class DomainInfo {
    public final String host;
    public final String ip;

    public DomainInfo(String host, String ip) {
        this.host = host;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "DomainInfo{host='" + host + "', ip='" + ip + "'}";
    }
}
