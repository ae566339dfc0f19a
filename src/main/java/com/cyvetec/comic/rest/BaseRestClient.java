/*
 * Base for REST clients that map lookup keys to IDomainConfig entries and read base URLs from
 * them. Subclasses supply the map through getDomainConfigs. resolveServiceUrl requests that map
 * afresh on each lookup, and a key with no entry yields null.
 */
package com.cyvetec.comic.rest;

import com.cyvetec.comic.manager.KKSignManager;
import com.cyvetec.comic.network.IDomainConfig;

import java.util.Map;

public abstract class BaseRestClient {
    protected KKSignManager signManager = KKSignManager.getInstance();

    protected final String resolveBaseUrl(String name, Map<String, IDomainConfig> domainConfigMap) {
        String ret = null;
        IDomainConfig domainConfig = domainConfigMap.get(name);

        if (domainConfig != null) {
            ret = domainConfig.getBaseUrl();
        }

        return ret;
    }

    protected final String resolveServiceUrl(String name) {
        return resolveBaseUrl(name, getDomainConfigs());
    }

    /**
     * Key is the class name, a dot and the suffix, e.g.
     * "com.cyvetec.comic.rest.APIRestClient.WEB_CYVETEC_URL".
     */
    protected static String buildDomainKey(Class<? extends BaseRestClient> restClientClass, String additionalKey) {
        return restClientClass.getName() + "." + additionalKey;
    }


    /**
     * Subclasses override this; the default gives no URL.
     */
    protected String getBaseUrl() {
        return null;
    }

    protected abstract Map<String, IDomainConfig> getDomainConfigs();
}
