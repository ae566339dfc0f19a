/*
 * Holds nullable title, description and url strings, each defaulting to empty.
 */
package com.cyvetec.comic.rest.model.API.topic

data class CardHead(
    var title: String? = "",
    var desc: String? = "",
    var url: String? = "")
