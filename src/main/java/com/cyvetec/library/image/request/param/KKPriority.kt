/*
 * Three request priority levels, ordered from low to high by ordinal.
 */
package com.cyvetec.library.image.request.param

enum class KKPriority {
    LOW, MEDIUM, HIGH
}
