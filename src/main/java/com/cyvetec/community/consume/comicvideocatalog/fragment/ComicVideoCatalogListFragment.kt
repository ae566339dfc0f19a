/*
 * Displays a post's comic video catalog as a vertical list. On activity creation it restores the
 * data provider from the arguments. It installs a touch listener that keeps vertical drags in the
 * list but hands mostly horizontal drags to the parent, then renders or asks the presenter to
 * load. showCatalog renders a loaded response, and onSwitchFinished shows an error state and hides
 * the list. Rendering builds a fresh adapter, records the index of the row matching the effective
 * catalog id, and feeds the models in, while a tapped row's navigation action runs through the
 * navigation handler.
 */
package com.cyvetec.community.consume.comicvideocatalog.fragment

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.social.biz.R
import com.cyvetec.comment.extractPost
import com.cyvetec.community.bean.local.ComicVideoCatalogResponse
import com.cyvetec.community.consume.comicvideocatalog.ComicVideoCatalogDataProvider
import com.cyvetec.community.consume.comicvideocatalog.adapter.ComicVideoCatalogAdapter
import com.cyvetec.community.consume.comicvideocatalog.adapter.IComicVideoCatalogItemClk
import com.cyvetec.community.consume.comicvideocatalog.present.ComicVideoCatalogDataPresent
import com.cyvetec.community.consume.feed.model.KUniversalModel
import com.cyvetec.community.ugc.groupmediacomic.detail.widget.IComicVideoCatalogListView
import com.cyvetec.community.ugc.soundvideo.ShortVideoPostsFrom
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig
import com.cyvetec.library.client.pageswitcher.state.KKVResultState
import com.cyvetec.library.navaction.NavActionHandler
import com.cyvetec.navigation.action.INavAction
import kotlinx.android.synthetic.main.fragment_comic_video_catalog_list.*
import kotlin.math.abs

class ComicVideoCatalogListFragment : BaseMvpFragment<ComicVideoCatalogDataPresent>(), IComicVideoCatalogItemClk, IComicVideoCatalogListView{

    companion object {
        /**
         * Bundle key under which the Parcelable data provider is expected in the fragment
         * arguments.
         */
        const val ARGUMENT_DATA_PROVIDER = "ARGUMENT_DATA_PROVIDER"

    }

    /**
     * Accessed only through safe calls, so loadTabData is skipped while presenter is null.
     */
    @BindP
    private var presenter: ComicVideoCatalogDataPresent? = null

    private var response: ComicVideoCatalogResponse? = null
    private var dataProvider: ComicVideoCatalogDataProvider? = null
    override fun getLayoutRes(): Int = R.layout.fragment_comic_video_catalog_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Null when the arguments lack the key. Later uses go through safe calls, so a missing
        // provider turns setIndex into a no-op instead of crashing.
        dataProvider = arguments?.getParcelable(ARGUMENT_DATA_PROVIDER)
        listView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener(){

            private var startX = 0f
            private var startY = 0f

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                when (e.action) {
                    MotionEvent.ACTION_DOWN ->  {
                        startX = e.x
                        startY = e.y
                        // Claiming the gesture on press stops the parent from taking it before the
                        // drag direction is known.
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = e.x
                        val y = e.y
                        // 横向滑动时交还给父容器处理
                        if (abs(x - startX) > abs(y - startY)) {
                            // Example: moving 30 px right and 10 px down gives 30 > 10, so the
                            // parent may take over. A vertical-dominant or equal move keeps the
                            // list in control.
                            rv.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // The default result is false, so this listener only adjusts the parent's
                // interception and never consumes events itself.
                return super.onInterceptTouchEvent(rv, e)
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        })
        if(response != null){
            renderList(response!!)
        }else{
            presenter?.loadTabData()
        }
    }

    /**
     * Each call replaces the previous layout manager and adapter, so a repeated showCatalog
     * rebuilds the list from scratch.
     */
    private fun renderList(response: ComicVideoCatalogResponse) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        listView.layoutManager = manager
        val adapter = ComicVideoCatalogAdapter(dataProvider, this)
        listView.adapter = adapter


        val universalModels = response.universalModels
        //检测哪一条被选中
        if(universalModels != null){
            // Walks the rows in order and stops at the first whose post id equals the effective
            // id, storing that position with setIndex.
            for(index in 0 until universalModels.size){
                //选择是配置的id覆盖默认的
                val universalModel = universalModels[index]
                var catalogId: Long? = dataProvider?.catalogId
                // Example: catalogId 0 with defaultId 7 compares rows against 7, and catalogId 15
                // compares against 15. A null provider leaves catalogId null, which matches only a
                // row whose post id is also null.
                if (catalogId != null && catalogId == 0L) {
                    catalogId = dataProvider?.defaultId
                }
                val curId = extractPost(universalModel)?.id
                if(catalogId == curId){
                    dataProvider?.setIndex(index)
                    break
                }
            }
        }
        adapter.updateModels(universalModels)
    }

    override fun onItemClick(model: KUniversalModel?, position: Int) {

        val action = model?.actionModel as? INavAction
        // A row without a post still navigates. shortVideoFrom falls back to the other-page
        // source, and isLaunchShortVideoPage falls back to false.
        if (model != null && action != null) {
            // Rows whose actionModel is null or not an INavAction are ignored.
            NavActionHandler.Builder(context, action)
                    .putExtra("nav_action_post", model.post)
                    .putExtra("nav_action_shortVideoFrom",
                            model.actionParam?.shortVideoFrom ?: ShortVideoPostsFrom.OtherPage.from)
                    .putExtra("nav_action_isLaunchShortVideoPage", model.post?.isShortVideo ?: false)
                    .putExtra("nav_action_triggerPage", "CollectionDetailsPage")
                    .execute()
        }
    }

    /**
     * Exposes the provider restored from the arguments through the view interface; it is null
     * before onActivityCreated runs.
     */
    override fun getDataProvider(): ComicVideoCatalogDataProvider? {
        return dataProvider
    }

    override fun showCatalog(response: ComicVideoCatalogResponse, isFirstPage: Boolean) {

        val universalModels = response.universalModels
        // Only an empty list shows the no-data state, and a null list takes the success branch.
        // renderList runs in both cases.
        if (universalModels != null && universalModels.size == 0) {
            val config = KKVResultConfig.Builder()
                    .setStyle(KKVResultState.stateContentCommunity).setSubTitle("暂无数据").build()
            getPageStateSwitcher()?.showResultState(config = config)
        } else {
            getPageStateSwitcher().showSuccessState()
        }
        renderList(response)
    }

    /**
     * isLastPage does not change the outcome. INVISIBLE hides the list but keeps its layout space,
     * unlike GONE.
     */
    override fun onSwitchFinished(isLastPage: Boolean) {
        val config = KKVResultConfig.Builder()
                .setStyle(KKVResultState.stateContentCommunity)
                .setSubTitle("加载过程发生错误，正在努力修复...")
                .build()
        getPageStateSwitcher()?.showResultState(config = config)
        listView.visibility = View.INVISIBLE
    }

    override fun setCatalogId(catalogId: Long) {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun isLoadViewEnabled(): Boolean {
        return true
    }

}
