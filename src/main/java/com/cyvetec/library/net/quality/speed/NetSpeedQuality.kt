/*
 * Maps a speed to a level using half-open ranges [min, max).
 */
package com.cyvetec.library.net.quality.speed

enum class NetSpeedQuality(var minNetSpeed: Double, var maxNetSpeed: Double) {

    POOR(0.0, 150.0),
    MODERATE(150.0, 550.0),
    GOOD(550.0, 2000.0),
    EXCELLENT(2000.0, Double.MAX_VALUE),
    UNKNOWN(-1.0, -1.0);

    companion object {
        fun forSpeed(speed: Double): NetSpeedQuality {
            // Levels are checked in declaration order. UNKNOWN's range is empty, so it is returned
            // only when no level matches, for example for a negative speed.
            for (quality in values()) {
                if (speed >= quality.minNetSpeed && speed < quality.maxNetSpeed) {
                    return quality
                }
            }
            return UNKNOWN
        }
    }
}
