/*
 * Marker interface whose only member is a two-level HIGH/LOW priority enum.
 */
package com.cyvetec.library.businessbase.viewinterface

interface PriorityFragment {
    enum class Priority {
        HIGH,
        LOW
    }
}
