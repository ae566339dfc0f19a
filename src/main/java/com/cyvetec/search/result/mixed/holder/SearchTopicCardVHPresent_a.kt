/*
 * Topic-card presenter whose base class reads the view through getTopicCardVH(). That view is null
 * until init runs the arch binding, which sets it from the holder.
 */
package com.cyvetec.search.result.mixed.holder

class SearchTopicCardVHPresent_a : BaseSearchTopicCardVHPresent() {
    private var view: ISearchTopicCardVH? = null
    fun setView(view: ISearchTopicCardVH?) {
        this.view = view
    }

    override fun getTopicCardVH(): ISearchTopicCardVH? {
        return view
    }

    override fun init() {
        super.init()
        SearchTopicCardVHPresent_a_arch_binding(this)

    }
}
