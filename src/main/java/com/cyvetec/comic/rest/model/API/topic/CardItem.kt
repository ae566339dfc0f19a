/*
 * Describes one card by name, rarity and image string; addHost rewrites that string with a host.
 */
package com.cyvetec.comic.rest.model.API.topic

import com.cyvetec.library.businessbase.util.Utility

data class CardItem (var cardName: String = "",
                     var rarity: Int = 0,
                     var imgConfigs: String = ""){

    /**
     * Changes this item in place and returns it for chaining, so a second call applies the host
     * again.
     */
    fun addHost(host: String): CardItem {
        this.imgConfigs = Utility.concat(host, this.imgConfigs)
        return this
    }

}
