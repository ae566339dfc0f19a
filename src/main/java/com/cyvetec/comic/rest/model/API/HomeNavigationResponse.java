/*
 * Holds the home navigation config: color values, a time window, an out-of-date flag, a version,
 * per-tab icon settings in Configs and an encoded data_secret payload. isDifference decides
 * whether this config must be treated as changed compared with another one. getResource decodes
 * dataSecret into a HomeNavigationResource through SyncResourceUtils on every call. IconConfig
 * turns its raw loop and click numbers into boolean checks.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.HomeNavigationResource;
import com.cyvetec.library.base.utils.SyncResourceUtils;
import com.cyvetec.library.net.model.BaseModel;

import java.util.Arrays;

public class HomeNavigationResponse extends BaseModel {
    /**
     * Kept encoded; only getResource reads it, and toString leaves it out.
     */
    @SerializedName("data_secret")
    private String dataSecret;
    /**
     * An array rather than a single string; toString prints it with Arrays.toString.
     */
    @SerializedName("color_value")
    private String[] colorValue;
    @SerializedName("normal_color_value")
    private String normalColorValue;
    @SerializedName("selected_color_value")
    private String selectedColorValue;

    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("out_of_date")
    private boolean outOfDate;

    @SerializedName("configs")
    private Configs configs;
    private int version;

    public String getDataSecret() {
        return dataSecret;
    }

    public void setDataSecret(String dataSecret) {
        this.dataSecret = dataSecret;
    }

    public String[] getColorValue() {
        return colorValue;
    }

    public void setColorValue(String[] colorValue) {
        this.colorValue = colorValue;
    }

    public String getNormalColorValue() {
        return normalColorValue;
    }

    public void setNormalColorValue(String normalColorValue) {
        this.normalColorValue = normalColorValue;
    }

    public String getSelectedColorValue() {
        return selectedColorValue;
    }

    public void setSelectedColorValue(String selectedColorValue) {
        this.selectedColorValue = selectedColorValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(boolean outOfDate) {
        this.outOfDate = outOfDate;
    }

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns true when the other config is null, when the versions differ, or when this config is
     * flagged out of date. The other config's own outOfDate flag, the colors and the times are not
     * compared. For example, version 3 against version 3 with outOfDate false gives false, and the
     * same versions with outOfDate true give true.
     */
    public boolean isDifference(HomeNavigationResponse response) {
        if (response == null) {
            return true;
        }
        if (response.version != version) {
            return true;
        }
        if (outOfDate) {//过期的配置信息
            return true;
        }
        return false;
    }

    /**
     * Decodes again on every call, and nothing is cached, so callers that need the resource more
     * than once should keep the result.
     */
    public HomeNavigationResource getResource() {
        return SyncResourceUtils.decodeSecretData(dataSecret, HomeNavigationResource.class);
    }

    @Override
    public String toString() {
        // Prints every field except dataSecret.
        StringBuilder builder = new StringBuilder(148);
        builder.append('{');
        builder.append("colorValue=");
        builder.append(Arrays.toString(this.colorValue));
        builder.append(", ");
        builder.append("normalColorValue='");
        builder.append(this.normalColorValue);
        builder.append("', ");
        builder.append("selectedColorValue='");
        builder.append(this.selectedColorValue);
        builder.append("', ");
        builder.append("startTime=");
        builder.append(this.startTime);
        builder.append(", ");
        builder.append("endTime=");
        builder.append(this.endTime);
        builder.append(", ");
        builder.append("outOfDate=");
        builder.append(this.outOfDate);
        builder.append(", ");
        builder.append("configs=");
        builder.append(this.configs);
        builder.append(", ");
        builder.append("version=");
        builder.append(this.version);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Turns the raw loop and click numbers of one navigation icon into boolean checks. All three
     * ints default to 0 when their keys are missing.
     */
    public static class IconConfig {
        /**
         * 无限循环(不同PV)
         */
        public static final int LOOP_COUNT_UNLIMITED = -1;
        /**
         * 无限循环(不同PV)
         */
        private static final int LOOP_CYCLE_UNLIMITED = 0;
        /**
         * 每次首次启动循环(不同PV)
         */
        private static final int LOOP_CYCLE_BY_LAUNCH = 1;
        /**
         * 每天首次启动循环(不同PV)
         */
        private static final int LOOP_CYCLE_BY_DAY = 2;

        /**
         * 循环次数限制
         * -1表示无限循环(不同PV)
         */
        @SerializedName("loop_count_limit")
        private int loopCountLimit;
        /**
         * 循环配置
         * 0表示无限循环(不同PV)
         * 1表示每次首次启动循环(不同PV)
         * 2表示每天首次启动循环(不同PV)
         */
        @SerializedName("loop_cycle")
        private int loopCycle;

        /**
         * Only the value 1 has a meaning in this class, through isStop.
         */
        @SerializedName("click_count_limit")
        private int clickCountLimit;

        public int getLoopCountLimit() {
            return loopCountLimit;
        }

        public void setLoopCountLimit(int loopCountLimit) {
            this.loopCountLimit = loopCountLimit;
        }

        public int getLoopCycle() {
            return loopCycle;
        }

        public void setLoopCycle(int loopCycle) {
            this.loopCycle = loopCycle;
        }

        public int getClickCountLimit() {
            return clickCountLimit;
        }

        public void setClickCountLimit(int clickCountLimit) {
            this.clickCountLimit = clickCountLimit;
        }

        /**
         * True only when clickCountLimit is exactly 1; 0 from a missing key, and any other value,
         * give false.
         */
        public boolean isStop() {
            return clickCountLimit == 1;
        }

        /**
         * Because loopCycle defaults to 0, a config without loop_cycle counts as looping without
         * limit.
         */
        public boolean isUnlimitedLoop() {
            return loopCycle == LOOP_CYCLE_UNLIMITED;
        }

        /**
         * Matches only a loopCycle of 1; the three cycle checks are mutually exclusive, and a
         * value outside 0 to 2 matches none of them.
         */
        public boolean isByLaunchLoop() {
            return loopCycle == LOOP_CYCLE_BY_LAUNCH;
        }

        public boolean isByDayLoop() {
            return loopCycle == LOOP_CYCLE_BY_DAY;
        }

        /**
         * Only -1 means an unlimited count; a missing key leaves 0, which is not unlimited.
         */
        public boolean isUnlimitedLoopCount() {
            return loopCountLimit == LOOP_COUNT_UNLIMITED;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder(61);
            builder.append('{');
            builder.append("loopCountLimit: ");
            builder.append(this.loopCountLimit);
            builder.append(", ");
            builder.append("loopCycle: ");
            builder.append(this.loopCycle);
            builder.append(", ");
            builder.append("clickCountLimit: ");
            builder.append(this.clickCountLimit);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Groups one IconConfig per navigation slot. discovery and feed map by their field names, and
     * navigation maps from the "background" key. Any slot is null when its key is absent.
     */
    public static class Configs {

        @SerializedName("home")
        private IconConfig home;
        private IconConfig discovery;
        private IconConfig feed;
        @SerializedName("profile")
        private IconConfig profile;
        @SerializedName("activity_center")
        private IconConfig activityCenter;
        @SerializedName("background")
        private IconConfig navigation;

        public IconConfig getHome() {
            return home;
        }

        public void setHome(IconConfig home) {
            this.home = home;
        }

        public IconConfig getDiscovery() {
            return discovery;
        }

        public void setDiscovery(IconConfig discovery) {
            this.discovery = discovery;
        }

        public IconConfig getFeed() {
            return feed;
        }

        public void setFeed(IconConfig feed) {
            this.feed = feed;
        }

        public IconConfig getProfile() {
            return profile;
        }

        public void setProfile(IconConfig profile) {
            this.profile = profile;
        }

        public IconConfig getNavigation() {
            return navigation;
        }

        public void setNavigation(IconConfig navigation) {
            this.navigation = navigation;
        }

        /**
         * Has a getter but no setter, so only deserialization sets activityCenter.
         */
        public IconConfig getActivityCenter() {
            return activityCenter;
        }

        @Override
        public String toString() {
            // Each nested IconConfig prints through its own toString, or as "null" when absent.
            StringBuilder builder = new StringBuilder(123);
            builder.append("home: ");
            builder.append(this.home);
            builder.append(", ");
            builder.append("discovery: ");
            builder.append(this.discovery);
            builder.append(", ");
            builder.append("feed: ");
            builder.append(this.feed);
            builder.append(", ");
            builder.append("profile: ");
            builder.append(this.profile);
            builder.append(", ");
            builder.append("activityCenter: ");
            builder.append(this.activityCenter);
            builder.append(", ");
            builder.append("navigation: ");
            builder.append(this.navigation);
            builder.append('}');
            return builder.toString();
        }
    }
}
