package com.luck.picture.lib.compress;

/**
 * How picked images are compressed. a(LubanOptions) is the short name callers use for
 * ofLuban.
 */
public class CompressConfig {

    private final LubanOptions lubanOptions;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public static CompressConfig a(LubanOptions options) {
        return ofLuban(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }
}
