/*
 * A read-only view of an image's size, key and optional sensitive areas.
 */
package com.cyvetec.danmu.model

interface IDanmuImage {
    val width: Int
    val key: String
    val height: Int
    val sensitiveAreas: List<DanmuSensitiveArea>?
}
