/*
 * Subclass of OutlineModel with no added members and an empty companion.
 */
package com.cyvetec.video.player.view

import com.cyvetec.library.ui.outline.OutlineModel

class VodPlayerViewOutlineModel : OutlineModel() {

    companion object {}
}
