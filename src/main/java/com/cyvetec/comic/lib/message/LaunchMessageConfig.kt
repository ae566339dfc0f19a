/*
 * Holds the settings for the message page: tab title, badge flag and a map of pages. Assigning
 * pageMap appends each entry's key and fragment to the keys and fragments lists in the map's
 * iteration order.
 */
package com.cyvetec.comic.lib.message

import androidx.fragment.app.Fragment

class LaunchMessageConfig {
    val keys = ArrayList<String>()
    val fragments = ArrayList<Fragment>()
    var tabTitle = "我的消息"
    var showBadge = true
    var pageMap: HashMap<String, Fragment> = HashMap<String, Fragment>()
        set(value) {
            field = value
            for (entry in field.entries.iterator()) {
                keys.add(entry.key)
                fragments.add(entry.value)
            }
        }
}
