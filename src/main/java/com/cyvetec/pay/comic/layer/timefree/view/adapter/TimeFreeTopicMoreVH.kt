/*
 * Holder for the trailing "more" cell; it only wraps the given view and binds nothing.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class TimeFreeTopicMoreVH(view: View) : RecyclerView.ViewHolder(view)
