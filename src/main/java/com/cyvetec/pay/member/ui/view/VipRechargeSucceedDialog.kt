/*
 * Shows a full-screen dialog confirming a membership recharge, filled from a MemberSucceedParam
 * that must be set before the view is created. After the view is created, the gift list, the
 * hidden light, the text and a one-shot layout listener are set up. Once the content area is laid
 * out, a chain of animations runs: slide in, shake, then an endless light rotation, each started
 * from the previous one's end listener. The animators are kept in fields so onDestroyView can
 * cancel them. Confirm runs the button action and then the complete action, close runs only the
 * complete action, and both dismiss.
 */
package com.cyvetec.pay.member.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.base.utils.CallbackUtil
import com.cyvetec.library.base.utils.ErrorReporter
import com.cyvetec.library.businessbase.mvp.BaseMvpDialogFragment
import com.cyvetec.library.businessbase.mvp.BasePresent
import com.cyvetec.library.businessbase.util.Utility
import com.cyvetec.library.businessbase.util.setHighlightText
import com.cyvetec.library.ui.KKTextView
import com.cyvetec.pay.member.ui.adapter.VipRechargeSucceedAdapter
import com.cyvetec.pay.tripartie.param.MemberSucceedParam
import com.cyvetec.teenager.TeenageAspect
import com.cyvetec.track.horadric.aop.TrackAspect

class VipRechargeSucceedDialog : BaseMvpDialogFragment<BasePresent>(), View.OnClickListener {
    companion object {
        // 内容区域滑入动画的时长
        private var SLIDE_DURATION: Int = 300
        // 弹窗靠边时震颤动画的时长
        private var SHAKE_DURATION: Int = 100
        // 靠边震颤的次数
        private var SHAKE_REPEAT_COUNT: Int = 2
        // 光线旋转动画的时长
        private var ROTATE_DURATION: Int = 20000
    }

    /**
     * Read once by bindContent during onViewCreated, so a value set later is not shown; when it is
     * null the title gets null and every optional section is hidden.
     */
    private var succeedParam : MemberSucceedParam? = null
    private var giftAdapter: VipRechargeSucceedAdapter? = null
    /**
     * The three animator fields exist so onDestroyView can stop whichever stage is running.
     */
    private var slideAnimator: ObjectAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null
    private var rotateAnimator: ObjectAnimator? = null

    fun setSucceedParam(succeedParam : MemberSucceedParam) {
        this.succeedParam = succeedParam
    }

    override fun initFragment() {
        // A window with no title that fills the screen on both axes.
        with(configParam) {
            noTitle = true
            paddingEnabled = true
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_dialog_vip_get_succeed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The gift list must exist before bindContent, which hands the list data to giftAdapter;
        // the light stays hidden until the rotation stage shows it.
        setupGiftList()
        hideRechargeLight()
        bindContent()
        setupLayoutListener()
        view.findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener(this)
        view.findViewById<TextView>(R.id.btn_confirm)?.setOnClickListener(this)
    }

    // 监听dialog内容区域的布局完成，确保此时获取到该区域的正确高度
    private fun setupLayoutListener() {
        view?.findViewById<RelativeLayout>(R.id.succeed_center_layout)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs after layout, so the content area's top and height used for the start
                // offset are real values rather than zero.
                startSlideInAnimation()
                // 移除布局监听器，避免重复回调
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view?.findViewById<TextView>(R.id.btn_confirm)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } else {
                    view?.findViewById<TextView>(R.id.btn_confirm)?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        slideAnimator?.cancel()
        shakeAnimator?.cancel()
        // The rotation repeats forever, so without this cancel it would keep running after the
        // view is gone.
        rotateAnimator?.cancel()
    }

    private fun startSlideInAnimation() {
        // Moves the area up by its own top plus height so its bottom edge sits at the parent's
        // top, e.g. top 200 and height 400 give -600; missing views count as 0.
        val startY = -((view?.findViewById<RelativeLayout>(R.id.succeed_center_layout)?.top ?: 0) + (view?.findViewById<RelativeLayout>(R.id.succeed_center_layout)?.height ?: 0)).toFloat()
        val endY = 0f
        slideAnimator = ObjectAnimator.ofFloat(view?.findViewById<RelativeLayout>(R.id.succeed_center_layout), "translationY", startY, endY)
        //设置动画执行时间
        slideAnimator?.duration = SLIDE_DURATION.toLong()
        // CallbackUtil.contextProxy wraps the listener together with the activity, so the next
        // animation stage is tied to that activity.
        slideAnimator?.addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                //回显动画执行完成，执行靠边震颤动画
                startShakeAnimation()
            }
        }, activity))
        slideAnimator?.start()
    }

    private fun startShakeAnimation() {
        //0 -> -20 -> 0，动画重复2次，时长100毫秒
        shakeAnimator = ObjectAnimator.ofFloat(view?.findViewById<RelativeLayout>(R.id.succeed_center_layout), "translationY", 0f, -20f, 0f)
        // repeatCount 2 plays the 0 to -20 to 0 bounce three times in all, at 100 ms each, about
        // 300 ms.
        shakeAnimator?.repeatCount = SHAKE_REPEAT_COUNT
        shakeAnimator?.duration = SHAKE_DURATION.toLong()
        shakeAnimator?.addListener(CallbackUtil.contextProxy(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                //靠边震颤动画执行完成，执行光线旋转动画
                startLightRotation()
            }
        }, activity))

        shakeAnimator?.start()
    }

    private fun startLightRotation() {
        val rechargeLight: ImageView? = view?.findViewById(R.id.recharge_light)
        // Without the light view, the error is reported and the chain stops here, so no rotation
        // runs.
        if (rechargeLight == null) {
            ErrorReporter.getInstance().handle(NullPointerException("VipRechargeSucceedDialog rechargeLight view is null"))
            return
        }
        rechargeLight?.visibility = View.VISIBLE
        //旋转光线，360度
        rotateAnimator = ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.recharge_light), "rotation", 0f, 360f)
        // One full turn every 20000 ms at constant linear speed, repeated until cancelled.
        rotateAnimator?.repeatCount = ValueAnimator.INFINITE
        rotateAnimator?.duration = ROTATE_DURATION.toLong()
        rotateAnimator?.interpolator = LinearInterpolator()

        rotateAnimator?.start()
    }

    private fun setupGiftList() {
        // set list
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(R.id.gift_list)?.layoutManager = layoutManager

        giftAdapter = VipRechargeSucceedAdapter()
        view?.findViewById<RecyclerView>(R.id.gift_list)?.adapter = giftAdapter
    }

    private fun hideRechargeLight() {
        view?.findViewById<ImageView>(R.id.recharge_light)?.visibility = View.GONE
    }

    // 展示相关的文案数据
    private fun bindContent() {
        view?.findViewById<TextView>(R.id.recharge_succeed_title)?.text = succeedParam?.title
        // A null or empty extraText hides the balance line instead of leaving it blank.
        if (TextUtils.isEmpty(succeedParam?.extraText)) {
            view?.findViewById<KKTextView>(R.id.accountBalance)?.visibility = View.GONE
        } else {
            view?.findViewById<KKTextView>(R.id.accountBalance)?.visibility = View.VISIBLE
            view?.findViewById<KKTextView>(R.id.accountBalance)?.text = succeedParam?.extraText
        }
        if (TextUtils.isEmpty(succeedParam?.validUntil)) {
            view?.findViewById<TextView>(R.id.recharge_about_balance)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.recharge_about_balance)?.visibility = View.VISIBLE
            // validUntil goes through setHighlightText with the '#' character and the two colour
            // resources rather than being set as plain text.
            view?.findViewById<TextView>(R.id.recharge_about_balance).setHighlightText(succeedParam?.validUntil, '#', R.color.color_666666, R.color.color_ffff751a)
        }
        // The layout's own button text stays unless confirmText is non-empty.
        if (!TextUtils.isEmpty(succeedParam?.confirmText)) {
            view?.findViewById<TextView>(R.id.btn_confirm)?.text = succeedParam?.confirmText
        }
        // The gift list is shown only when vipSuccessList has items according to Utility.isEmpty.
        if (Utility.isEmpty(succeedParam?.vipSuccessList)) {
            view?.findViewById<RecyclerView>(R.id.gift_list)?.visibility = View.GONE
        } else {
            view?.findViewById<RecyclerView>(R.id.gift_list)?.visibility = View.VISIBLE
            giftAdapter?.setSuccessList(succeedParam?.vipSuccessList)
        }
    }

    override fun onClick(view: View) {
        // Whenever TeenageAspect.isClickAllowed returns true, the click is dropped before any
        // tracking or action.
        if (TeenageAspect.isClickAllowed(view)) {
            return
        }
        TrackAspect.onViewClickBefore(view)
        when(view.id) {
            R.id.btn_confirm -> {
                // The button action runs before the complete action, and both run before the
                // dialog is dismissed.
                succeedParam?.buttonClickAction?.invoke()
                succeedParam?.completeAction?.invoke()
                dismiss()
            }
            R.id.closeBtn -> {
                succeedParam?.completeAction?.invoke()
                dismiss()
            }
        }
        // Runs for any clicked id, including ones not matched above.
        TrackAspect.onViewClickAfter(view)
    }

}
