package com.cyvetec.comic.rest.model

/**
 * The comic to continue reading in a topic, the same model the community feed uses.
 */
typealias ContinueReadComic = com.cyvetec.community.bean.local.ContinueReadComic
