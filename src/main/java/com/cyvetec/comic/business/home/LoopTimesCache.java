/*
 * Groups six LoopTimes records and persists them together as one JSON string in preferences. save
 * serializes the whole object with GsonUtil and stores the text. load reads it back and returns a
 * fresh instance with six empty records whenever the stored text is empty, unparseable or yields
 * null. Each getter replaces a null field with a new record, so callers never receive null even
 * after a setter or deserialization left a field null.
 */
package com.cyvetec.comic.business.home;

import android.text.TextUtils;

import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.storage.kv.PreferencesStorageUtil;

public class LoopTimesCache {
    private LoopTimes home;
    private LoopTimes discovery;
    private LoopTimes feed;
    private LoopTimes profile;
    private LoopTimes mine;
    private LoopTimes navigation;

    public LoopTimesCache() {
        setHome(new LoopTimes());
        setDiscovery(new LoopTimes());
        setFeed(new LoopTimes());
        setProfile(new LoopTimes());
        setMine(new LoopTimes());
        setNavigation(new LoopTimes());
    }

    /**
     * Creates the record on first use and stores it, so later calls return the same object.
     */
    public LoopTimes getHome() {
        if (home == null) {
            home = new LoopTimes();
        }
        return home;
    }

    public void setHome(LoopTimes home) {
        this.home = home;
    }

    public LoopTimes getDiscovery() {
        if (discovery == null) {
            discovery = new LoopTimes();
        }
        return discovery;
    }

    public void setDiscovery(LoopTimes discovery) {
        this.discovery = discovery;
    }

    public LoopTimes getFeed() {
        if (feed == null) {
            feed = new LoopTimes();
        }
        return feed;
    }

    public void setFeed(LoopTimes feed) {
        this.feed = feed;
    }

    public LoopTimes getProfile() {
        if (profile == null) {
            profile = new LoopTimes();
        }
        return profile;
    }

    public void setProfile(LoopTimes profile) {
        this.profile = profile;
    }

    public LoopTimes getMine() {
        if (mine == null) {
            mine = new LoopTimes();
        }
        return mine;
    }

    public void setMine(LoopTimes mine) {
        this.mine = mine;
    }

    public LoopTimes getNavigation() {
        if (navigation == null) {
            navigation = new LoopTimes();
        }
        return navigation;
    }

    public void setNavigation(LoopTimes navigation) {
        this.navigation = navigation;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("home: ").append(home);
        sb.append(", discovery: ").append(discovery);
        sb.append(", feed: ").append(feed);
        sb.append(", profile: ").append(profile);
        sb.append(", navigation: ").append(navigation);
        sb.append('}');
        return sb.toString();
    }

    public void save() {
        // Starts empty so that a failed or null serialization still overwrites the stored text
        // with an empty string, which load treats as no cache.
        String homeNavigationInfo = "";

        try {
            final String prettyJson = GsonUtil.toPrettyJsonLegacy(this);
            if (prettyJson != null) {
                homeNavigationInfo = prettyJson;
            }
        } catch (Exception e) {

        } finally {
            // Runs on success and on failure, so the preference is written on every save.
            PreferencesStorageUtil.setHomeNavigationIconLoopedInfo(homeNavigationInfo);
        }

    }

    /**
     * Any Throwable during parsing, including errors, yields a fresh instance instead of
     * propagating.
     */
    public static LoopTimesCache load() {
        final String cacheInfo = PreferencesStorageUtil.getHomeNavigationIconLoopedInfo();
        if (TextUtils.isEmpty(cacheInfo)) {
            return new LoopTimesCache();
        }

        LoopTimesCache fromJsonLegacy = null;
        try {
            fromJsonLegacy = GsonUtil.fromJsonLegacy(cacheInfo, LoopTimesCache.class);
            if (fromJsonLegacy == null) {
                return new LoopTimesCache();
            }
        } catch (Throwable ex) {
            return new LoopTimesCache();

        }
        return fromJsonLegacy;
    }
}
