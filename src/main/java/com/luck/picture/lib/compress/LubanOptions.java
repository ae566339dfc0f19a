package com.luck.picture.lib.compress;

/**
 * Limits for compressing a picked image. Builder short names: a(int) maxSize in bytes,
 * b(int) gear, c(int) maxHeight, d(int) maxWidth, a() build.
 */
public class LubanOptions {

    /** The gear that honours maxSize, maxWidth and maxHeight. */
    public static final int CUSTOM_GEAR = 4;

    /**
     * For each of these three limits, 0 (the default) means no limit.
     */
    private int maxSize;
    private int maxHeight;
    private int maxWidth;
    /**
     * Default gear 3 is not CUSTOM_GEAR, so maxSize is ignored unless b(CUSTOM_GEAR) is called.
     * maxWidth and maxHeight apply in every gear.
     */
    private int gear = 3;

    private LubanOptions() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getGear() {
        return gear;
    }

    public static class Builder {
        /**
         * a() returns this same instance each time, so later setter calls change options already
         * built.
         */
        private final LubanOptions options = new LubanOptions();

        public Builder a(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public Builder b(int gear) {
            options.gear = gear;
            return this;
        }

        public Builder c(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder d(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public LubanOptions a() {
            return options;
        }
    }
}
