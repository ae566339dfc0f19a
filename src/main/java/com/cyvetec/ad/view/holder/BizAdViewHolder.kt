/*
 * Generic BaseAdViewHolder subclass whose item view must be a KdView.
 */
package com.cyvetec.ad.view.holder

import com.cyvetec.ad.view.KdView

open class BizAdViewHolder<T>(itemView: KdView, data: T) : BaseAdViewHolder(itemView)
