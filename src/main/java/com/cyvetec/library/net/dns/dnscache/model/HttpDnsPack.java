/*
 * Holds one domain's DNS lookup result as plain public fields: the domain, device address and
 * carrier strings, plus a list of per-resolver providers, each with its raw response and parsed IP
 * entries. Each level renders itself with org.json's JSONStringer. Nested arrays are assembled by
 * hand as strings and then written as string values, so they appear in the output as quoted,
 * escaped text rather than real JSON arrays. A JSONException at any level yields "{}".
 */
package com.cyvetec.library.net.dns.dnscache.model;

import com.cyvetec.library.net.dns.dnscache.dnsp.IPDns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class HttpDnsPack {
    /**
     * One resolved address; ttl is kept as text, and priority defaults to 0 when unset.
     */
    public static class IP {
        public String ip = "";
        public String ttl = "";
        public int priority = 0;

        @Override
        public String toString() {
            return "IP{" +
                    "ip='" + ip + '\'' +
                    ", ttl='" + ttl + '\'' +
                    ", priority=" + priority +
                    '}';
        }

        public String toJson() {
            JSONStringer json = new JSONStringer();
            try {
                json.object();
                json.key("ip").value(ip);
                json.key("ttl").value(ttl);
                json.key("priority").value(priority);
                json.endObject();
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only when the writer throws, so callers always get some JSON object text.
            return "{}";
        }
    }

    public static class IPProvider {
        public IPDns dns;
        public String rawResult;
        public IP[] ips;

        /**
         * rawResult and ips stay null until assigned; toJson tolerates a null ips array.
         */
        public IPProvider(IPDns dns) {
            this.dns = dns;
        }

        @Override
        public String toString() {
            return "IPProvider{" +
                    "dns=" + dns +
                    ", rawResult='" + rawResult + '\'' +
                    "ips=" + Arrays.toString(ips) +
                    '}';
        }

        public String toJson() {
            JSONStringer json = new JSONStringer();
            try {
                json.object();
                json.key("rawResult").value(rawResult);
                json.key("dns").value(dns);
                StringBuilder ipJson = new StringBuilder();
                ipJson.append("[");
                if (ips != null) {
                    for (IP ip : ips) {
                        ipJson.append(ip.toJson() + ",");
                    }
                }
                // Each entry was appended with a trailing comma, so the last one is dropped: two
                // entries give "[{..},{..}]", and none gives "[]".
                if (ipJson.toString().endsWith(",")) {
                    ipJson.deleteCharAt(ipJson.length() - 1);
                }
                ipJson.append("]");
                // Passing the built array as a String makes it a quoted value, e.g.
                // "ipArray":"[{\"ip\":...}]", so readers must parse it a second time.
                json.key("ipArray").value(ipJson.toString());
                json.endObject();
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "{}";
        }
    }

    /**
     * These start as empty strings rather than null.
     */
    public String domain = "";
    public String device_ip = "";
    public String device_sp = "";
    public List<IPProvider> ip_providers = new ArrayList<>();
    public String localhostSp = "";

    /**
     * Returns the first provider registered for the given resolver, or null when none is.
     */
    public IPProvider getProvider(IPDns dns) {
        for (IPProvider provider : ip_providers) {
            // Reference comparison: only the same IPDns instance matches, not a merely equal one.
            if (provider.dns == dns) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "HttpDnsPack{" +
                "domain='" + domain + '\'' +
                ", device_ip='" + device_ip + '\'' +
                ", device_sp='" + device_sp + '\'' +
                ", ip_providers=" + ip_providers +
                ", localhostSp='" + localhostSp + '\'' +
                '}';
    }

    public String toJson() {
        JSONStringer json = new JSONStringer();
        try {
            StringBuilder providerJson = new StringBuilder();
            providerJson.append("[");
            if (ip_providers.size() > 0) {
                for (IPProvider provider : ip_providers) {
                    providerJson.append(provider.toJson());
                    providerJson.append(",");
                }
            }
            // Same trailing-comma trim as for the IP list; an empty provider list becomes "[]".
            if (providerJson.toString().endsWith(",")) {
                providerJson.deleteCharAt(providerJson.length() - 1);
            }
            providerJson.append("]");
            // ip_providers goes in as one escaped string, so each provider's own ipArray ends up
            // escaped twice in the final text.
            json.object()
                    .key("domain").value(domain)
                    .key("device_ip").value(device_ip)
                    .key("device_sp").value(device_sp)
                    .key("localhostSp").value(localhostSp)
                    .key("ip_providers").value(providerJson.toString())
                    .endObject();
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "{}";
    }
}
