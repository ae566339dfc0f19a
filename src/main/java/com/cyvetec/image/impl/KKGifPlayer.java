/*
 * Loads and plays an animated image in a drawee view. A caller starts with with(context) and sets
 * options on the Builder, which forwards them into a KKImageRequestBuilder; Builder.into then
 * hands the view and callback to loadGifWithCallback. The static into(view, request, callback)
 * creates a player whose DynamicImageLoadProxy does the loading and playback. It then applies
 * corner rounding to the view and wraps the caller's callback. The wrapped callbacks go into one
 * list, which an adapter installed as the request's load callback fans out to, and loadGif then
 * either plays or loads a thumbnail. The player's play, stop, isPlaying and getUri forward to the
 * proxy.
 */
package com.cyvetec.image.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.fresco.dynamic.proxy.DynamicImageLoadProxy;
import com.cyvetec.fresco.scroll.GifScrollPlayScheduler;
import com.cyvetec.fresco.view.CompatSimpleDraweeView;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.base.utils.ViewUtil;
import com.cyvetec.library.image.callback.AnimImageLoadCallback;
import com.cyvetec.library.image.callback.AnimImageLoadCallbackAdapter;
import com.cyvetec.library.image.callback.KKGifCallback;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.proxy.IKKSimpleDraweeView;
import com.cyvetec.library.image.request.DynamicImageRequest;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.ImageCornerTagType;
import com.cyvetec.library.image.request.param.ImageWidth;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;
import com.cyvetec.library.image.request.param.KKResizeSizeOption;
import com.cyvetec.library.image.request.param.KKRoundingParam;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.image.suffix.SuffixConfig;
import com.cyvetec.library.image.track.ImageShowTracker;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class KKGifPlayer implements IKKGifPlayer {

    static {
        // Runs once, when the class is loaded, before any player or builder of this class exists.
        FrescoImageHelper.waitInit();
    }

    public static final long INACTIVITY_TIME = 3 * 1000L;
    private static final String TAG = KKGifPlayer.class.getSimpleName();
    public static final long TOO_BIG_GIF_JUDGMENT_DURATION = 1500;
    /**
     * Threshold for isBigSizeGif: a border width or corner radius above this value counts as big.
     */
    public static final int BIG_SIZE_GIF_WIDTH = 1000;
    public static final int TOO_BIG_GIF_LIMIT_DURATION = 150;
    /**
     * Only the private constructor sets this, so a player made with the public no-argument
     * constructor has it null and every forwarding method would dereference null.
     */
    public DynamicImageLoadProxy loadProxy;
    private Runnable countDownAnimRunnable;
    private Runnable countDownInvalidAnimRunnable;

    public KKGifPlayer() {

    }

    private KKGifPlayer(DynamicImageRequest request) {
        loadProxy = new DynamicImageLoadProxy(request, this);
        // Gently stops playback unless the proxy is already finishing; the getter exposes it so
        // the caller can schedule it.
        countDownAnimRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadProxy.isFinishing()) {
                    return;
                }
                loadProxy.stop();
            }
        };
        // Same guard as above, but calls forceStop instead of stop.
        countDownInvalidAnimRunnable = new Runnable() {
            @Override
            public void run() {
                if (loadProxy.isFinishing()) {
                    return;
                }
                loadProxy.forceStop();
            }
        };
    }
    public static Builder with(final Context context) {
        return new Builder(context);
    }

    @Override
    public IKKGifPlayer into(IKKSimpleDraweeView ikkSimpleDraweeView, DynamicImageRequest request, KKGifCallback callback) {
        // The view returned by getRealSimpleDraweeView must be a CompatSimpleDraweeView, or the
        // cast throws ClassCastException; KKSimpleDraweeView returns itself, which qualifies.
        return into((CompatSimpleDraweeView) ikkSimpleDraweeView.getRealSimpleDraweeView(), request, callback);
    }

    /**
     * Gathers every listener for this request and installs one adapter as the request's load
     * callback, then starts the load. When the view is detached, the load is deferred with
     * view.post.
     */
    private static void wrapCallBack(final KKGifPlayer player, final CompatSimpleDraweeView view, final DynamicImageRequest request, KKGifCallback callback) {
        // Copy-on-write because a posted runnable can swap entries while the adapter is iterating;
        // each loop sees a stable snapshot.
        final CopyOnWriteArrayList<KKGifCallback> callbacks = new CopyOnWriteArrayList<>();
        if (callback != null) {
            // A callback that CallbackUtil already has a cached proxy for is added as is, not
            // wrapped a second time.
            if (CallbackUtil.getCachedProxy(callback) != null) {
                callbacks.add(callback);
            } else if (ViewUtil.isViewAttached(view)) {
                // An attached view already has a resolvable context, so the context-bound proxy is
                // made right away.
                callbacks.add(CallbackUtil.contextProxy(callback, ViewUtil.findContext(view)));
            } else {
                // Until the view is attached its context is unknown, so the raw callback is swapped for the proxy later
                callbacks.add(callback);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // This runnable is posted before the deferred load below, so the swap
                        // happens before any event can be dispatched.
                        callbacks.remove(callback);
                        callbacks.add(CallbackUtil.contextProxy(callback, ViewUtil.findContext(view)));
                    }
                });
            }
        }
        // Adds the scroll scheduler's play callback only for the auto-wifi-and-scroll-center
        // policy and a non-big GIF. For example, a border width of 1200 counts as big, so no
        // scheduler callback is added.
        if (request.getPlayPolicy() != null
                && PlayPolicy.Companion.isAutoWifiAndScrollCenter(request.getPlayPolicy().getIndex())
                && !isBigSizeGif(request.getBorderWidth(), request.getCornerRadius())) {
            callbacks.add(GifScrollPlayScheduler.instance(Global.getApplication()).getPlayCallback());
        }
        // Wraps the request's existing load callback. Each override notifies the list first and
        // then calls super, so the original callback runs last.
        final AnimImageLoadCallbackAdapter adapter = new AnimImageLoadCallbackAdapter(request.getLoadCallback()) {
            @Override
            public void onImageSet(boolean success, KKImageInfo info, KKAnimationInformation animationInformation) {
                for (KKGifCallback gifCallback : callbacks) {
                    gifCallback.onImageSet(success, info, animationInformation, request.getSourceKey());
                }
                super.onImageSet(success, info, animationInformation);
            }

            @Override
            public void onStart(boolean auto) {
                for (KKGifCallback gifCallback : callbacks) {
                    gifCallback.onStart(auto, player);
                }
                super.onStart(auto);
            }

            @Override
            public void onEnd(boolean auto) {
                for (KKGifCallback gifCallback : callbacks) {
                    gifCallback.onEnd(auto, player);
                }
                super.onEnd(auto);
            }

            @Override
            public void onRelease() {
                for (KKGifCallback gifCallback : callbacks) {
                    gifCallback.onRelease(player);
                }
                super.onRelease();
            }

            @Override
            public void onFailure(Throwable throwable) {
                for (KKGifCallback gifCallback : callbacks) {
                    gifCallback.onFailure(player, throwable);
                }
                super.onFailure(throwable);
            }

            @Override
            public void onAnimationSet(Animatable animatable, int animatableType) {
                for (KKGifCallback gifCallback : callbacks) {
                    // An animation-set event reaches list members as onRepeat with auto true, and
                    // the animatable type is passed in the frameLoops slot.
                    gifCallback.onRepeat(true, animatable, animatableType);
                }
                super.onAnimationSet(animatable, animatableType);
            }
        };
        // With no listeners, the request keeps its own callback and loads at once, even if the
        // view is detached.
        if (!callbacks.isEmpty()) {
            if (ViewUtil.isViewAttached(view)) {
                // The adapter is proxied against the view's context, through the
                // AnimImageLoadCallback interface.
                request.setLoadCallback(CallbackUtil.contextProxy(adapter, ViewUtil.findContext(view), AnimImageLoadCallback.class));
                loadGif(request, player);
            } else {
                // On a detached view, the callback and the load are both deferred to the view's
                // message queue, so the player that into returns may not have started loading yet.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        request.setLoadCallback(CallbackUtil.contextProxy(adapter, ViewUtil.findContext(view), AnimImageLoadCallback.class));
                        loadGif(request, player);
                    }
                });
            }
        }else {
            loadGif(request, player);
        }
    }
    public static KKGifPlayer into(CompatSimpleDraweeView view, DynamicImageRequest request, KKGifCallback callback) {
        // Order matters: the proxy is built from the request first; the rounding is then applied
        // to the view, and only then does wrapCallBack replace the request's callback and start
        // the load.
        final KKGifPlayer player = new KKGifPlayer(request);
        setGifRadius(view, request);
        wrapCallBack(player, view, request, callback);
        return player;
    }

    /**
     * Records the request start with ImageShowTracker before loading. It plays the animation when
     * the proxy reports the GIF can load, and otherwise loads only the thumbnail.
     */
    private static void loadGif(DynamicImageRequest request, KKGifPlayer player) {
        ImageShowTracker.INSTANCE.onRequestStart(request);
        if (player.loadProxy.canLoadGif()) {
            player.loadProxy.play();
        } else {
            player.loadProxy.loadThumb();
        }
    }

    private static void setGifRadius(CompatSimpleDraweeView view, DynamicImageRequest request) {
        // Clears the old radius first, so a reused view never keeps the previous request's
        // corners.
        view.cleanGifRadius();
        if (request.getRoundingParam() == null) {
            return;
        }
        final KKRoundingParam roundingParam = request.getRoundingParam();
        // Per-corner values take priority over the uniform radius. For example, a top-left of 8
        // with all other corners at 0 gives setGifRadius(8, 0, 0, 0), in the order top-left,
        // top-right, bottom-left, bottom-right.
        if (roundingParam.getTopRight() > 0 ||
                roundingParam.getTopLeft() > 0 ||
                roundingParam.getBottomLeft() > 0 ||
                roundingParam.getBottomRight() > 0) {
            view.setGifRadius(roundingParam.getTopLeft(),
                    roundingParam.getTopRight(),
                    roundingParam.getBottomLeft(),
                    roundingParam.getBottomRight());
        } else {
            // Only reached when every corner is 0 or less; a radius of 12 gives uniform rounding
            // of 12, and 0 or less leaves the view unrounded.
            if (roundingParam.getRadius() > 0) {
                view.setGifRadius(roundingParam.getRadius());
            }
        }
    }

    @Override
    public void play() {
        loadProxy.play();
    }

    @Override
    public void stop() {
        loadProxy.stop();
    }

    @Override
    public boolean isPlaying() {
        return loadProxy.isPlaying();
    }

    public View getPlayerView() {
        return loadProxy.getPlayerView();
    }

    @Override
    public Uri getUri() {
        // Callers get Uri.EMPTY rather than null when the proxy has no URI.
        if (loadProxy.getUri() != null) {
            return loadProxy.getUri();
        }
        return Uri.EMPTY;
    }


    public Runnable getCountDownAnimRunnable() {
        return countDownAnimRunnable;
    }

    public Runnable getCountDownInvalidAnimRunnable() {
        return countDownInvalidAnimRunnable;
    }

    /**
     * Collects options for one request; into performs the actual load, and most setters only
     * forward to requestBuilder.
     */
    public static class Builder {

        KKImageRequestBuilder requestBuilder;
        private KKGifCallback callback;
        /**
         * Milliseconds after into before stop is called; the default of 0 means no time limit.
         */
        private long loopTotalLimit;

        private Builder(Context context) {
            requestBuilder = KKImageRequestBuilder.Companion.obtain(true);
            // Suffix resolution is skipped unless the compat suffix percentage applies or logging
            // is enabled; in either of those cases the width option is set to the full-screen
            // default instead.
            if (!SuffixConfig.INSTANCE.isInCompatSuffixPercent() && !LogUtils.enabled) {
                requestBuilder.skipSuffixResolve();
            } else {
                requestBuilder.setWidthOption(ImageWidth.FULL_SCREEN_DEF);
            }
        }

        public IKKGifPlayer into(IKKSimpleDraweeView ikkSimpleDraweeView) {
            // callback stays null if setCallback was never called, and that null is passed on as
            // is.
            final IKKGifPlayer player = requestBuilder.loadGifWithCallback(ikkSimpleDraweeView, callback);
            if (player != null && loopTotalLimit > 0) {
                // The method reference holds on to the player until the delayed stop runs. For
                // example, 5000 stops playback five seconds after into.
                ThreadPoolUtils.postDelayed(player::stop, loopTotalLimit);
            }
            return player;
        }

        /**
         * Stops playback once this many milliseconds have passed since {@link #into}, whatever
         * the loop count; 0 or less leaves playback to the loop count.
         */
        public Builder loopTotalLimit(long millis) {
            this.loopTotalLimit = millis;
            return this;
        }

        public Builder setUri(Uri uri) {
            // A null URI is ignored, so any URI set earlier stays in place.
            if (uri != null) {
                requestBuilder.setUri(uri);
            }
            return this;
        }

        public Builder setUrl(String url) {
            // A null or empty URL is ignored, so any URI set earlier stays in place. Uri.parse
            // does not check the format.
            if (!TextUtils.isEmpty(url)) {
                requestBuilder.setUri(Uri.parse(url));
            }
            return this;
        }

        public Builder setImageKey(String str) {
            requestBuilder.setFallbackUriFromString(str);
            return this;
        }

        /** Same as the FrescoImageHelper builder's autoTag: marks the request repeatable. */
        public Builder autoTag(boolean autoTag) {
            requestBuilder.setRepeatable(autoTag);
            return this;
        }

        public Builder setCornerTag(ImageCornerTagType type) {
            requestBuilder.setCornerTagType(type);
            return this;
        }


        public Builder setCallback(KKGifCallback callback) {
            // A null callback becomes a CallbackAdapter with no reference; its isNoLeak is false,
            // so every event is dropped.
            this.callback = callback == null ? new CallbackAdapter() : callback;
            return this;
        }

        public Builder setIndex(int index) {
            // Only values of 0 or more are applied; -1 or lower leaves the loop count unchanged.
            if (index > -1) {
                requestBuilder.setLoopCount(index);
            }
            return this;
        }

        public Builder setTimeout(long timeout) {
            // Only values of 0 or more reach setDelayMillis; negative values are ignored.
            if (timeout > -1) {
                requestBuilder.setDelayMillis(timeout);
            }
            return this;
        }

        public Builder setScaleType(KKScaleType scaleType) {
            requestBuilder.setScaleType(scaleType);
            return this;
        }

        public Builder enableDefaults() {
            requestBuilder.setAutoReplay(true);
            return this;
        }

        public Builder setTargetWidth(int width) {
             // The target width is stored as the crop-right value.
             requestBuilder.setCropRight(width);
            return this;
        }

        public Builder setTargetHeight(int height) {
            // The target height is stored as the crop-bottom value.
            requestBuilder.setCropBottom(height);
            return this;
        }

        public Builder setPlayPolicy(PlayPolicy playPolicy) {
            requestBuilder.setPlayPolicy(playPolicy);
            return this;
        }

        public Builder setProgressive(boolean progressive) {
            // This writes the same repeatable flag as autoTag, so whichever of the two is called
            // last wins.
            requestBuilder.setRepeatable(progressive);
            return this;
        }

        public Builder enableFullScreen() {
            requestBuilder.setDisableLayoutCheck(true);
            return this;
        }

        public Builder setResizeOption(KKResizeSizeOption resizeOption) {
            requestBuilder.setResizeOption(resizeOption);
            return this;
        }

        // Short names used by callers; each one is the setter it forwards to.

        public Builder load(String url) {
            return setUrl(url);
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder uri(Uri uri) {
            return setUri(uri);
        }

        public Builder uri(String url) {
            return setUrl(url);
        }

        public Builder playPolicy(PlayPolicy playPolicy) {
            return setPlayPolicy(playPolicy);
        }

        public Builder scaleType(KKScaleType scaleType) {
            return setScaleType(scaleType);
        }

        public Builder cornerTagType(ImageCornerTagType type) {
            return setCornerTag(type);
        }

        public Builder callback(KKGifCallback callback) {
            return setCallback(callback);
        }

        /**
         * The thumbnail is the fallback image, shown when the main image cannot be.
         */
        public Builder thumbUrl(String url) {
            return setImageKey(url);
        }

        public Builder thumbnailUrl(String url) {
            return setImageKey(url);
        }

        public Builder resizeOption(KKResizeSizeOption resizeOption) {
            return setResizeOption(resizeOption);
        }

        /**
         * Number of plays; negative values are ignored, as in {@link #setIndex(int)}.
         */
        public Builder loopCount(int count) {
            return setIndex(count);
        }

        public Builder setLoopCount(int count) {
            return setIndex(count);
        }

        public Builder repeatCount(int count) {
            return setIndex(count);
        }

        public Builder imageWidth(int width) {
            return setTargetWidth(width);
        }

        public Builder imageHeight(int height) {
            return setTargetHeight(height);
        }

        /** Same as the FrescoImageHelper builder's forceNoWrap: skips the layout check. */
        public Builder forceNoWrap() {
            return enableFullScreen();
        }

        /**
         * Nothing is built ahead of time; the request is made in {@link #into(IKKSimpleDraweeView)}.
         */
        public Builder build() {
            return this;
        }

    }

    /**
     * The comparison is strict: 1000 is not big and 1001 is. The request passes its border width
     * and corner radius here.
     */
    public static boolean isBigSizeGif(int borderWidth, int radius) {
        return borderWidth > BIG_SIZE_GIF_WIDTH || radius > BIG_SIZE_GIF_WIDTH;
    }

    /**
     * Forwards each event to its onNoLeak hook only while isNoLeak holds; subclasses override the
     * hooks they need.
     */
    public static class CallbackAdapter implements KKGifCallback {
        /**
         * Held weakly, so the adapter does not keep the Activity or Fragment reachable.
         */
        WeakReference<?> weakReference;

        // Only true while the referenced Activity or Fragment is still alive
        private boolean isNoLeak(WeakReference<?> weakReference) {
            // A finishing Activity, or a Fragment that is not added, is detached or is being
            // removed, gives false. So does a referent of any other type, or a cleared reference.
            return weakReference != null
                    && weakReference.get() != null
                    && ((weakReference.get() instanceof Activity
                    && !(((Activity) weakReference.get()).isFinishing()))
                    || (weakReference.get() instanceof Fragment
                    && (((Fragment) weakReference.get()).isAdded())
                    && !((Fragment) weakReference.get()).isDetached()
                    && !((Fragment) weakReference.get()).isRemoving()));
        }

        /**
         * Leaves the reference null, so no hook is ever called.
         */
        public CallbackAdapter() {
        }

        public CallbackAdapter(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        public CallbackAdapter(Fragment fragment) {
            weakReference = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void onImageSet(boolean success, KKImageInfo imageInfo, KKAnimationInformation animationInformation, String sourceKey) {
            if (isNoLeak(weakReference)) {
                onNoLeakImageSet(success, imageInfo, animationInformation, sourceKey);
            }
        }

        @Override
        public void onStart(boolean auto, IKKGifPlayer ikkGifPlayer) {
            if (isNoLeak(weakReference)) {
                onNoLeakStart(auto, ikkGifPlayer);
            }
        }

        @Override
        public void onEnd(boolean auto, IKKGifPlayer ikkGifPlayer) {
            if (isNoLeak(weakReference)) {
                onNoLeakEnd(auto, ikkGifPlayer);
            }
        }

        @Override
        public void onRepeat(boolean auto, Animatable animatable, int frameLoops) {
            if (isNoLeak(weakReference)) {
                onNoLeakRepeat(auto, animatable, frameLoops);
            }
        }

        @Override
        public void onRelease(IKKGifPlayer ikkGifPlayer) {
            if (isNoLeak(weakReference)) {
                onNoLeakRelease(ikkGifPlayer);
            }
        }

        @Override
        public void onFailure(IKKGifPlayer ikkGifPlayer, Throwable e) {
            if (isNoLeak(weakReference)) {
                onNoLeakFailure(ikkGifPlayer, e);
            }
        }

        public void onNoLeakImageSet(boolean success, KKImageInfo imageInfo, KKAnimationInformation animationInformation, String sourceKey) {
        }

        public void onNoLeakStart(boolean auto, IKKGifPlayer ikkGifPlayer) {
        }

        public void onNoLeakEnd(boolean auto, IKKGifPlayer ikkGifPlayer) {
        }

        private void onNoLeakRepeat(boolean auto, Animatable animatable, int frameLoops) {
        }

        public void onNoLeakRelease(IKKGifPlayer ikkGifPlayer) {
        }

        /**
         * Overridable by subclasses; receives failures while the referenced screen is usable.
         */
        public void onNoLeakFailure(IKKGifPlayer ikkGifPlayer, Throwable e) {
        }


    }


}
