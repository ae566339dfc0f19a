package com.cyvetec.comic.business.contribution.interactive.layer

interface IBriefHitChartsLayerListener {
    fun onDismiss()

    /**
     * Only on a tap on the layer. onDismiss follows on every dismissal.
     */
    fun onClose()
}
