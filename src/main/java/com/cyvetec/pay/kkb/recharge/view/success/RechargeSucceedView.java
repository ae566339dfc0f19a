/*
 * Shows a full-screen overlay after a successful recharge, with the title and balance taken from
 * an OnMoneyInfo. setData picks the path. On the wallet page it requests recommended topics and,
 * when at least three come back, fades in a horizontal list of them plus a close button.
 * Otherwise, or when the request fails, it fades in a centered summary that dismisses itself 1.5
 * seconds later. Both showContent paths call onSucceed on the info and end by spinning a light
 * image. dismiss removes the overlay from the container recorded by attachTo, may finish the host
 * activity, and switches the pay flow to Success.
 */
package com.cyvetec.pay.kkb.recharge.view.success;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.client.library.pay.util.KKPayManager;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.rest.model.API.TopicRecommendResponse;
import com.cyvetec.comic.rest.model.TopicRecommend;
import com.cyvetec.image.TreatedImageLoader;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.track.RouterHelper;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.common.buildconfig.IBuildConfigService;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.pay.net.PayInterface;
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager;
import com.cyvetec.pay.tripartie.param.PayFlow;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.List;

public class RechargeSucceedView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout.LayoutParams layoutParams;

    private ImageView noRecommendImage;

    private ImageView backgroundImage;

    private ImageView lightImage;

    private TextView balanceText;

    private TextView titleText;

    private ViewGroup centerLayout;

    private RecyclerView recommendList;

    private View closeRecommendView;

    private OnMoneyInfo moneyInfo;

    private RecommendTopicsAdapter adapter;

    private List<TopicRecommend> recommendTopics;

    private ViewGroup parentContainer;

    private String pageName;

    /**
     * Message 0 is the delayed self-dismiss posted by showWithoutRecommend. dismiss removes any
     * pending one, so it does not fire after the overlay has been detached. The handler runs on
     * the looper of the thread that built the view.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    public RechargeSucceedView(Context context) {
        super(context);
        init();
    }

    public RechargeSucceedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RechargeSucceedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. It inflates the layout into this view, makes the overlay
     * clickable so touches do not reach the views behind it, and sizes it to MATCH_PARENT (-1) in
     * both directions.
     */
    private void init() {
        inflate(getContext(), R.layout.rechage_success_view, this);
        setClickable(true);
        setBackgroundColor(getResources().getColor(R.color.color_66000000));
        closeRecommendView = findViewById(R.id.close_recommend_list);
        centerLayout = findViewById(R.id.succeed_center_layout);
        noRecommendImage = findViewById(R.id.no_recommend_iv);
        recommendList = findViewById(R.id.recommendRv);
        backgroundImage = findViewById(R.id.recharge_background);
        balanceText = findViewById(R.id.recharge_about_balance);
        lightImage = findViewById(R.id.recharge_light);
        titleText = findViewById(R.id.recharge_succeed_title);
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        setLayoutParams(layoutParams);
        initRecommendList();
        closeRecommendView.setOnClickListener(this);
        // Title and balance are filled on the first layout pass only, because the listener removes
        // itself. setData must therefore supply moneyInfo before that pass, or both texts keep
        // their layout defaults.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (moneyInfo != null) {
                    titleText.setText(moneyInfo.getTitle());
                    balanceText.setText(moneyInfo.getBalance());
                }
                // removeOnGlobalLayoutListener exists from API 16 onward; older releases only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

    }

    /**
     * The list scrolls horizontally and keeps one adapter for the view's lifetime;
     * loadRecommendTopics fills it later.
     */
    private void initRecommendList() {
        adapter = new RecommendTopicsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);
        recommendList.setAdapter(adapter);
    }

    /**
     * The recommendation path fades the summary and the close button from alpha 0 to 1 together
     * over 1000 ms, then starts the light spin. Nothing here schedules a dismiss, so the overlay
     * stays until the close button or an outside call closes it.
     */
    private void showSucceedAnimation() {
        centerLayout.setVisibility(View.VISIBLE);
        noRecommendImage.setVisibility(View.VISIBLE);
        recommendList.setVisibility(View.VISIBLE);
        closeRecommendView.setVisibility(View.VISIBLE);
        backgroundImage.setVisibility(View.VISIBLE);
        ObjectAnimator centerLayoutAnimator = ObjectAnimator.ofFloat(centerLayout, "alpha", 0f, 1f);
        centerLayoutAnimator.setDuration(1000);
        ObjectAnimator recommendAnimator = ObjectAnimator.ofFloat(closeRecommendView, "alpha", 0f, 1f);
        recommendAnimator.setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(centerLayoutAnimator, recommendAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startLightRotation();
            }
        });
        set.start();
    }


    /**
     * The light spins forever at a constant rate: 360 degrees every 20000 ms with a linear
     * interpolator, which is 18 degrees per second.
     */
    private void startLightRotation() {
        lightImage.setVisibility(VISIBLE);
        ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(lightImage, "rotation", 0f, 360f);
        transAnim2.setRepeatCount(ValueAnimator.INFINITE);
        transAnim2.setDuration(20000);
        transAnim2.setInterpolator(new LinearInterpolator());
        transAnim2.start();
    }

    /**
     * Call this after attachTo. info must not be null whenever showContent is reached, because
     * showContent calls onSucceed on it. Only "MyWalletPage" starts the network request. Any other
     * pageName, including null, goes straight to the plain summary.
     */
    public void setData(OnMoneyInfo info, String pageName) {
        moneyInfo = info;
        this.pageName = pageName;
        if (isMyWalletPage()) {
            loadRecommendTopics();
        } else {
            showContent(false);
        }
    }

    /**
     * Adds the overlay at MATCH_PARENT size and remembers container for dismiss. A null container,
     * or an overlay that already has a parent, is ignored, so repeated calls add it only once.
     */
    public void attachTo(ViewGroup container) {
        if (container == null) return;
        if (getParent() == null) {
            container.addView(this, new FrameLayout.LayoutParams(-1, -1));
            parentContainer = container;
        }
    }

    public boolean isMyWalletPage() {
        return "MyWalletPage".equals(pageName);
    }

    /**
     * Acts only while the overlay is attached. It detaches from the recorded container, cancels a
     * pending auto-dismiss, finishes the host activity for the wallet page, and switches the pay
     * flow to Success. A second call is therefore a no-op.
     */
    public void dismiss() {
        if (getParent() != null) {
            parentContainer.removeView(this);
            handler.removeMessages(0);
            if (parentContainer.getContext() instanceof Activity) {
                if ("MyWalletPage".equals(pageName)) {
                    ((Activity) parentContainer.getContext()).finish();
                }
            }
            PayFlowManager.INSTANCE.switchFlow(PayFlow.Success);
        }
    }

    /**
     * The info owner is notified first. Then either the list layout animates in, or the summary
     * and light are recentered before the plain fade.
     */
    private void showContent(boolean showWithRecommend) {
        moneyInfo.onSucceed();
        if (showWithRecommend) {
            showSucceedAnimation();
        } else {
            resetLayoutParams();
            showWithoutRecommend();
        }
    }

    /**
     * The plain path fades only the summary, over 1000 ms. When the fade ends, the light starts
     * and dismiss is posted 1500 ms later, so the overlay closes about 2.5 s after the fade
     * begins.
     */
    private void showWithoutRecommend() {
        centerLayout.setVisibility(View.VISIBLE);
        noRecommendImage.setVisibility(View.VISIBLE);
        ObjectAnimator centerLayoutAnimator = ObjectAnimator.ofFloat(centerLayout, "alpha", 0f, 1f);
        centerLayoutAnimator.setDuration(1000);
        centerLayoutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startLightRotation();
                // dismiss automatically after a short delay
                handler.sendEmptyMessageDelayed(0, 1500);
            }
        });
        centerLayoutAnimator.start();
    }

    /**
     * Replaces the layout-file positions of the summary and the light with wrap-content parameters
     * centered in both directions, so both sit in the middle when no list is shown.
     */
    private void resetLayoutParams() {
        LayoutParams centerlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerlayoutParams.addRule(CENTER_VERTICAL);
        centerLayout.setLayoutParams(centerlayoutParams);

        LayoutParams lightParasm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lightParasm.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lightParasm.addRule(CENTER_VERTICAL);
        lightImage.setLayoutParams(lightParasm);
    }

    /**
     * getTitle and getBalance are read on the first layout pass; onSucceed is called from
     * showContent before any content animates in.
     */
    public interface OnMoneyInfo {

        String getTitle();

        String getBalance();

        void onSucceed();
    }


    /**
     * The class is inner rather than static, so it can use the outer view's context for inflation,
     * image loading and navigation.
     */
    public class RecommendTopicsAdapter extends RecyclerView.Adapter {

        private List<TopicRecommend> topics;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.recharge_recommen_topic_item, parent, false);
            return new RecommendTopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RecommendTopicViewHolder vh = (RecommendTopicViewHolder) holder;
            vh.bind(topics.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 until topics are set and 3 after that. In this file only
            // handleRecommendResponse calls updateTopics, and only with three or more entries, so
            // positions 0 to 2 exist and any extra topics are not shown.
            return topics == null ? 0 : 3;
        }


        /**
         * The first call keeps the given list itself, which is the same object as the outer
         * recommendTopics. Later calls append into that list, and each call rebinds the whole
         * list.
         */
        public void updateTopics(List<TopicRecommend> topics) {
            if (this.topics == null) {
                this.topics = topics;
            } else {
                this.topics.addAll(topics);
            }
            notifyDataSetChanged();
        }


        /**
         * Holds one topic card. ButterKnife.bind fills the annotated fields through the matching
         * _ViewBinding binder and fails if any of the four ids is missing from the item layout.
         */
        public class RecommendTopicViewHolder extends RecyclerView.ViewHolder {

            @BindView(R2.id.recommend_topic_item)
            RelativeLayout relativeLayout;

            @BindView(R2.id.cover_topic_image)
            KKSimpleDraweeView imageView;

            @BindView(R2.id.recommend_topic_name)
            TextView topicTitle;

            @BindView(R2.id.recommend_reason)
            TextView recommendReason;

            public RecommendTopicViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }


            public void bind(final TopicRecommend topic) {
                topicTitle.setText(topic.getTopicTitle());
                recommendReason.setText(topic.getRecommendReason());

                // The loader gets both the cover URL and the male cover URL, with no third image
                // and a placeholder drawable.
                TreatedImageLoader.getInstance().loadImage(getContext(), topic.getTopicCoverImageUrl(),
                        topic.getMaleTopicCoverImageUrl(), null, R.drawable.ic_common_placeholder_f5f5f5, imageView);

                // A new listener is set on every bind, replacing the one from the holder's
                // previous topic, so a recycled card opens the topic it currently shows.
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When TeenageAspect.isClickAllowed returns true, the tap is dropped
                        // before any tracking. Otherwise it is tracked with the topic's reason,
                        // and the topic opens if an IKKNavService is registered.
                        if (TeenageAspect.isClickAllowed(v)) {
                            return;
                        }
                        TrackAspect.onViewClickBefore(v);
                        trackRecommendClick(topic.getRecommendReason());
                        IKKNavService service = ARouter.getInstance().navigation(IKKNavService.class);
                        if (service != null) {
                            service.openTopicWithPage(getContext(), topic.getTopicId(), 1, 5);
                        }
                        TrackAspect.onViewClickAfter(v);
                    }
                });
            }
        }
    }

    /**
     * The callback takes the plain path on failure, on a null list or on fewer than three topics,
     * and takes the list path otherwise. The host activity is passed to enqueueWith only when the
     * context is a BaseActivity, and null is passed otherwise.
     */
    private void loadRecommendTopics() {
        IBuildConfigService iBuildConfigService = ARouter.getInstance().navigation(IBuildConfigService.class);
        // no recommendations when the build config turns them off
        if (iBuildConfigService != null && iBuildConfigService.isDebugBuild()) {
            return;
        }
        PayInterface.Companion.getInst().getTopicRecommendList().enqueueWith(new UiCallBack() {

            @Override
            public void onSuccessful(Object responses) {
                handleRecommendResponse((TopicRecommendResponse) responses);
            }

            @Override
            public void onFailure(NetException connectFailed) {
                showContent(false);
            }

            // Example: 2 topics gives showContent(false). 5 topics fills the adapter, which shows
            // the first 3, and runs the list animation.
            public void handleRecommendResponse(TopicRecommendResponse responses) {
                recommendTopics = responses.getRecommends();
                if (recommendTopics == null) {
                    showContent(false);
                    return;
                }
                if (recommendTopics.size() < 3) {
                    showContent(false);
                    return;
                }
                adapter.updateTopics(recommendTopics);
                showContent(true);
            }

        }, getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null);
    }

    /**
     * Records a topic-read event for a recommendation tap, tagged with the source page level, the
     * reason text, "RechargePage" as the trigger page, and the login state.
     */
    private void trackRecommendClick(String recommendReason) {
        RouterHelper.fillSrcPageLevel(ReadTopicModel.create()).recommendReason(recommendReason)
                .triggerPage("RechargePage").login(KKPayManager.INSTANCE.isLoggedIn())
                .track();
    }

    /**
     * Only the close button registers this listener, and the same teenage check and click tracking
     * wrap its dismiss.
     */
    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        if (v.getId() == R.id.close_recommend_list) {
            dismiss();
        }
        TrackAspect.onViewClickAfter(v);
    }
}
