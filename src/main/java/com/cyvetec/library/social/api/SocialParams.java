/*
 * Parameters for a social action: a Context plus a Bundle of string and int values. BundleBuilder
 * fills a separate Bundle under fixed keys, and putAll copies those entries in. getPlatform,
 * getMiniUserName and getQQMiniAppid read the keys "platform", "miniUsername" and "qqminiAppid".
 */
package com.cyvetec.library.social.api;

import android.content.Context;
import android.os.Bundle;

public class SocialParams {
    private Bundle bundle = new Bundle();
    private Context context;

    public SocialParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public int getInt(String key) {
        // Bundle.getInt returns 0 for a missing key, so an absent platform reads as 0.
        return bundle.getInt(key);
    }

    public void putAll(Bundle bundle) {
        // Entries with a key already present replace the old value, so when putAll is called more
        // than once the later Bundle wins.
        this.bundle.putAll(bundle);
    }

    public int getPlatform() {
        return getInt("platform");
    }

    public String getMiniUserName() {
        return getString("miniUsername");
    }

    public String getQQMiniAppid() {
        return getString("qqminiAppid");
    }

    /**
     * No builder method writes "platform". getPlatform returns a non-zero value only if that key
     * arrives in another Bundle passed to putAll.
     */
    public static final class BundleBuilder {

        private final Bundle bundle = new Bundle();

        public BundleBuilder withAppId(String val) {
            this.bundle.putString("appId", val);
            return this;
        }

        public BundleBuilder withAppSecret(String val) {
            this.bundle.putString("appSecret", val);
            return this;
        }

        public BundleBuilder withMiniUsername(String val) {
            this.bundle.putString("miniUsername", val);
            return this;
        }

        public BundleBuilder withQqMiniAppid(String val) {
            this.bundle.putString("qqminiAppid", val);
            return this;
        }

        public BundleBuilder withScope(String val) {
            this.bundle.putString("scope", val);
            return this;
        }

        public BundleBuilder withRedirectUrl(String val) {
            this.bundle.putString("redirectUrl", val);
            return this;
        }

        /**
         * Returns the builder's own Bundle, so further with-calls on the same builder still change
         * a Bundle already handed out.
         */
        public Bundle build() {
            return bundle;
        }
    }
}
