package com.cyvetec.pay.member.ui.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvetec.pay.member.ui.view.banner.adapter.CommonBannerAdapter;
import com.cyvetec.pay.member.ui.view.banner.indicator.RoundLinesIndicator;
import com.cyvetec.pay.member.ui.view.banner.listener.OnBannerListener;
import com.cyvetec.pay.member.ui.view.banner.listener.OnPageChangeListener;
import com.cyvetec.pay.member.ui.view.banner.util.BannerLifecycleObserver;
import com.cyvetec.pay.member.ui.view.banner.util.BannerLifecycleObserverAdapter;
import com.cyvetec.pay.member.ui.view.banner.util.ScrollSpeedManger;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel on a ViewPager2: pages come from a {@link CommonBannerAdapter}, turn by themselves every
 * delay time while auto loop is on, and wrap around in infinite-loop mode. Auto turning pauses while
 * the page is touched, detached or its lifecycle owner is stopped.
 */
public class Banner extends FrameLayout implements BannerLifecycleObserver {

    /**
     * Milliseconds between automatic turns.
     */
    private static final long DEFAULT_DELAY_TIME = 3000;

    private final ViewPager2 viewPager2;
    private CommonBannerAdapter adapter;
    private RoundLinesIndicator indicator;
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnBannerListener onBannerListener;
    private boolean infiniteLoop = true;
    private boolean autoLoop = true;
    private boolean touchIntercept = false;
    private boolean started = false;
    private long delayTime = DEFAULT_DELAY_TIME;
    /**
     * -1 means unset, so the first turn waits delayTime. 0 turns the page at once.
     */
    private long initialDelay = -1;
    private int scrollTime = 0;
    /**
     * -1 means no page has been reported yet. It is used to drop repeated selections of the same
     * page.
     */
    private int lastRealPosition = -1;

    /**
     * Reposts itself after each turn. It stops without reposting when there is at most one page or
     * auto loop is off.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count <= 1 || !autoLoop) {
                return;
            }
            int next = viewPager2.getCurrentItem() + 1;
            // Without loop pages the last page jumps back to the first without animation. In loop
            // mode the idle handler moves off the extra end pages first.
            if (next >= count) {
                viewPager2.setCurrentItem(0, false);
            } else {
                viewPager2.setCurrentItem(next, true);
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the neighbouring page built, so a swipe or turn shows it ready.
        viewPager2.setOffscreenPageLimit(1);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPosition = getRealPosition(position);
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = getRealPosition(position);
                // The wrap-around jump re-selects the same real page; it is reported once.
                if (realPosition == lastRealPosition) {
                    return;
                }
                lastRealPosition = realPosition;
                if (indicator != null) {
                    indicator.onPageSelected(realPosition);
                }
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling settles on an extra end page, this jumps without animation to the
                // real page it copies. For example, with 3 real pages (items 0–4), landing on 4
                // moves to 1 and landing on 0 moves to 3.
                if (state == ViewPager2.SCROLL_STATE_IDLE && adapter != null && adapter.isLooping()) {
                    int current = viewPager2.getCurrentItem();
                    int realCount = adapter.getRealCount();
                    if (current == 0) {
                        viewPager2.setCurrentItem(realCount, false);
                    } else if (current == realCount + 1) {
                        viewPager2.setCurrentItem(1, false);
                    }
                }
                // Listeners get the state after any wrap jump.
                for (OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager2);
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public CommonBannerAdapter getAdapter() {
        return adapter;
    }

    public int getScrollTime() {
        return scrollTime;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    private int getRealPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    public Banner setAdapter(CommonBannerAdapter adapter) {
        return setAdapter(adapter, infiniteLoop);
    }

    @SuppressWarnings("unchecked")
    public Banner setAdapter(CommonBannerAdapter adapter, boolean isInfiniteLoop) {
        // Requires a non-null adapter.
        this.adapter = adapter;
        this.infiniteLoop = isInfiniteLoop;
        // The loop flag is set before ViewPager2 gets the adapter, so the pager reads the right
        // item count.
        adapter.setInfiniteLoop(isInfiniteLoop);
        // Passes on a listener that was set before any adapter existed.
        adapter.setOnBannerListener(onBannerListener);
        viewPager2.setAdapter(adapter);
        resetPages();
        return this;
    }

    /**
     * Turns infinite-loop mode on or off; pages restart from the first one.
     */
    public Banner setLoop(boolean isInfiniteLoop) {
        this.infiniteLoop = isInfiniteLoop;
        if (adapter != null) {
            adapter.setInfiniteLoop(isInfiniteLoop);
            // Toggling loop mode changes the item count by 2, so everything is rebound before
            // paging resets.
            adapter.notifyDataSetChanged();
            resetPages();
        }
        return this;
    }

    public Banner setAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        if (autoLoop) {
            start();
        } else {
            stop();
        }
        return this;
    }

    public Banner setDelayTime(long delayTime) {
        // Takes effect at the next scheduling, not for a turn already posted.
        this.delayTime = delayTime;
        return this;
    }

    /**
     * Delay before the first automatic turn; without it the first turn waits the delay time.
     */
    public Banner setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
        // Reschedules so the new first delay applies now.
        if (started) {
            stop();
            start();
        }
        return this;
    }

    /**
     * Duration of one page turn, whatever its distance.
     */
    public Banner setScrollDuration(int scrollTime) {
        this.scrollTime = scrollTime;
        ScrollSpeedManger.setScrollSpeed(this);
        return this;
    }

    public Banner setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager2.setPageTransformer(transformer);
        return this;
    }

    /**
     * When on, the parent may not take over touches that start on the banner.
     */
    public Banner setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
        return this;
    }

    public Banner setIndicator(RoundLinesIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 8 dp, converted to pixels.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        // Before any page is reported, lastRealPosition is -1, so the indicator starts at 0.
        indicator.onPageChanged(getRealCount(), Math.max(lastRealPosition, 0));
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
        return this;
    }

    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
        return this;
    }

    /**
     * Ties auto turning to the owner's lifecycle: it runs from ON_START to ON_STOP and ends at
     * ON_DESTROY. A null owner is ignored.
     */
    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(new BannerLifecycleObserverAdapter(owner, this));
        }
        return this;
    }

    /**
     * Shows the given real page with a scroll.
     */
    public Banner setCurrentItem(int position) {
        // Converts a real index to a pager item. In loop mode this skips the leading copy, so real
        // 0 becomes item 1.
        int target = adapter != null && adapter.isLooping() ? position + 1 : position;
        viewPager2.setCurrentItem(target, true);
        return this;
    }

    private void resetPages() {
        // setCurrentItem reports a selection only if the item changes. If it stays put, page 0 is
        // reported by hand so listeners always see a first selection. An empty list reports
        // nothing.
        lastRealPosition = -1;
        int start = adapter != null && adapter.isLooping() ? 1 : 0;
        viewPager2.setCurrentItem(start, false);
        if (lastRealPosition == -1 && getRealCount() > 0) {
            lastRealPosition = 0;
            for (OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageSelected(0);
            }
        }
        if (indicator != null) {
            indicator.onPageChanged(getRealCount(), 0);
        }
        if (started) {
            stop();
        }
        start();
    }

    public void start() {
        // Cancels any pending turn first, so repeated starts never queue a second loopTask.
        stop();
        // With one page or none, nothing is scheduled and started stays false.
        if (!autoLoop || getItemCount() <= 1) {
            return;
        }
        started = true;
        // The initial delay applies on every start, including resumes from attach and ON_START.
        postDelayed(loopTask, initialDelay >= 0 ? initialDelay : delayTime);
    }

    public void stop() {
        started = false;
        removeCallbacks(loopTask);
    }

    public void destroy() {
        stop();
        // The adapter and indicator stay in place. A later start turns pages with no listener
        // told.
        pageChangeListeners.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touching cancels the pending turn so the page does not move under the finger. started
        // stays true, so release can resume.
        if (action == MotionEvent.ACTION_DOWN) {
            if (touchIntercept && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            removeCallbacks(loopTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            // Release resumes with a full delayTime, not the initial delay, and only if auto
            // turning was running.
            if (started) {
                removeCallbacks(loopTask);
                postDelayed(loopTask, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes on attach; detaching stops it, so no turn is posted while off-window.
        if (autoLoop) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onBannerStart(LifecycleOwner owner) {
        start();
    }

    @Override
    public void onBannerStop(LifecycleOwner owner) {
        stop();
    }

    @Override
    public void onBannerDestroy(LifecycleOwner owner) {
        destroy();
    }
}
