/*
 * Declares an empty interface; implementing it adds no members or behavior.
 */
package com.cyvetec.video.player.model

interface KKVideoUIWidgetModel {}
