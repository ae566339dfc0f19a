package com.cyvetec.pay.member.ui.view.banner.util;

public class BannerUtils {
    /**
     * Quadratic Bezier value with the start point at 0.
     * Returns 0 when t is outside [0, 1].
     */
    public static float quadraticBezier(float t, float p1, float p2) {
        // The negated range test also rejects NaN, which returns 0.
        if (!(t <= 1 && t >= 0))
            return 0;
        // Example: t = 0.5, p1 = 10, p2 = 20 gives 5 + 5 = 10.
        return 2 * t * (1 - t) * p1 + t * t * p2;
    }

    /**
     * Maps a position of the looped list to the real index. If loop is false, the original index is returned.
     * If the index is at head, returns realCount - 1.
     * If the index is at tail (realCount + 1), returns 0.
     * Otherwise returns index - 1.
     *
     * @param loop Whether to loop.
     * @param realCount The real size of list.
     * @param index Position of the current item.
     */
    public static int getPreviousLoopIndex(final boolean loop, int index, final int realCount) {
        if (!loop) {
            return index;
        }

        // With realCount 3, index 0 maps to 2, 4 maps to 0, and 2 maps to 1.
        if (index == 0)
            index = realCount - 1;
        else if (index == realCount + 1)
            index = 0;
        else
            index = index - 1;

        return index;
    }
}
