/*
 * Wraps a nullable LayerData so it can be passed around as one value.
 */
package com.cyvetec.pay.comic.layer.exclusive.event

import com.cyvetec.pay.comic.layer.base.model.LayerData

class ComicPayHandlerEvent(val layerData: LayerData?)
