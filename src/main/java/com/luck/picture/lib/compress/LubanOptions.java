package com.luck.picture.lib.compress;

/**
 * Limits for compressing a picked image: maxSize in bytes, gear, maxHeight and maxWidth.
 */
public class LubanOptions {

    /** The gear that honours maxSize, maxWidth and maxHeight. */
    public static final int CUSTOM_GEAR = 4;

    private int maxSize;
    private int maxHeight;
    private int maxWidth;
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
        private final LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public Builder setGear(int gear) {
            options.gear = gear;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public LubanOptions build() {
            return options;
        }
    }
}
