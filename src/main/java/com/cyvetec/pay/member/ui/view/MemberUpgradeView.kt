/*
 * Shows a full-screen overlay for the member upgrade gift. setLevelGift stores the gift, its level
 * and a GiftChainManager, then fills the level animation and up to five award slots in the
 * inflated layout. A tap on the button, or anywhere on the overlay, goes through claimGift to
 * upgradePresent with the gift's recordId. The listener callback onResult shows a toast, calls
 * onDismiss and passes the stored level to the chain manager. playEnterAnimation scales the view
 * in, and a callback registered with MemberDataContainer at construction can cancel that
 * animation.
 */
package com.cyvetec.pay.member.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.cyvetec.client.library.pay.R
import com.cyvetec.fresco.FrescoImageHelper
import com.cyvetec.image.impl.KKGifPlayer
import com.cyvetec.image.impl.KKSimpleDraweeView
import com.cyvetec.library.businessbase.mvp.BaseMvpLinearLayout
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.mvp.BindP
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.image.request.param.PlayPolicy
import com.cyvetec.pay.member.model.LevelGift
import com.cyvetec.pay.member.present.GiftChainManager
import com.cyvetec.pay.member.present.MemberDataContainer
import com.cyvetec.pay.member.present.MemberUpgradePresent
import com.cyvetec.pay.member.track.MemberTrack

/**
 * 会员升级礼
 */

class MemberUpgradeView(context: Context, attrs :AttributeSet?, defStyle : Int)
    : BaseMvpLinearLayout<BasePresent>(context, attrs, defStyle), MemberUpgradePresent.UpgradeLevelListener{

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Gift last passed to setLevelGift; while it is null, claimGift sends no request.
     */
    private var levelGift: LevelGift? = null
    /**
     * Read in claimGift; being lateinit, it must be assigned before the first tap or the read
     * throws UninitializedPropertyAccessException.
     */
    @BindP
    lateinit var upgradePresent : MemberUpgradePresent
    /**
     * Latest enter animation, kept so the destroy callback can cancel it; each playEnterAnimation
     * call replaces the reference, so only the newest set can be cancelled.
     */
    private var scaleAnimatorSet: AnimatorSet? = null
    /**
     * Level handed to giftChainManager.showLevelGift once a claim result arrives.
     */
    private var level = 0
    private var  giftChainManager: GiftChainManager? = null

    init {
        initView()
    }

    /**
     * Exactly one toast shows, and both later steps run whether the claim succeeded or failed; if
     * setLevelGift never ran, giftChainManager is null, so only the toast and onDismiss happen.
     */
    override fun onResult(success: Boolean) {
        if (success) {
            UIUtil.showToastTextWithDuration("领取成功", Toast.LENGTH_SHORT)
        }
        if (!success) {
            UIUtil.showToastTextWithDuration("领取失败", Toast.LENGTH_SHORT)
        }
        onDismiss?.invoke()
        giftChainManager?.showLevelGift(level)
    }

    /**
     * Set by the owner and invoked only from onResult; skipped when null.
     */
    var onDismiss:(() -> Unit)? = null

    /**
     * A null gift is ignored and keeps any earlier gift, level and chain manager; otherwise all
     * three are replaced before the views are bound.
     */
    fun setLevelGift(giftBody: LevelGift?, level:Int, chainManager: GiftChainManager?) {
        if (giftBody == null) {
            return
        }
        levelGift = giftBody
        this.level = level
        this.giftChainManager = chainManager
        bindLevelGift()
    }

    private fun initView() {
        View.inflate(context, R.layout.member_upgrade_view, this)
        orientation = VERTICAL
        // These are FrameLayout params, so the view fills its parent only when that parent is a
        // FrameLayout.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        setBackgroundColor(UIUtil.getColorById(R.color.color_E4000000))
        // A tap anywhere on the backdrop claims too, not only a tap on the button.
        setOnClickListener {
            claimGift()
        }

        val giftButton  = findViewById<Button>(R.id.btUpgradeGift)

        giftButton.setOnClickListener { claimGift() }

        // Registered once per instance, at construction.
        registerDestroyCallback()
    }

    /**
     * Relies on levelGift being set, which setLevelGift ensures before calling this. Slots are
     * filled by index: 3 awards give size 3, so slots 1 to 3 are shown and slots 4 and 5 keep
     * their layout state; 7 awards still fill only five slots.
     */
    private fun bindLevelGift() {
        KKGifPlayer.with(context)
                .url(levelGift!!.vipLevelIcon)
                .playPolicy(PlayPolicy.Auto_Always)
                .enableFullScreen()
                .into(findViewById<KKSimpleDraweeView>(R.id.upGradePic))
        // A null award list counts as 0, so no slot is touched.
        val size = levelGift!!.awardViews?.size ?: 0
        if (size > 0) {
            // Slots are only ever made visible here and never hidden again, so a later bind with
            // fewer awards leaves earlier slots showing.
            findViewById<LinearLayout>(R.id.memberGift1).visibility = View.VISIBLE
            with(FrescoImageHelper.create()) {
                // getOrNull plus the elvis turns a missing icon, name or amount into an empty
                // string instead of null.
                load(levelGift!!.awardViews?.getOrNull(0)?.awardIcon ?: "")
                forceNoPlaceHolder()
                forceNoWrap()
                into(findViewById<KKSimpleDraweeView>(R.id.memberGiftPic1))
            }
            findViewById<TextView>(R.id.memberGiftTitle1).text = levelGift!!.awardViews?.getOrNull(0)?.awardName ?: ""
            findViewById<TextView>(R.id.memberGiftCount1).text = levelGift!!.awardViews?.getOrNull(0)?.awardAmount ?: ""
        }
        if (size > 1) {
            findViewById<LinearLayout>(R.id.memberGift2).visibility = View.VISIBLE
            with(FrescoImageHelper.create()) {
                load(levelGift!!.awardViews?.getOrNull(1)?.awardIcon ?: "")
                forceNoPlaceHolder()
                forceNoWrap()
                into(findViewById<KKSimpleDraweeView>(R.id.memberGiftPic2))
            }
            findViewById<TextView>(R.id.memberGiftTitle2).text = levelGift!!.awardViews?.getOrNull(1)?.awardName ?: ""
            findViewById<TextView>(R.id.memberGiftCount2).text = levelGift!!.awardViews?.getOrNull(1)?.awardAmount ?: ""
        }
        if (size > 2) {
            findViewById<LinearLayout>(R.id.memberGift3).visibility = View.VISIBLE
            with(FrescoImageHelper.create()) {
                load(levelGift!!.awardViews?.getOrNull(2)?.awardIcon ?: "")
                forceNoPlaceHolder()
                forceNoWrap()
                into(findViewById<KKSimpleDraweeView>(R.id.memberGiftPic3))
            }
            findViewById<TextView>(R.id.memberGiftTitle3).text = levelGift!!.awardViews?.getOrNull(2)?.awardName ?: ""
            findViewById<TextView>(R.id.memberGiftCount3).text = levelGift!!.awardViews?.getOrNull(2)?.awardAmount ?: ""
        }

        if (size > 3) {
            findViewById<LinearLayout>(R.id.memberGift4).visibility = View.VISIBLE
            with(FrescoImageHelper.create()) {
                load(levelGift!!.awardViews?.getOrNull(3)?.awardIcon ?: "")
                forceNoPlaceHolder()
                forceNoWrap()
                into(findViewById<KKSimpleDraweeView>(R.id.memberGiftPic4))
            }
            findViewById<TextView>(R.id.memberGiftTitle4).text = levelGift!!.awardViews?.getOrNull(3)?.awardName ?: ""
            findViewById<TextView>(R.id.memberGiftCount4).text = levelGift!!.awardViews?.getOrNull(3)?.awardAmount ?: ""
        }

        if (size > 4) {
            findViewById<LinearLayout>(R.id.memberGift5).visibility = View.VISIBLE
            with(FrescoImageHelper.create()) {
                load(levelGift!!.awardViews?.getOrNull(4)?.awardIcon ?: "")
                forceNoPlaceHolder()
                forceNoWrap()
                into(findViewById<KKSimpleDraweeView>(R.id.memberGiftPic5))
            }
            findViewById<TextView>(R.id.memberGiftTitle5).text = levelGift!!.awardViews?.getOrNull(4)?.awardName ?: ""
            findViewById<TextView>(R.id.memberGiftCount5).text = levelGift!!.awardViews?.getOrNull(4)?.awardAmount ?: ""
        }
    }

    /**
     * Scales from 0 to 1 on both axes together over 300 ms around the view's pivot, which defaults
     * to its centre; a second call starts a new set without cancelling the one already running.
     */
    fun playEnterAnimation() {
        scaleAnimatorSet = AnimatorSet()
        val enterAnimation = ObjectAnimator.ofFloat(this, "ScaleX", 0f, 1f).apply {
            duration = 300
        }
        val scaleEnterAnimation = ObjectAnimator.ofFloat(this, "ScaleY", 0f, 1f).apply {
            duration = 300
        }
        scaleAnimatorSet?.playTogether(enterAnimation,scaleEnterAnimation)
        scaleAnimatorSet?.start()
    }

    /**
     * The callback cancels only the set that scaleAnimatorSet holds at the moment it fires;
     * MemberDataContainer decides when that is.
     */
    private fun registerDestroyCallback() {
        MemberDataContainer.addPendingCallback {
            scaleAnimatorSet?.cancel()
        }
    }

    /**
     * The request needs a bound gift, but the click is tracked on every tap, including taps with
     * no gift and repeated taps.
     */
    private fun claimGift() {
        if (levelGift != null) {
            upgradePresent.getUpgradeGiftResult(levelGift!!.recordId)
        }
        MemberTrack.TrackMemberClickBuilder.create()
                .setButtonName("领取会员升级奖励")
                .track(context)
    }
}
