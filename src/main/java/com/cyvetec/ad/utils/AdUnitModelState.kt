/*
 * Lists the lifecycle states that an ad unit's model can be in.
 */
package com.cyvetec.ad.utils

enum class AdUnitModelState {
    INITIAL, REQUESTING, DATA_LOADED_SUCCEED, DATA_LOADED_FAILED, SHOWED, CLOSED
}
