/*
 * Pairs an optional title with an optional click listener.
 */
package com.cyvetec.library.ui.toolbar

class DropItem(val title: String? = null, val clickListener: DropItemClickListener? = null) {}
