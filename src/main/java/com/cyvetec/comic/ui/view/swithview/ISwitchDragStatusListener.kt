/*
 * Declares a listener interface with no members, held by KKSwitchView.
 */
package com.cyvetec.comic.ui.view.swithview

interface ISwitchDragStatusListener
