/*
 * Builds styled TextView labels for topic category names, creating no more than a given count.
 */
package com.cyvetec.search.view.holder

import android.content.Context
import android.widget.TextView
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.library.search.R
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.textColor

/**
 * 创建漫画指向分类标签View的工厂
 */
class TopicCategoryViewFactory {

    companion object {

        /**
         * @param   categories  所有分类标签名
         * @param   limit       限制创建的最大个数
         * @return  List<TextView>  返回创建的所有View，没有则是列表为空
         */
        fun createCategoryViews(context: Context, categories: List<String>?, limit: Int): List<TextView> {
            // Null categories, or a limit of zero or less, give an empty list.
            return mutableListOf<TextView>().apply {
                categories?.forEach {
                    // return@forEach only skips this element. The loop still visits the rest but
                    // adds nothing once the limit is reached, so five names with limit 3 give
                    // three views.
                    if (size >= limit) {
                        return@forEach
                    }
                    // Each label gets 12sp text, no font padding, the category background and 4dp
                    // by 2dp padding.
                    this.add(TextView(context).apply {
                        text = it
                        textColor = ResourcesUtils.getColor(context, R.color.color_FEE9C0)
                        includeFontPadding = false
                        textSize = 12f
                        backgroundResource = R.drawable.bg_topic_category_style
                        setPadding(4.dp2px(), 2.dp2px(), 4.dp2px(), 2.dp2px())
                    })
                }
            }
        }
    }
}
