/*
 * Shows a novel card tied to the current comic inside the infinite comic list. create inflates the
 * card layout, and init wires two click paths: the whole item and the KKNovelView callback.
 * bindItemData stores the NovelCardModel, fills the title, follower text and novel view, and
 * registers tracker module data. Clicks read the stored model to open its detail link through the
 * hybrid web launcher. Module-click tracking reads comic and topic IDs from the adapter
 * controller's data provider at click time.
 */
package com.cyvetec.comic.infinitecomic.view.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.comic.business.novel.KKNovelView
import com.cyvetec.comic.hybrid.manager.KKWebAgentManager
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController
import com.cyvetec.comic.infinitecomic.model.ViewItemData
import com.cyvetec.comic.launch.LaunchHybrid
import com.cyvetec.comic.rest.model.API.novel.NovelCardModel
import com.cyvetec.comic.track.content.ComicContentTracker
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libraryrecycler.ext.bindView
import com.cyvetec.library.ui.holder.ViewHolderUtils
import com.cyvetec.track.entity.ComicPageModuleClickModel

/**
 * 无限漫关联漫画小说VH
 */

class InfiniteNovelVH(view: View?, controller: IInfiniteAdapterController?) :
    BaseComicInfiniteHolder(view, controller) {
    companion object {
        fun create(group: ViewGroup?, controller: IInfiniteAdapterController?): InfiniteNovelVH {
            return InfiniteNovelVH(ViewHolderUtils.inflate(group, R.layout.listitem_infinite_novel), controller)
        }
    }

    private val titleView by bindView<TextView>(R.id.titleView)
    private val novelView by bindView<KKNovelView>(R.id.novelView)
    private val followerTxView by bindView<TextView>(R.id.followerTxView)
    private var novelCardModel: NovelCardModel? = null

    init {
        // A tap on the whole item only opens the detail page, with no module-click tracking,
        // unlike callback code 0 below.
        val clickAction: (View) -> Unit = {
            // ignore rapid repeated clicks
            if (UIUtil.isClickValid(300L)) {
                openNovelDetail()
            }
        }
        itemView.setOnClickListener(clickAction)

        novelView.onClickListener = object : KKNovelView.OnClickListener {
            override fun onItemClick(what: Int, obj: Any?) {
                // Callback code 0 opens the detail page and tracks the click, code 1 only tracks
                // it, and any other code is ignored.
                when (what) {
                    0 -> {
                        openNovelDetail()
                        trackModuleClick()
                    }
                    1 -> onModuleClick(obj)
                }
            }
        }
    }

    override fun bindItemData(data: ViewItemData<*>?) {
        val obj = data?.data
        if (obj is NovelCardModel) {
            novelCardModel = obj
        }
        // The tracker module name here matches the tab module type sent by trackModuleClick, and
        // the card is always reported at position 0.
        ComicContentTracker.addModuleData(itemView, "漫画小说模块", novelCardModel?.title, null)
        ComicContentTracker.addItemPos(itemView, 0)
        // The title falls back to an empty string, but the follower text and novel view are only
        // touched when a model is stored.
        titleView.text = novelCardModel?.title ?: ""
        novelCardModel?.let { model ->
            val followerTxt = model.novel?.followerCntDesc ?: ""
            followerTxView.text = followerTxt
            novelView.bindData(model, "ComicPage")
        }
    }

    private fun onModuleClick(obj: Any?) {
        trackModuleClick()
    }

    private fun trackModuleClick() {
        // The data provider is read on every click, so the IDs reflect the comic that is current
        // when the user taps.
        ComicPageModuleClickModel.create().setComicID(mAdapterController.getInfiniteDataProvider().currentComicId)
            .setTopicID(mAdapterController.getInfiniteDataProvider().topicId)
            .setTabModuleType("漫画小说模块")
            .track()
    }

    /**
     * Nothing happens when the model, its novel or the detail link is null.
     */
    private fun openNovelDetail() {
        val novel = novelCardModel?.novel
        novel?.novelDetailPageLink?.let { url ->
            openLink(url)
        }
    }

    private fun openLink(url: String) {
        // The URL goes through LaunchHybrid.create before launching, so the agent receives
        // that result rather than the raw link.
        KKWebAgentManager.launch(
            itemView.context,
            LaunchHybrid.create(url)
        )
    }

}
