/*
 * Shows one local picture in a pannable, zoomable crop view and lets the user pick a crop aspect
 * ratio. GIFs are either played animated in the original-ratio style or decoded to a static bitmap
 * for cropped styles. loadImage reads the image size and waits for PicActivityHelper.compressImage
 * to call back; prepareMedia then measures the resolved file, computes fit scales and view sizes
 * for each ratio, registers the crop-view and selector listeners, and either restores a crop saved
 * in StateRecordManager or loads the image fresh. Picking a ratio resizes the crop view and
 * animates its zoom. For GIFs, drags, zooms and style changes are written to StateRecordManager
 * under media.path, except while isRestoreState is set.
 */
package com.minotia.localpic.pic_group.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.BitmapUtils
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.base.utils.ThreadPoolUtils
import com.cyvetec.library.image.proxy.IKKGifPlayer
import com.cyvetec.library.image.request.param.KKScaleType
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.library.ui.scaleview.ImageSource
import com.cyvetec.library.ui.scaleview.SubsamplingScaleImageView
import com.cyvetec.library.ui.toast.KKToast
import com.cyvetec.library.ui.view.popwindow.EasyPopWindowView
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.minotia.localpic.pic_base.PicActivityHelper
import com.minotia.localpic.pic_group.PictureSelectorForGroupPicLocalActivity
import com.minotia.localpic.pic_group.preview.BeanKKCropImageState.ScaleStyle
import com.minotia.model.LocalImageModel
import com.cyvetec.track.entity.AddPostIsPathClickModel
import com.zalneren.kv.KKMediaDelegates
import com.yalantis.ucrop.util.BitmapLoadUtils

import org.jetbrains.kuaikan.anko.backgroundColor
import org.jetbrains.kuaikan.anko.backgroundDrawable
import org.jetbrains.kuaikan.anko.bottomPadding
import org.jetbrains.kuaikan.anko.checkBox
import org.jetbrains.kuaikan.anko.custom.ankoView
import org.jetbrains.kuaikan.anko.dip
import org.jetbrains.kuaikan.anko.frameLayout
import org.jetbrains.kuaikan.anko.horizontalPadding
import org.jetbrains.kuaikan.anko.imageResource
import org.jetbrains.kuaikan.anko.imageView
import org.jetbrains.kuaikan.anko.linearLayout
import org.jetbrains.kuaikan.anko.matchParent
import org.jetbrains.kuaikan.anko.relativeLayout
import org.jetbrains.kuaikan.anko.textColor
import org.jetbrains.kuaikan.anko.textView
import org.jetbrains.kuaikan.anko.verticalPadding
import org.jetbrains.kuaikan.anko.view
import org.jetbrains.kuaikan.anko.wrapContent

import java.util.ArrayList

class PreviewSelectForGroupPostImageView : FrameLayout {

    /**
     * Log tag passed to LogUtils.d in prepareMedia, loadCropImage and the image-loaded callback.
     */
    internal var tag :String = "PreviewSelectForGroupPostImageView"
    /**
     * Set to true the first time showDragGuide runs, so the pinch guide popup is scheduled only
     * while the stored value is false; read and written through KKMediaDelegates.kkPreference
     * under its key, with default false.
     */
    var isImageTipsDrag: Boolean by KKMediaDelegates.kkPreference(
        Global.getContext(), "KEY_IMAGE_CROP_BOTTOM_TIPS", false
    )
    /**
     * Becomes true when the user ticks the checkbox in the tips bubble; once true, showTipsLayout
     * returns early and the bubble no longer appears.
     */
    var isImageTipsScale : Boolean by KKMediaDelegates.kkPreference(
        Global.getContext(), "KEY_IMAGE_CROP_SCALE_TIPS", false
    )
    /**
     * One-shot guard for the drag tracking event in onPointPositionChanged: the event is sent,
     * then this flips to true.
     */
    var isImageTrackDrag : Boolean by KKMediaDelegates.kkPreference(
        Global.getContext(), "KEY_TRACK_IMAGE_CROP_DRAG", false
    )
    /**
     * Same one-shot guard for the zoom tracking event sent from onScaleChanged.
     */
    var isImageTrackScale : Boolean by KKMediaDelegates.kkPreference(
        Global.getContext(), "KEY_TRACK_IMAGE_CROP_SCALE", false
    )
    /**
     * Media now shown; assigned in prepareMedia before any image is loaded. The crop-view and
     * selector listeners dereference it with !!, so they depend on prepareMedia having run first.
     */
    var mCurrentMedia: LocalImageModel? = null
    /**
     * Passed unchanged to onImageTapped as needResetBottomBtn; set to null when a GIF switches
     * from the original-ratio style to a cropped static style.
     */
    var mIsNeedSelected : Boolean? = false
    /**
     * Resolved path of the image now in the crop view; prepareMedia compares it with the new
     * resolved path to skip reloading and resetting the same file.
     */
    var currentCropImageUrl : String = ""
    /**
     * True while a saved crop is being applied. Every StateRecordManager write in the listeners
     * checks it, so events raised by the restore do not overwrite the record being restored. Both
     * animation completion handlers also reset it to false.
     */
    var isRestoreState = false
    /**
     * Pinch guide popup from showDragGuide. showTipsLayout does nothing while it is showing, and
     * its dismissal calls showTipsLayout.
     */
    var guideCenterPop: EasyPopWindowView? = null
    @Volatile
    internal var prefetchPending = false
    /**
     * Keeps only the first GIF player created by dynamicImageViewVisibility; players created later
     * are not stored.
     */
    private var gifPlayer: IKKGifPlayer? = null
    /**
     * Both widths are filled lazily by initScreenSizes and passed to every
     * ImageParamsAutoAdjustPresenter computation; 0 means not yet measured.
     */
    internal var screenWidth = 0
    internal var designWidth = 0
    /**
     * Pixel size of the resolved, possibly compressed, file rather than of media.path. All ratio
     * checks divide imageWidth by imageHeight, and prepareMedia returns before any of them when
     * either value is zero or negative.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Crop-view width at index 0 and height at index 1 for each ratio style, filled by
     * computeCropSize. They are null until prepareMedia runs, and while null the matching
     * apply*Layout leaves the layout unchanged.
     */
    private var selfScaleSizes: Array<Int?>? = null
    private var scale43Sizes: Array<Int?>? = null
    private var scale11Sizes: Array<Int?>? = null
    private var scale34Sizes: Array<Int?>? = null
    private var scale13Sizes: Array<Int?>? = null
    /**
     * Last applied ratio option. applyRadioStyle compares its scale with the new option's to
     * choose the animation, and dismissing the oversize dialog reselects its style.
     */
    private var selectedRadio: CropScaleStyleView.RadioModel? = null
    private var viewActionListener: OnViewActionChangedListener? = null
    /**
     * Forwarded to PicActivityHelper.compressImage on each load.
     */
    private var compressListener: PicActivityHelper.OnCompressListener? = null

    companion object {}

    private  var guideAnchor: View? = null
    private  var cropScaleView: SubsamplingScaleImageView? = null
    private  var gifContainer: RelativeLayout? = null
    private  var gifView: KKSimpleDraweeView? = null
    private  var noRemindCheckBox: CheckBox? = null
    private  var closeIcon: ImageView? = null
    private  var tipsLayout: View? = null
    private  var cropStyleView: CropScaleStyleView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * anko定义布局
     */
    init {
        // Builds the view tree in code, stacked in this order: a grey backdrop; an invisible 12dp
        // anchor for the guide popup; a RelativeLayout holding the centred crop view; a full-size
        // GIF view above it; and a bottom-right column with the tips bubble and the ratio
        // selector, both starting GONE.
        frameLayout {
            backgroundColor = ContextCompat.getColor(getContext(), R.color.color_E6E6E6)
            // Centred with a 75dp right margin; showDragGuide drops the popup from this anchor.
            guideAnchor = view {
                isClickable = false
            }.lparams(width = dip(12), height = dip(12)) {
                rightMargin = dip(75)
                gravity = Gravity.CENTER
            }
            // Only the crop view's LayoutParams change per ratio. The container stays full size,
            // and CENTER_IN_PARENT keeps the crop box centred.
            gifContainer = relativeLayout {
                cropScaleView =
                    ankoView({ SubsamplingScaleImageView(it) }, theme = 0) {
                    }.lparams(width = matchParent, height = matchParent) {
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
            }.lparams(width = matchParent, height = matchParent) {
                gravity = Gravity.CENTER
            }
            // Drawn above gifContainer; dynamicImageViewVisibility and showStaticImage swap which
            // of the two is visible.
            gifView =
                ankoView({ KKSimpleDraweeView(it) }, theme = 0) {
                }.lparams(width = matchParent, height = matchParent) {
                    gravity = Gravity.CENTER
                }
            linearLayout {
                orientation = LinearLayout.VERTICAL
                tipsLayout =
                    linearLayout {
                        visibility = View.GONE
                        orientation = LinearLayout.HORIZONTAL
                        backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.bg_pop_bottom)
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            verticalPadding = dip(6)
                            horizontalPadding = dip(12)
                            bottomPadding = dip(8)
                            textView {
                                textSize = 14f
                                textColor = ContextCompat.getColor(getContext(), R.color.white)
                                text = "图片已裁切，点击可切换裁切比例"
                            }
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                // showTipsLayout attaches the listener that hides the bubble and
                                // sets isImageTipsScale when this box is ticked.
                                noRemindCheckBox =
                                    checkBox {
                                        buttonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_crop)
                                    }.lparams {
                                        gravity = Gravity.CENTER_VERTICAL
                                        topMargin = dip(2)
                                    }
                                textView {
                                    text = "今后不再提醒"
                                    textSize = 12f
                                    textColor = ContextCompat.getColor(getContext(), R.color.color_999999)
                                }.lparams {
                                    gravity = Gravity.CENTER_VERTICAL
                                    leftMargin = dip(6)
                                    verticalPadding = dip(6)
                                    topMargin = dip(2)
                                }
                            }
                        }.lparams {
                            topMargin = dip(8)
                            bottomMargin = dip(8)
                        }
                        closeIcon = imageView {
                            imageResource = R.drawable.icon_close_white
                        }.lparams(width = dip(20), height = dip(20)) {
                            gravity = Gravity.CENTER_VERTICAL
                            bottomMargin = dip(3)
                            rightMargin = dip(8)
                            leftMargin = dip(6)
                        }
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.RIGHT
                        bottomMargin = dip(7)
                    }
                // Hidden until setCropStyleList fills it with ratio options.
                cropStyleView =
                    ankoView({ CropScaleStyleView(it) }, theme = 0) {
                        visibility = View.GONE
                    }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = wrapContent, height = wrapContent) {
                rightMargin = dip(16)
                bottomMargin = dip(8)
                gravity = Gravity.BOTTOM or Gravity.RIGHT
            }
        }
    }

    fun setViewActionChangedListener(onViewActionChangedListener: OnViewActionChangedListener) {
        viewActionListener = onViewActionChangedListener
    }

    fun getCropStyleView(): CropScaleStyleView? = cropStyleView

    fun getSelectedRadio(): CropScaleStyleView.RadioModel? = selectedRadio

    fun setCompressListener(compressListener: PicActivityHelper.OnCompressListener?) {
        this.compressListener = compressListener
    }

    /**
     * Host callback. It fires when an image finishes loading in the crop view, when a GIF is shown
     * animated, and when the same file is prepared again.
     */
    interface OnViewActionChangedListener {
        fun onImageTapped(media: LocalImageModel, needResetBottomBtn: Boolean?)
    }

    /**
     * Entry point for each image; a null media does nothing. The size read from media.path is
     * written onto the model before compression, so the model carries the original size while this
     * view later measures the resolved file. The drag guide is offered on every load but is
     * scheduled only while its flag is false. For GIFs the tips bubble is requested, subject to
     * showTipsLayout's own checks.
     */
    fun loadImage(media: LocalImageModel?, needReset: Boolean?) {
        if (media == null) return
        mIsNeedSelected = needReset
        initScreenSizes()
        val size = BitmapLoadUtils.getImageWH(media.path)
        media.width = size[0]
        media.height = size[1]
        tryShowPrefetchImage(media, needReset)
        showDragGuide()
        if (media.isGif) {
            showTipsLayout()
        }
    }

    /**
     * Resets the once-flag and asks PicActivityHelper to compress; display continues in
     * prepareMedia from the callback.
     */
    private fun tryShowPrefetchImage(media: LocalImageModel, needReset: Boolean?) {
        prefetchPending = false
        PicActivityHelper.compressImage(media, 9999, compressListener) {
            if (!prefetchPending) {
                prefetchPending = true
                prepareMedia(media, needReset)
            }
        }
    }

    /**
     * Runs after compression, in a fixed order: measure and validate the size, compute scales and
     * crop sizes, register listeners, and only then load an image or restore a state, because the
     * layout and scale helpers read the fields set in the earlier steps. A zero or negative size
     * shows an error toast and stops with nothing loaded, though mCurrentMedia has already been
     * updated.
     */
    internal fun prepareMedia(media: LocalImageModel, needReset: Boolean?) {
        LogUtils.d(tag,"get pic degree success")
        // Uses compressPath when isCompressed is set. The elvis binds only to media.path, and a
        // null or empty result from either branch is stopped by the check below.
        val resolvePath = if (media.isCompressed) media.compressPath else media.path ?: return
        if (resolvePath.isNullOrEmpty()){
            return
        }
        val size = BitmapLoadUtils.getImageWH(resolvePath)
        imageWidth = size[0]
        imageHeight = size[1]
        mCurrentMedia = media
        if (imageWidth <= 0 || imageHeight <= 0) {
            KKToast.makeText(
                Global.getContext().getString(R.string.picture_illegale_select_image_error), 0
            ).show()
            return
        }
        // setupCropStyles and setupRadioModels later read fitScale and the other fit-scale fields
        // from ImageParamsAutoAdjustPresenter, and these calls come before them.
        computeScales(media)
        computeScaleSizes(media)
        // Wide means a width-to-height ratio above 1/3 (see isWideImage). Wide images start in the
        // original-ratio style; taller ones start at 1:3.
        val isWide = isWideImage(media)
        val initialStyle = if (isWide) ScaleStyle.SCALE_SELF else ScaleStyle.SCALE_13

        refreshCropViewParams()
        //currentCropImageUrl缓存当前裁剪的图片地址，同一张图片不重复加载
        if (currentCropImageUrl != resolvePath){
            currentCropImageUrl = resolvePath
            setupCropStyles(media)
            // Saved crops are looked up by the original media.path, while the reload check above
            // uses the resolved path.
            val cropImageState = StateRecordManager.getState(media.path)
            if (cropImageState != null) {
                // The flag is lowered as soon as restoreState returns, so it covers only events
                // raised synchronously during the restore.
                isRestoreState = true
                restoreState(media, cropImageState, needReset)
                isRestoreState = false
            } else {
                // A wide GIF with no saved state plays animated, and the host is told here because
                // no crop-view load event follows. Any other image goes into the crop view, and
                // the host hears from onImageLoaded.
                if (PictureMimeType.isGif(media.mimeType) && isWide) {
                    dynamicImageViewVisibility(media)
                    if (viewActionListener != null) {
                        viewActionListener!!.onImageTapped(media, needReset)
                    }
                } else {
                    showStaticImage()
                    setupRadioModels(media)
                    loadCropImage(media)
                }
                // Selected after the image or animation is set up: SCALE_SELF for wide images,
                // SCALE_13 for tall ones.
                cropStyleView?.selectScaleStyle(initialStyle, true)
                //缓存选中图片的裁剪状态
                if (media.isGif) {
                    AddPostIsPathClickModel.trackAddPostPathClick("勾选需要裁剪的图片")
                    saveRecordState(media)
                } else {
                    // Non-GIF images keep no crop record, so any record under this path is
                    // cleared.
                    StateRecordManager.clearState(media.path)
                }
            }
        }else{
            // Same file again: nothing is reloaded. The record is refreshed from the view's
            // current state for a GIF or cleared otherwise, and the host is notified directly.
            if (media.isGif) {
                saveRecordState(media)
            } else {
                StateRecordManager.clearState(media.path)
            }
            if (viewActionListener != null) {
                viewActionListener!!.onImageTapped(media, needReset)
            }
        }

    }

    private fun computeScales(media: LocalImageModel) {
        ImageParamsAutoAdjustPresenter.computeFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        ImageParamsAutoAdjustPresenter.computeSquareFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        ImageParamsAutoAdjustPresenter.computeFourThreeFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        ImageParamsAutoAdjustPresenter.computeThreeFourFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        ImageParamsAutoAdjustPresenter.computeOneThirdFitScale(imageWidth, imageHeight, screenWidth, designWidth)
    }

    /**
     * Each size pair fits a given ratio into the screen using screenWidth and designWidth. The
     * original-ratio pair uses ImageParamsAutoAdjustPresenter.aspectRatio; the others pass the
     * ratio literally, for example 4f / 3f for the 4:3 style.
     */
    private fun computeScaleSizes(media: LocalImageModel) {
        selfScaleSizes =
            ImageParamsAutoAdjustPresenter.computeCropSize(
                imageWidth, imageHeight, screenWidth, designWidth, ImageParamsAutoAdjustPresenter.aspectRatio
            )
        scale43Sizes =
            ImageParamsAutoAdjustPresenter.computeCropSize(
                imageWidth, imageHeight, screenWidth, designWidth, 4f / 3f
            )
        scale11Sizes =
            ImageParamsAutoAdjustPresenter.computeCropSize(
                imageWidth, imageHeight, screenWidth, designWidth, 1f
            )
        scale34Sizes =
            ImageParamsAutoAdjustPresenter.computeCropSize(
                imageWidth, imageHeight, screenWidth, designWidth, 3f / 4f
            )
        scale13Sizes =
            ImageParamsAutoAdjustPresenter.computeCropSize(
                imageWidth, imageHeight, screenWidth, designWidth, 1f / 3f
            )
    }

    /**
     * Replaces the selector's options and makes it visible; only setupCropStyles calls it.
     */
    private fun setCropStyleList(models: List<CropScaleStyleView.RadioModel>) {
        cropStyleView?.setRadioModels(models)
        cropStyleView?.setVisibility(VISIBLE)
    }

    /**
     * Fills each width once and keeps it afterwards; designWidth is 375dp converted to pixels for
     * this display.
     */
    private fun initScreenSizes() {
        if (screenWidth == 0) {
            screenWidth = ScreenUtils.getScreenWidth()
        }
        if (designWidth == 0) {
            designWidth = dip(375)
        }
    }

    /**
     * Examples: 1200x900 gives 1.33 and 1000x2000 gives 0.5, so both are wide. 300x1200 gives 0.25
     * and is not wide, and a ratio of exactly 1/3 also fails. The whole condition reduces to ratio
     * > 1/3.
     */
    private fun isWideImage(media: LocalImageModel): Boolean {
        val ratio = imageWidth.toFloat() / imageHeight
        return ratio >= 1f || (ratio < 1f && ratio > 1f / 3f)
    }

    private fun dynamicImageViewVisibility(media: LocalImageModel) {
        gifContainer?.setVisibility(View.INVISIBLE)
        gifView?.setVisibility(View.VISIBLE)
        gifView?.setController(null)

        val uriString = toFileUri(media.path ?: "")

        val player: IKKGifPlayer? =
            KKGifPlayer.with(getContext())
                .load(uriString)
                .scaleType(KKScaleType.FIT_CENTER)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .into(gifView)

        if (gifPlayer == null) {
            gifPlayer = player
        }
        val gestureDetector = GestureDetector(getContext(), object : GestureDetector.SimpleOnGestureListener() {})
        gifView?.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }

    /**
     * Reverse of dynamicImageViewVisibility: the crop view is shown and the GIF view hidden, with
     * its controller left as it is.
     */
    private fun showStaticImage() {
        gifContainer?.setVisibility(View.VISIBLE)
        gifView?.setVisibility(View.INVISIBLE)
    }

    /**
     * Stores the full current crop (orientation, center, scale, style and source rectangle) under
     * media.path; a missing corner is recorded as 0.
     */
    private fun saveRecordState(media: LocalImageModel?) {
        StateRecordManager.updateOrientation(media?.path,cropScaleView?.getOrientation())
        StateRecordManager.updateCenterPoint(media?.path,cropScaleView?.getCenter())
        StateRecordManager.updateScale(
            media?.path,
            cropScaleView?.getScale(),
            cropScaleView?.getLoadPicScale()
        )
        StateRecordManager.updateScaleStyle(media?.path,cropStyleView?.getScaleStyle())
        StateRecordManager.updateCropRect(
            media?.path,
            cropScaleView?.getSourcePointLeftTop()?.x?.toInt()?:0,
            cropScaleView?.getSourcePointLeftTop()?.y?.toInt()?:0,
            cropScaleView?.getSourcePointRightBottom()?.x?.toInt()?:0,
            cropScaleView?.getSourcePointRightBottom()?.y?.toInt()?:0,
            imageWidth,
            imageHeight
        )
    }

    /**
     * A GIF goes through BitmapUtils into a Bitmap that is shown statically, with a toast. Any
     * other image is loaded by path through resolveImageUri. Both use EXIF orientation. A GIF
     * decode error is ignored.
     */
    private fun loadCropImage(media: LocalImageModel) {
        if (PictureMimeType.isGif(media.mimeType)) {
            BitmapUtils.loadBitmap(media.path, null, 1, object :
                BitmapUtils.BitmapCallback {
                override fun onSuccess(bitmap: Bitmap, decodeStatus: Int) {
                    KKToast.makeText("使用原图才能发布成动图哦~").show()
                    cropScaleView?.setImage(ImageSource.bitmap(bitmap))
                    cropScaleView?.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
                }

                override fun onError(title: String, message: String) {}
            })
        } else {
            LogUtils.d(tag,"cropScaleView.setImage")
            cropScaleView?.setImage(ImageSource.uri(resolveImageUri(media)))
            cropScaleView?.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
        }
    }

    /**
     * Applies a saved crop. It sets the style's layout and min/max zoom, updates the selector,
     * then loads the image together with the saved imageState. A GIF saved in the original-ratio
     * style is played animated instead, and the host is notified directly.
     */
    private fun restoreState(
        media: LocalImageModel,
        cropImageState: BeanKKCropImageState,
        needReset: Boolean?
    ) {
        cropScaleView?.setDesignationMinScale(0.0f)
        applyScaleStyleLayout(cropImageState.scaleStyle)
        applyScaleLayoutFor(media, cropImageState.scaleStyle)
        cropStyleView?.selectScaleStyle(cropImageState.scaleStyle, true)
        if (PictureMimeType.isGif(media.mimeType)) {
            if (cropImageState.scaleStyle == ScaleStyle.SCALE_SELF) {
                dynamicImageViewVisibility(media)
                if (viewActionListener != null) {
                    viewActionListener!!.onImageTapped(media, needReset)
                }
            } else {
                // A GIF record in a cropped style is restored onto a decoded Bitmap; the view swap
                // happens only when decoding succeeds.
                BitmapUtils.loadBitmap(media.path, null, 1, object :
                    BitmapUtils.BitmapCallback {
                    override fun onSuccess(bitmap: Bitmap, decodeStatus: Int) {
                        gifContainer?.setVisibility(VISIBLE)
                        gifView?.setVisibility(View.INVISIBLE)
                        cropScaleView?.setImage(ImageSource.bitmap(bitmap), cropImageState.imageState)
                    }

                    override fun onError(title: String, message: String) {}
                })
            }
        } else {
            cropScaleView?.setImage(ImageSource.uri(resolveImageUri(media)), cropImageState.imageState)
        }
    }

    /**
     * Registers the crop-view and selector listeners on every prepareMedia call, before any image
     * is set. The callbacks read mCurrentMedia with !!, so prepareMedia must assign it before any
     * of them fires.
     */
    private fun refreshCropViewParams() {
        cropScaleView?.let { scaleImageView ->
            scaleImageView.setOnImageEventListener(object :
                SubsamplingScaleImageView.OnImageEventListener {
                override fun onReady() {}
                // The host is notified with mIsNeedSelected. For a GIF, unless a restore is
                // running, the full initial crop is recorded, using the same fields as
                // saveRecordState.
                override fun onImageLoaded(sWidth: Int, sHeight: Int) {
                    LogUtils.d(tag, "cropScaleView onImageLoaded")
                    viewActionListener?.onImageTapped(mCurrentMedia!!, mIsNeedSelected)
                    if (mCurrentMedia!!.isGif && !isRestoreState) {
                        //缓存裁剪命中的区域等
                        StateRecordManager.updateOrientation(mCurrentMedia!!.path,cropScaleView?.getOrientation())
                        StateRecordManager.updateScaleStyle(mCurrentMedia!!.path,cropStyleView?.getScaleStyle())
                        StateRecordManager.updateCenterPoint(mCurrentMedia!!.path,cropScaleView?.getCenter())
                        StateRecordManager.updateScale(
                            mCurrentMedia!!.path,
                            cropScaleView?.getScale(),
                            cropScaleView?.getLoadPicScale()
                        )
                        StateRecordManager.updateCropRect(
                            mCurrentMedia!!.path,
                            cropScaleView?.getSourcePointLeftTop()?.x?.toInt()?:0,
                            cropScaleView?.getSourcePointLeftTop()?.y?.toInt()?:0,
                            cropScaleView?.getSourcePointRightBottom()?.x?.toInt()?:0,
                            cropScaleView?.getSourcePointRightBottom()?.y?.toInt()?:0,
                            imageWidth,
                            imageHeight
                        )
                    }
                }

                override fun onPreviewLoadError(e: Exception?) {}
                override fun onImageLoadError(e: Exception?) {}
                override fun onTileLoadError(e: Exception?) {}
                override fun onPreviewReleased() {}
            })
            scaleImageView.setOnStateChangedListener(object :
                SubsamplingScaleImageView.OnStateChangedListener {
                // Sends the drag tracking event once, as long as the stored flag stays true.
                override fun onPointPositionChanged(screenPoint: PointF?, sourcePoint: PointF?) {
                    if (!isImageTrackDrag) {
                        AddPostIsPathClickModel.trackAddPostPathClick("拖动图片裁剪")
                        isImageTrackDrag = true
                    }
                    // During drags, the current source corners go into the crop-rect slots, as
                    // they are saved elsewhere.
                    if (mCurrentMedia!!.isGif && !isRestoreState) {
                        //缓存裁剪命中的区域等
                        StateRecordManager.updateCropRect(mCurrentMedia!!.path,
                            cropScaleView?.getSourcePointLeftTop()?.x?.toInt() ?: 0,
                            cropScaleView?.getSourcePointLeftTop()?.y?.toInt() ?: 0,
                            cropScaleView?.getSourcePointRightBottom()?.x?.toInt() ?: 0,
                            cropScaleView?.getSourcePointRightBottom()?.y?.toInt() ?: 0,
                            imageWidth,
                            imageHeight)
                    }
                }

                // For a GIF, a zoom change updates only scale and orientation; the second
                // updateScale argument is null here, whereas saveRecordState passes
                // getLoadPicScale.
                override fun onScaleChanged(newScale: Float, origin: Int) {
                    if (!isImageTrackScale) {
                        AddPostIsPathClickModel.trackAddPostPathClick("缩放图片")
                        isImageTrackScale = true
                    }
                    if (mCurrentMedia!!.isGif && !isRestoreState) {
                        StateRecordManager.updateScale(mCurrentMedia!!.path,scaleImageView.getScale(), null)
                        StateRecordManager.updateOrientation(mCurrentMedia!!.path,scaleImageView.getOrientation())
                    }
                }

                // Stores the new centre and orientation. Together with the drag and zoom
                // callbacks, this keeps a GIF's record current without calling saveRecordState.
                override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                    if (mCurrentMedia!!.isGif && !isRestoreState) {
                        //缓存裁剪命中的区域等
                        StateRecordManager.updateCenterPoint(mCurrentMedia!!.path,newCenter)
                        StateRecordManager.updateOrientation(mCurrentMedia!!.path,scaleImageView.getOrientation())
                    }
                }
            })
        }
        cropStyleView?.setStateListener(object : CropScaleStyleView.OnStateChangedListener {
            // Handles a ratio pick. The tips bubble shows for cropped styles and hides for the
            // original ratio. Otherwise a GIF records the new style, and the view either plays the
            // GIF (original ratio) or shows the static crop. When a GIF leaves the original ratio,
            // it is reloaded as a bitmap before the new ratio is applied.
            override fun onStateChanged(model: CropScaleStyleView.RadioModel) {
                AddPostIsPathClickModel.trackAddPostPathClick(model.title)
                if (model.scaleStyle != ScaleStyle.SCALE_SELF) {
                    showTipsLayout()
                }
                if (model.scaleStyle == ScaleStyle.SCALE_SELF) {
                    hideTipsLayout()
                }

                // Picking the original ratio where exceedsRatio(3f) holds defers to the host's
                // dialog, so context must be PictureSelectorForGroupPicLocalActivity. A result
                // applies the style, and completion reselects selectedRadio's style. The early
                // return skips the record update and view switch below.
                if (model.scaleStyle == ScaleStyle.SCALE_SELF
                    && mCurrentMedia != null && mCurrentMedia!!.exceedsRatio(3f)) {
                    (context as PictureSelectorForGroupPicLocalActivity).showCropTipsDialog(mCurrentMedia!!, object : DialogCallback<String?> {
                        override fun onResult(t: String?) {
                            applyRadioStyle(mCurrentMedia!!, model)
                        }

                        override fun onComplete() {
                            cropStyleView?.selectScaleStyle(selectedRadio?.scaleStyle, true)
                        }
                    })
                    return
                }
                if (mCurrentMedia!!.isGif && !isRestoreState) {
                    StateRecordManager.updateScaleStyle(mCurrentMedia!!.path,model.scaleStyle)
                }

                if (model.scaleStyle == ScaleStyle.SCALE_SELF && PictureMimeType.isGif(
                        mCurrentMedia!!.mimeType
                    )
                ) {
                    dynamicImageViewVisibility(mCurrentMedia!!)
                } else {
                    showStaticImage()
                    if (PictureMimeType.isGif(mCurrentMedia!!.mimeType)
                        && model.scaleStyle != ScaleStyle.SCALE_SELF
                    ) {
                        //从自适应尺寸切到gif静态图
                        if (mIsNeedSelected == true && mCurrentMedia != null && mCurrentMedia!!.isGif){
                            // From here on, onImageTapped receives null instead of true.
                            mIsNeedSelected = null
                        }
                        setupRadioModels(mCurrentMedia!!)
                        loadCropImage(mCurrentMedia!!)
                    }
                    applyRadioStyle(mCurrentMedia!!, model)
                }
            }
        })
    }

    /**
     * Chooses the transition by comparing old and new fit scales. Example: old 2.0 and new 1.5 is
     * a shrink, so animateToStyle runs; old 1.0 and new 1.5, or no previous selection (treated as
     * 0), goes to animateToBestScale. selectedRadio is updated at once, before either animation
     * finishes.
     */
    fun applyRadioStyle(
        media: LocalImageModel,
        newModel: CropScaleStyleView.RadioModel
    ) {
        val oldModel = selectedRadio
        val smaller = (oldModel?.scale ?: 0f) > newModel.scale
        if (smaller) {
            animateToStyle(media, newModel.scale, newModel.scaleStyle)
        } else {
            animateToBestScale(newModel.scale, newModel.scaleStyle)
        }
        selectedRadio = newModel
    }

    /**
     * Picks the starting style and applies its layout and zoom limits: SCALE_SELF for ratios above
     * 1/3 and SCALE_13 otherwise, matching isWideImage. The selector's list is left unchanged.
     */
    private fun setupRadioModels(media: LocalImageModel) {
        val ratio = imageWidth.toFloat() / imageHeight
        val selfScaleModel = CropScaleStyleView.RadioModel(
            "原图",
            ScaleStyle.SCALE_SELF,
            ImageParamsAutoAdjustPresenter.fitScale,
            R.drawable.icon_scale_default,
            false
        )
        val scale13Model = CropScaleStyleView.RadioModel(
            "1:3",
            ScaleStyle.SCALE_13,
            ImageParamsAutoAdjustPresenter.oneThirdFitScale,
            R.drawable.icon_scale_13,
            false
        )
        if (ratio >= 1f) {
            applySelfScaleLayout()
            setSelfScale(media)
            selectedRadio = selfScaleModel
        } else if (ratio < 1f && ratio > 1f / 3f) {
            applySelfScaleLayout()
            setSelfScale(media)
            selectedRadio = selfScaleModel
        } else {
            applyScale13Layout()
            set13Scale(media)
            selectedRadio = scale13Model
        }
    }

    /**
     * Builds the selector list from the image ratio and leaves out any option equal to the image's
     * own ratio, compared as exact floats. Examples: 1000x1000 gives original and 4:3; 1600x900
     * gives original, 4:3 and 1:1; 600x1000 (0.6) gives original, 3:4 and 1:1; 300x1200 gives
     * original, 1:3, 1:1 and 3:4.
     */
    fun setupCropStyles(media: LocalImageModel) {
        val selfScaleModel = CropScaleStyleView.RadioModel(
            "原图",
            ScaleStyle.SCALE_SELF,
            ImageParamsAutoAdjustPresenter.fitScale,
            R.drawable.icon_scale_default,
            false
        )
        val scale43Model = CropScaleStyleView.RadioModel(
            "4:3",
            ScaleStyle.SCALE_43,
            ImageParamsAutoAdjustPresenter.fourThreeFitScale,
            R.drawable.icon_scale_43,
            false
        )
        val scale11Model = CropScaleStyleView.RadioModel(
            "1:1",
            ScaleStyle.SCALE_11,
            ImageParamsAutoAdjustPresenter.squareFitScale,
            R.drawable.icon_scale_11,
            false
        )
        val scale34Model = CropScaleStyleView.RadioModel(
            "3:4",
            ScaleStyle.SCALE_34,
            ImageParamsAutoAdjustPresenter.threeFourFitScale,
            R.drawable.icon_scale_34,
            false
        )
        val scale13Model = CropScaleStyleView.RadioModel(
            "1:3",
            ScaleStyle.SCALE_13,
            ImageParamsAutoAdjustPresenter.oneThirdFitScale,
            R.drawable.icon_scale_13,
            false
        )
        val ratio = imageWidth.toFloat() / imageHeight
        if (ratio >= 1f) {
            val models: MutableList<CropScaleStyleView.RadioModel> = ArrayList<CropScaleStyleView.RadioModel>()
            models.add(selfScaleModel)
            if (ratio != 4f / 3f) {
                models.add(scale43Model)
            }
            if (ratio != 1f) {
                models.add(scale11Model)
            }
            setCropStyleList(models)
        } else if (ratio < 1f && ratio > 1f / 3f) {
            val models: MutableList<CropScaleStyleView.RadioModel> = ArrayList<CropScaleStyleView.RadioModel>()
            models.add(selfScaleModel)
            if (ratio != 3f / 4f) {
                models.add(scale34Model)
            }
            if (ratio != 1f) {
                models.add(scale11Model)
            }
            setCropStyleList(models)
        } else {
            setCropStyleList(listOf<CropScaleStyleView.RadioModel>(selfScaleModel, scale13Model, scale11Model, scale34Model))
        }
    }

    /**
     * Maps a style to its view size; null leaves the layout unchanged.
     */
    private fun applyScaleStyleLayout(style: ScaleStyle?) {
        when (style) {
            ScaleStyle.SCALE_43 -> applyScale43Layout()
            ScaleStyle.SCALE_11 -> applyScale11Layout()
            ScaleStyle.SCALE_34 -> applyScale34Layout()
            ScaleStyle.SCALE_13 -> applyScale13Layout()
            ScaleStyle.SCALE_SELF -> applySelfScaleLayout()
            else -> {}
        }
    }

    /**
     * Maps a style to its min and max zoom; null changes nothing.
     */
    private fun applyScaleLayoutFor(media: LocalImageModel, style: ScaleStyle?) {
        when (style) {
            ScaleStyle.SCALE_43 -> set43Scale(media)
            ScaleStyle.SCALE_11 -> set11Scale(media)
            ScaleStyle.SCALE_34 -> set34Scale(media)
            ScaleStyle.SCALE_13 -> set13Scale(media)
            ScaleStyle.SCALE_SELF -> setSelfScale(media)
            else -> {}
        }
    }

    /**
     * Resizes the crop view first. After 100 ms it raises max zoom to five times the target and
     * animates to the target over 280 ms around the current centre, without letting the user
     * interrupt; on completion the target becomes the minimum zoom. Example: bestScale 0.8 gives
     * max 4.0 and min 0.8. The tracking event is sent at once, not after the animation.
     */
    private fun animateToBestScale(bestScale: Float, style: ScaleStyle?) {
        applyScaleStyleLayout(style)
        ThreadPoolUtils.postDelayed({
            cropScaleView?.setMaxScale(5 * bestScale)
            cropScaleView?.let { view ->
                view.animateScaleAndCenter(bestScale, view.getCenter())
                    ?.withDuration(280)
                    ?.withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)
                    ?.withInterruptible(false)
                    ?.withOnAnimationEventListener(
                        object : SubsamplingScaleImageView.OnAnimationEventListener {
                            override fun onComplete() {
                                cropScaleView?.setDesignationMinScale(bestScale)
                                this@PreviewSelectForGroupPostImageView.isRestoreState = false
                            }
                            override fun onInterruptedByNewAnim() {}
                            override fun onInterruptedByUser() {}
                        })
                    ?.start()
            }
        }, 100)
        AddPostIsPathClickModel.trackAddPostPathClick("最佳尺寸")
    }

    /**
     * Used when the new scale is smaller. The new style's min/max zoom is set first, the zoom
     * animates down, and the view is resized only on completion, which is the reverse of
     * animateToBestScale's order.
     */
    private fun animateToStyle(media: LocalImageModel, maxScale: Float, style: ScaleStyle?) {
        applyScaleLayoutFor(media, style)
        cropScaleView?.let { view ->
            view.animateScaleAndCenter(maxScale, view.getCenter())
                ?.withDuration(280)
                ?.withEasing(SubsamplingScaleImageView.EASE_OUT_QUAD)
                ?.withInterruptible(false)
                ?.withOnAnimationEventListener(
                    object : SubsamplingScaleImageView.OnAnimationEventListener {
                        override fun onComplete() {
                            this@PreviewSelectForGroupPostImageView.applyScaleStyleLayout(style)
                            this@PreviewSelectForGroupPostImageView.isRestoreState = false
                        }
                        override fun onInterruptedByNewAnim() {}
                        override fun onInterruptedByUser() {}
                    })
                ?.start()
        }
        AddPostIsPathClickModel.trackAddPostPathClick("最大尺寸")
    }

    /**
     * Each set*Scale recomputes its fit scale, pins min zoom to it and sets max zoom to five times
     * it; for example, 0.5 gives a range of 0.5 to 2.5.
     */
    private fun set43Scale(media: LocalImageModel) {
        val scale =
            ImageParamsAutoAdjustPresenter.computeFourThreeFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        cropScaleView?.setDesignationMinScale(scale)
        cropScaleView?.setMaxScale(scale * 5)
    }

    private fun set11Scale(media: LocalImageModel) {
        val scale = ImageParamsAutoAdjustPresenter.computeSquareFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        cropScaleView?.setDesignationMinScale(scale)
        cropScaleView?.setMaxScale(scale * 5)
    }

    private fun set34Scale(media: LocalImageModel) {
        val scale = ImageParamsAutoAdjustPresenter.computeThreeFourFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        cropScaleView?.setDesignationMinScale(scale)
        cropScaleView?.setMaxScale(scale * 5)
    }

    private fun set13Scale(media: LocalImageModel) {
        val scale = ImageParamsAutoAdjustPresenter.computeOneThirdFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        cropScaleView?.setDesignationMinScale(scale)
        cropScaleView?.setMaxScale(scale * 5)
    }

    private fun setSelfScale(media: LocalImageModel) {
        val scale = ImageParamsAutoAdjustPresenter.computeFitScale(imageWidth, imageHeight, screenWidth, designWidth)
        cropScaleView?.setDesignationMinScale(scale)
        cropScaleView?.setMaxScale(scale * 5)
    }

    /**
     * Each apply*Layout sizes the crop view from its size pair and keeps it centred in
     * gifContainer; a missing pair or value leaves the current layout.
     */
    private fun applyScale43Layout() {
        val sizes = scale43Sizes ?: return
        if (sizes[0] == null) return
        if (sizes[1] == null) return
        val layout = RelativeLayout.LayoutParams(scale43Sizes!![0]!!, scale43Sizes!![1]!!)
        layout.addRule(RelativeLayout.CENTER_IN_PARENT)
        cropScaleView?.setLayoutParams(layout)
    }

    private fun applyScale11Layout() {
        val sizes = scale11Sizes ?: return
        if (sizes[0] == null) return
        if (sizes[1] == null) return
        val layout = RelativeLayout.LayoutParams(scale11Sizes!![0]!!, scale11Sizes!![1]!!)
        layout.addRule(RelativeLayout.CENTER_IN_PARENT)
        cropScaleView?.setLayoutParams(layout)
    }

    private fun applyScale34Layout() {
        val sizes = scale34Sizes ?: return
        if (sizes[0] == null) return
        if (sizes[1] == null) return
        val layout = RelativeLayout.LayoutParams(scale34Sizes!![0]!!, scale34Sizes!![1]!!)
        layout.addRule(RelativeLayout.CENTER_IN_PARENT)
        cropScaleView?.setLayoutParams(layout)
    }

    private fun applyScale13Layout() {
        val sizes = scale13Sizes ?: return
        if (sizes[0] == null) return
        if (sizes[1] == null) return
        val layout = RelativeLayout.LayoutParams(scale13Sizes!![0]!!, scale13Sizes!![1]!!)
        layout.addRule(RelativeLayout.CENTER_IN_PARENT)
        cropScaleView?.setLayoutParams(layout)
    }

    private fun applySelfScaleLayout() {
        val sizes = selfScaleSizes ?: return
        if (sizes[0] == null) return
        if (sizes[1] == null) return
        val layout = RelativeLayout.LayoutParams(selfScaleSizes!![0]!!, selfScaleSizes!![1]!!)
        layout.addRule(RelativeLayout.CENTER_IN_PARENT)
        cropScaleView?.setLayoutParams(layout)
    }

    /**
     * Shows the tips bubble unless the guide popup is up, the user has opted out, or the
     * original-ratio style is selected. Listeners are attached each time it shows: ticking the
     * checkbox hides the bubble and stores the opt-out, while the close icon only hides it.
     */
    private fun showTipsLayout() {
        if (guideCenterPop != null && guideCenterPop!!.isShowing) return
        if (isImageTipsScale) return
        if (cropStyleView?.getScaleStyle() == ScaleStyle.SCALE_SELF) return
        tipsLayout?.setVisibility(VISIBLE)
        if (noRemindCheckBox != null) {
            noRemindCheckBox!!.setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        hideTipsLayout()
                        isImageTipsScale = true
                    }
                }
            })
        }
        if (closeIcon != null) {
            closeIcon!!.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    hideTipsLayout()
                }
            })
        }
    }

    private fun hideTipsLayout() {
        tipsLayout?.setVisibility(GONE)
    }

    /**
     * Runs only while the stored flag is false and sets the flag before scheduling, so a later
     * load does not schedule another guide. After 300 ms it shows the pinch guide popup below
     * guideAnchor, and dismissing the popup triggers showTipsLayout.
     */
    private fun showDragGuide() {
        if (isImageTipsDrag) return
        isImageTipsDrag = true
        ThreadPoolUtils.postDelayed({
            guideCenterPop = EasyPopWindowView(getContext())
                .setContentView(R.layout.view_crop_pop_single)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener { showTipsLayout() }
                .createPopup()
            val contentView = guideCenterPop?.getView(R.id.tv_content) as TextView?
            contentView!!.text = "双指缩放可调整图片"
            guideCenterPop?.showAsDropDown(guideAnchor)
            // The interval equals the total, so the timer acts as a single 5000 ms delay before
            // dismissal.
            object : CountDownTimer(5000L, 5000L) {
                override fun onFinish() {
                    guideCenterPop?.dismiss()
                }

                override fun onTick(millisUntilFinished: Long) {}
            }.start()
        }, 300)
    }

    fun onShown() {}
    fun onHidden() {}

    /**
     * A GIF gets the URI of a KKGifPlayer bound to gifView. Any other image uses compressPath or
     * path as chosen by isCompressed, or an empty string when that value is null.
     */
    private fun resolveImageUri(media: LocalImageModel): String {
        return if (PictureMimeType.isGif(media.mimeType)) {
            val uri = (KKGifPlayer.with(getContext())
                .load(media.path)
                .scaleType(KKScaleType.FIT_CENTER)
                .setPlayPolicy(PlayPolicy.Auto_Always)
                .into(gifView) as? KKGifPlayer)?.getUri()
            uri.toString()
        } else {
            val path = if (media.isCompressed) media.compressPath else media.path
            path ?: ""
        }
    }

    private fun toFileUri(path: String): String {

        if (TextUtils.isEmpty(path)) {
            return ""
        }

        // 已带 file:// 前缀时直接返回
        if (path.startsWith("file://")) {
            return path
        }

        return "file://$path"
    }

}
