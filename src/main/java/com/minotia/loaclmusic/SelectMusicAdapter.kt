/*
 * Shows a list of local audio files in a RecyclerView, one row per LocalAudioModel, with each row
 * built in code through Anko. The adapter keeps its own copy of the list and creates a
 * MusicViewHolder for each row. Each holder owns a fresh SelectMusicItemUI, and on bind the holder
 * hands that UI the model at its position. The UI fills in the cover art, a title with an
 * extension, two small text lines, and a status label whose text, colour and opacity follow
 * isSelected and isHidden. Tapping a row calls the click callback that the holder received from
 * the adapter when it was created.
 */
package com.minotia.loaclmusic

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.lib.gallery.MediaFileUtils
import com.cyvetec.lib.gallery.TimeUtils
import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.image.request.param.KKRoundingParam
import com.luck.picture.lib.R
import com.minotia.model.LocalAudioModel

import org.jetbrains.kuaikan.anko.AnkoComponent
import org.jetbrains.kuaikan.anko.AnkoContext
import org.jetbrains.kuaikan.anko.backgroundResource
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.singleLine
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.wrapContent

class SelectMusicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Private copy filled only by setMusicList; rows index into it by adapter position.
     */
    private val musicData = ArrayList<LocalAudioModel>()

    /**
     * Handed to each holder when the holder is created and not read again at bind time.
     */
    private var onItemClick: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createMusicViewHolder(parent, viewType)
    }

    class MusicViewHolder : RecyclerView.ViewHolder {
        /**
         * Gives every holder its own SelectMusicItemUI, so the view references stored there belong
         * to this row alone.
         */
        constructor(parent: ViewGroup, onItemClick: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)?) : this(parent, onItemClick, SelectMusicItemUI())

        private var onItemClick: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)? = null

        private var itemUi: SelectMusicItemUI? = null

        /**
         * Builds the row view from the UI object with the parent's context, and keeps the UI so
         * that bind can reach the views it recorded.
         */
        constructor(parent: ViewGroup, onItemClick: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)?, musiceItemView: SelectMusicItemUI) : super(musiceItemView.createView(AnkoContext.createReusable(parent.context, parent, false))) {
            this.onItemClick = onItemClick
            this.itemUi = musiceItemView
        }

        /**
         * Each bind passes this holder's callback along with the model, so the row's click
         * listener is replaced on every rebind.
         */
        fun bind(musicInfo: LocalAudioModel) {
            itemUi?.bind(musicInfo, onItemClick)
        }

        class SelectMusicItemUI : AnkoComponent<ViewGroup> {

            /**
             * Small fixed ids, unique within one row, let the RelativeLayout rules below point at
             * sibling views; subtitleId is the id given to durationView.
             */
            val coverId = 1
            val titleId = 2
            val subtitleId = 3
            val statusId = 5
            val rootId = 6

            var cover: KKSimpleDraweeView? = null

            var titleView: TextView? = null

            var durationView: TextView? = null

            var subtitleView: TextView? = null

            var statusView: TextView? = null

            var clickView: View? = null

            /**
             * Rows are recycled, so every field and every status branch must reset whatever the
             * previous item may have changed.
             */
            fun bind(localMedia: LocalAudioModel, function: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)?) {
                FrescoImageHelper.create().load(MediaFileUtils.getAlbumArtUri(localMedia.duration)).errorPlaceHolder(R.drawable.pic_defult_music).placeHolder(R.drawable.pic_defult_music).roundingParams(KKRoundingParam().setCornersRadius(30f)).into(cover)
                // Joins the title and the lowercased mime type with a dot, so "Song" and "MP3"
                // give "Song.mp3"; a null mimeType prints as "Song.null".
                titleView?.text = "${localMedia.title}.${localMedia.mimeType?.toLowerCase()}"
                durationView?.text = TimeUtils.formatTime(localMedia.audioId)
                subtitleView?.text = localMedia.artist
                statusView?.apply {
                    // Three cases: selected and hidden gives the orange label on bg_music_empty,
                    // selected only gives the dark label on bg_music_status, and not selected dims
                    // the row to half opacity with a grey label.
                    if (localMedia.isSelected) {
                        // Opacity is set in every branch so that a recycled row dimmed by an
                        // earlier item returns to full opacity.
                        setItemAlpha(1f)
                        if (localMedia.isHidden) {
                            setText("使用中")
                            setTextColor(ResourcesUtils.getColor(context, R.color.color_F5A623))
                            textSize = 12f
                            backgroundResource = R.drawable.bg_music_empty
                        } else {
                            setText("使用")
                            setTextColor(ResourcesUtils.getColor(context, R.color.color_333333))
                            textSize = 12f
                            backgroundResource = R.drawable.bg_music_status
                        }
                    } else {
                        setText("格式不可用")
                        setTextColor(ResourcesUtils.getColor(context, R.color.color_69))
                        textSize = 12f
                        setItemAlpha(0.5f)
                        backgroundResource = R.drawable.bg_music_empty
                    }
                }
                // The callback's second argument is isSelected, so a tap on a dimmed row still
                // fires and reports false.
                clickView?.setOnClickListener {
                    function?.invoke(localMedia, localMedia.isSelected)
                }

            }

            /**
             * Sets the same opacity on the five views that show item data; the root layout's own
             * alpha is left as it is.
             */
            private fun setItemAlpha(f: Float) {
                titleView?.alpha = f
                durationView?.alpha = f
                subtitleView?.alpha = f
                statusView?.alpha = f
                cover?.alpha = f
            }

            override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
                relativeLayout {
                    // The whole row is the tap target that bind wires up.
                    clickView = this
                    id = rootId
                    // FrameLayout params give each row 8dp margins above and below and 16dp on
                    // each side.
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                        topMargin = dip(8)
                        bottomMargin = dip(8)
                        rightMargin = dip(16)
                        leftMargin = dip(16)
                    }
                    cover = ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                        id = coverId
                    }.lparams(dip(60), dip(60)) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                    // This middle block sits between the cover and the status label; maxEms 12 and
                    // the end ellipsis below keep the title to one shortened line.
                    relativeLayout {
                        titleView = textView {
                            id = titleId
                            textColor = ResourcesUtils.getColor(context, R.color.gray_333333)
                            setTextSize(16f)
                            singleLine = true
                            maxEms = 12
                            ellipsize = TextUtils.TruncateAt.END
                        }.lparams(wrapContent, wrapContent) {
                            bottomMargin = dip(6)
                        }
                        durationView = textView {
                            id = subtitleId
                            textColor = ResourcesUtils.getColor(context, R.color.color_69)
                            setTextSize(12f)
                        }.lparams(wrapContent, wrapContent) {
                            addRule(RelativeLayout.BELOW, titleId)
                        }
                        // The artist text sits below the title and to the right of the duration
                        // line, 5dp apart from it.
                        subtitleView = textView {
                            textColor = ResourcesUtils.getColor(context, R.color.color_69)
                            setTextSize(12f)
                        }.lparams(wrapContent, wrapContent) {
                            leftMargin = dip(5)
                            addRule(RelativeLayout.RIGHT_OF, subtitleId)
                            addRule(RelativeLayout.BELOW, titleId)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.RIGHT_OF, coverId)
                        // statusId is referenced before statusView is created; RelativeLayout
                        // resolves the rule by id when it lays out the row.
                        addRule(RelativeLayout.LEFT_OF, statusId)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        leftMargin = dip(10)
                        rightMargin = dip(10)
                    }
                    // Only the id and position are set here; the text, colour, size and background
                    // all come from bind.
                    statusView = textView {
                        id = statusId
                    }.lparams(wrapContent, wrapContent) {
                        addRule(RelativeLayout.CENTER_VERTICAL)
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createMusicViewHolder, the only factory, always returns a
        // MusicViewHolder.
        bindMusicViewHolder(holder as MusicViewHolder, position)
    }

    /**
     * Call this before rows are first created; holders that already exist keep the callback they
     * were given.
     */
    fun setOnItemClick(onItemClick: ((musicInfo: LocalAudioModel, isAudioFileExist: Boolean) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later edits to that list show
     * only after another setMusicList; notifyDataSetChanged then rebinds every row.
     */
    fun setMusicList(list: ArrayList<LocalAudioModel>) {
        musicData.apply {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    fun createMusicViewHolder(parent: ViewGroup, i: Int): MusicViewHolder =
            MusicViewHolder(parent, onItemClick)


    fun bindMusicViewHolder(holder: MusicViewHolder, i: Int) {
        // The row index comes from holder.adapterPosition; the i parameter is not read.
        holder.bind(musicData.get(holder.adapterPosition))
    }

    override fun getItemCount(): Int = CollectionUtils.sizeOf(musicData)
}
