/*
 * Marker event posted after a topic layer is removed.
 */
package com.cyvetec.pay.layer

class PayLayerStatusHidedEvent
