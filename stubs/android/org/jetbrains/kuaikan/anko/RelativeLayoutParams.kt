// Stand-in for the Anko layout DSL fork: RelativeLayout rules written as calls on the params.
package org.jetbrains.kuaikan.anko

import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams

fun LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun LayoutParams.above(id: Int) = addRule(RelativeLayout.ABOVE, id)
fun LayoutParams.topOf(id: Int) = above(id)
fun LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)
fun LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun LayoutParams.alignStart(id: Int) = addRule(RelativeLayout.ALIGN_START, id)
fun LayoutParams.alignBottom(id: Int) = addRule(RelativeLayout.ALIGN_BOTTOM, id)
fun LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
fun LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
