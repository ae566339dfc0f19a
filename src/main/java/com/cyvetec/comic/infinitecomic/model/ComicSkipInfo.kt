/*
 * An immutable pair of a comic id and a position value.
 */
package com.cyvetec.comic.infinitecomic.model

class ComicSkipInfo(val comicId: Long, val position: Int)
