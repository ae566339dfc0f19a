/*
 * Marks whether a ComicItemHeightData height was measured as non-zero.
 */
package com.cyvetec.auto.view.layoutmanager

enum class ComicItemHeightState {
    VALID,
    INVALID
}
