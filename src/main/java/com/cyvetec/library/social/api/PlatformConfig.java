/*
 * Holds defaultScopes, one comma-separated string of permission scopes built with
 * SocialUtils.join. Each piece carries its own trailing comma because join adds no separator.
 */
package com.cyvetec.library.social.api;

public interface PlatformConfig {
    String defaultScopes = SocialUtils.join(
            "email,",
            "direct_messages_read,",
            "direct_messages_write,",
            "friendships_groups_read,",
            "friendships_groups_write,",
            "statuses_to_me_read,",
            "follow_app_official_microblog,",
            "invitation_write");
}
