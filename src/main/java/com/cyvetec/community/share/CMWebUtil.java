/*
 * Builds share-page URLs of the form base + "social/social-fe" + path + query + "&timestamp=" +
 * current millis. It packages them with a title and flags in a Builder, which passes itself to a
 * social service for sharing. The long overload takes its base from SocialConfigFetcher, and the
 * other overloads take it from the network environment service through getBaseUrl.
 */
package com.cyvetec.community.share;

import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService;
import com.cyvetec.community.authority.SocialConfigFetcher;
import com.cyvetec.library.common.netenvironment.INetEnvironmentService;

public class CMWebUtil {

    /**
     * 拼装分享需要的URL
     */
    public static String buildUrl(DistinctUrl url, long postId) {
        StringBuilder sb = new StringBuilder();
        // The timestamp is read on each call, so two calls for the same post give different URLs.
        sb.append(SocialConfigFetcher.INSTANCE.getBaseUrl())
                .append("social/social-fe")
                .append(url.getUrl())
                .append(postId)
                .append("&timestamp=")
                .append(System.currentTimeMillis());
        return sb.toString();
    }

    public static String getBaseUrl() {
        INetEnvironmentService netEnvironmentService = ARouter.getInstance().navigation(INetEnvironmentService.class);
        // If no INetEnvironmentService is registered, the base is empty and the built URL starts
        // directly with the path.
        if (netEnvironmentService != null)
            return netEnvironmentService.getWebBaseUrl();
        return "";
    }

    /**
     * 拼装分享需要的URL, 带上参数
     */
    public static String buildUrl(DistinctUrl url, String param) {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl())
                .append("social/social-fe")
                .append(url.getUrl())
                .append(param)
                .append("&timestamp=")
                .append(System.currentTimeMillis());
        return sb.toString();
    }

    public static String buildUrl(DistinctUrl url, String... args) {

        // -1 stands for a null array, so the check below rejects null, empty and odd-length
        // arguments alike; args must be key, value pairs.
        int length = args != null ? args.length : -1;


        if (length == -1 || length == 0 || length % 2 != 0) {
            throw new IllegalStateException("IllegalStateException in args");
        }

        // These start two below the first key and value, so the first pass reads args[0] and
        // args[1].
        int j = -2;
        int k = -1;
        StringBuilder postfix = new StringBuilder();
        postfix.append("?");
        // Example: ("a","1","b","2") gives "?a=1&b=2", and "&timestamp=..." follows.
        while (length > 0) {
            j += 2;
            k += 2;
            postfix.append(args[j]).append("=").append(args[k]);
            length -= 2;
            if (length > 0) {
                postfix.append("&");
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl())
                .append("social/social-fe")
                .append(url.getUrl())
                .append(postfix.toString())
                .append("&timestamp=")
                .append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * share() hands these public fields to the service; title and description default to empty,
     * and the boolean flags default to false.
     */
    public static class Builder {
        public Context context;
        public String url;
        public String title = "";
        public String description = "";
        public boolean requireLogin;
        public boolean transparent;
        public boolean forceOpen;
        public boolean intercepted;

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        /**
         * A String argument selects the single-String buildUrl overload, so postId is appended as
         * is, with no pair parsing.
         */
        public Builder withUrl(DistinctUrl url, String postId) {
            this.url = buildUrl(url, postId);
            return this;
        }

        public Builder withUrl(DistinctUrl url, String... args) {
            this.url = buildUrl(url, args);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setForceOpen() {
            this.forceOpen = true;
            return this;
        }

        public Builder requireLogin(){
            this.requireLogin = true;
            return this;
        }

        public void share() {
            IKKBizSocialService service = ARouter.getInstance().navigation(IKKBizSocialService.class);
            if (service != null) {
                // When no IKKBizSocialService is found, the call does nothing.
                service.openWebShare(Builder.this);
            }
        }

    }
}
