/*
 * Shows the empty-result row of the mixed search list. When the presenter forwards its Int data,
 * refreshView switches the item view, if it is a KKLoadViewContainer, to a common-content result
 * state with a fixed subtitle. init wires the presenter through the generated binding, so present
 * is set only after init.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import com.cyvetec.library.client.pageswitcher.KKLoadViewContainer
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.search.R

class SearchNoRltVH constructor(parent: ViewGroup, layoutId: Int): BaseSearchHolder<Int>(parent, layoutId),ISearchNoRltVH {
    companion object {
        fun create(parent: ViewGroup): SearchNoRltVH {
            return SearchNoRltVH(parent, R.layout.kk_load_review_holder_layout)
        }
    }

    lateinit var present: ISearchNoRltVHPresent

    override fun refreshView(position: Int) {
        val container = itemView
        // A layout whose root is not a KKLoadViewContainer gets no state and stays as inflated.
        if (container is KKLoadViewContainer) {
            val config = KKVResultConfig.Builder().setStyle(KKVResultState.stateContentCommon)
                .setSubTitle("再怎么找也没有啦，其他内容同样精彩")
                .build()

            // The empty lambda attaches no action to the shown state.
            container.show(KKVResultState::class.java, true, config) {

            }
        }
    }

    override fun init() {
        super.init()
        SearchNoRltVH_arch_binding(this)
    }
}
