/*
 * Lets the user pick one local audio file and return it to the caller. onCreate reads the music
 * and base request params from the launching intent, builds the Anko layout through
 * MusicSelectContainer, wires the adapter's item click, then queries audios through
 * MediaDataManager. Each query result goes through refreshMusicList, which sets every item's
 * selected and hidden flags from musicParams, hands the list to SelectMusicAdapter and shows the
 * empty-state layout only when the list is empty. onRestart runs the query again. Tapping an
 * enabled item sends it back as a result built from musicParams and finishes; a disabled item only
 * shows a toast.
 */
package com.minotia.loaclmusic

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.lib.gallery.mvvm.MVVMActivity
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.tracker.annotation.ModelTrack
import com.luck.picture.lib.R
import com.minotia.builder.base.RequestBaseParams
import com.minotia.builder.music.RequestMusicParams
import com.minotia.data.MediaDataManager
import com.minotia.model.LocalAudioModel
import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.below
import org.jetbrains.kuaikan.anko.centerHorizontally
import org.jetbrains.kuaikan.anko.centerInParent
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.setContentView
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textSizeDimen
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.topPadding
import org.jetbrains.kuaikan.anko.verticalLayout
import org.jetbrains.kuaikan.anko.wrapContent
import org.jetbrains.kuaikan.anko.recyclerview.v7.recyclerView

/**
 * 本地音乐单独选择界面
 */
@ModelTrack(modelName = "PictureSelectorTopScrollActivity")
class LocalMusicSelectActivity : MVVMActivity() {
    /**
     * Created inside MusicSelectContainer.createView, so it can only be used after setContentView
     * in onCreate has run.
     */
    private lateinit var selectMusicAdapter: SelectMusicAdapter
    private var musicSelectContainer: MusicSelectContainer? = null
    /**
     * Read from the launching intent in onCreate; the queries, the per-item flags and the result
     * bean all read it with !!, so it must be present before loadMusic runs.
     */
    var musicParams: RequestMusicParams? = null
    private var baseParams : RequestBaseParams? = null
    /**
     * List handed to the adapter; it is cleared and refilled on every query result, so it holds
     * only the latest result.
     */
    private val selectedMusic: ArrayList<LocalAudioModel> = arrayListOf()

    /**
     * onCreate overwrites this field from the intent extra, so a value set here before onCreate
     * does not survive.
     */
    fun setBaseParams(baseParams: RequestBaseParams?) {
        this.baseParams = baseParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.run {
            musicParams = getParcelableExtra("data_for_music_builder")
            baseParams = getParcelableExtra("data_for_request_base_builder")
        }
        // Building the view runs createView, which assigns selectMusicAdapter; the click wiring
        // below depends on this order, since reading the lateinit adapter earlier throws.
        musicSelectContainer = MusicSelectContainer()
        musicSelectContainer?.setContentView(this)
        musicSelectContainer?.onMusicCancelClickAction = { finish() }
        // The adapter decides enable for each item; only enabled items are returned to the caller.
        selectMusicAdapter.setOnItemClick { localMusic, enable ->
            if (enable) {
                returnSelectedMusic(localMusic)
            } else {
                ToastManager.show(resources.getString(R.string.music_type_limit_toast), 0)
            }
        }
        loadMusic()
    }

    private fun loadMusic() {
        selectedMusic.clear()
        // The callback receives the full list, and refreshMusicList rebuilds all screen state from
        // it.
        MediaDataManager
            .queryAudios(musicParams!!.audioQueryRequest,
                object : MediaDataManager.RequestCallback<LocalAudioModel> {
                    override fun onResult(models: List<LocalAudioModel>) {
                        refreshMusicList(models)
                    }
                })
    }

    private fun refreshMusicList(result: List<LocalAudioModel>) {
        selectedMusic.clear()
        for (item in result) {
            // Both flags are recomputed on every refresh, so a reloaded list does not keep flags
            // from an earlier query.
            item.isSelected = item.matchesKeyword(musicParams!!, item.title)
            item.isHidden = item.matchesAudioId(musicParams!!, item.audioId)
            selectedMusic.add(item)
        }
        selectMusicAdapter.setMusicList(selectedMusic)
        // For example, a query returning 0 items makes listLayout VISIBLE, while 3 items set it to
        // GONE so the RecyclerView below it gets the space, since listLayout is sized matchParent.
        if (CollectionUtils.isEmpty(selectedMusic)) {
            musicSelectContainer?.listLayout?.run {
                visibility = View.VISIBLE
            }
        } else {
            musicSelectContainer?.listLayout?.run {
                visibility = View.GONE
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        reloadMusic()
    }

    /**
     * Same query as loadMusic but with false as the third argument and without clearing
     * selectedMusic first; refreshMusicList clears it anyway when results arrive.
     */
    private fun reloadMusic() {
        MediaDataManager
            .queryAudios(musicParams!!.audioQueryRequest,
                object : MediaDataManager.RequestCallback<LocalAudioModel> {
                    override fun onResult(models: List<LocalAudioModel>) {
                        refreshMusicList(models)
                    }
                },false)
    }

    private fun returnSelectedMusic(model: LocalAudioModel) {
        // The result bean is built from the tapped model and musicParams under the key
        // data_for_media_result, then RESULT_OK and finish hand it back to the launching activity.
        val intent = Intent()
        intent.putExtra(
            "data_for_media_result",
            model.toMediaResultBean(musicParams!!)
        )
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {}

    /**
     * Builds the screen as one vertical stack: a 50dp title bar with the close button and title,
     * the full-size empty-state layout, then the music list.
     */
    inner class MusicSelectContainer : AnkoComponent<LocalMusicSelectActivity> {
        var listLayout: RelativeLayout? = null
        private var recyclerView: RecyclerView? = null
        /**
         * Local view ids; emptyImageId lets the empty-state text image be placed below the empty
         * icon.
         */
        private val closeButtonId = 15
        private val emptyImageId = 16
        /**
         * Set by the activity after setContentView; the close button invokes it on click.
         */
        var onMusicCancelClickAction: (() -> Unit)? = {}

        override fun createView(ui: AnkoContext<LocalMusicSelectActivity>): View = with(ui) {
            verticalLayout {
                backgroundColor = ResourcesUtils.getColor(ctx, R.color.white)
                //标题栏
                relativeLayout {
                    imageView {
                        id = closeButtonId
                        setImageResource(R.drawable.ic_btn_close_big_image)
                        setOnClickListener {
                            onMusicCancelClickAction?.invoke()
                        }
                    }.lparams(wrapContent, matchParent) {
                        leftMargin = ctx.dip(6.5f)
                    }
                    textView {
                        gravity = Gravity.CENTER
                        textSizeDimen = R.dimen.mediapicker_dimens_18sp
                        textColor = ResourcesUtils.getColor(ctx, R.color.black)
                        setText(R.string.picture_music)
                    }.lparams(wrapContent, matchParent) {
                        centerInParent()
                    }
                }.lparams(matchParent, ctx.dip(50)) { }
                //列表空
                listLayout = relativeLayout {
                    imageView {
                        setImageResource(R.drawable.ic_nor_empty)
                        id = emptyImageId
                    }.lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        topMargin = ctx.dip(120)
                    }
                    imageView {
                        setImageResource(R.drawable.pic_empty_text)
                    }.lparams(wrapContent, wrapContent) {
                        centerInParent()
                        topMargin = ctx.dip(10)
                        below(emptyImageId)
                    }
                }.lparams(matchParent, matchParent) { }
                //音乐列表
                recyclerView = recyclerView {
                    layoutManager = LinearLayoutManager(ctx).apply {
                        orientation = LinearLayoutManager.VERTICAL
                    }
                    // Assigns the activity's lateinit adapter during view creation, which is why
                    // onCreate must call setContentView before using it.
                    selectMusicAdapter = SelectMusicAdapter()
                    adapter = selectMusicAdapter
                    topPadding = ctx.dip(6)
                }.lparams(matchParent, wrapContent)
            }
        }
    }
}
