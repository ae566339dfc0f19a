/*
 * Event with one mutable changed flag, false by default.
 */
package com.cyvetec.community.eventbus

class GenderChangeEvent {
    var isChanged = false
}
