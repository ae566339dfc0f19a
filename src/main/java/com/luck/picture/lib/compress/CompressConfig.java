package com.luck.picture.lib.compress;

/**
 * How picked images are compressed.
 */
public class CompressConfig {

    private final LubanOptions lubanOptions;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    /**
     * The compressor reads these options without a null check.
     */
    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }
}
