/*
 * Plays GIF rows in a RecyclerView one at a time as scrolling settles. Rows register a
 * GifScrollPlayModel through schedule and drop it through recycleView. The listener attached by
 * bindScheduler records each matching row's first-view Y while scrolling. Once the list goes idle,
 * it starts the first player of each row whose tag matches, that spans the vertical screen
 * midline, that crosses the play region's horizontal centre, and for which NetworkUtil reports a
 * recorded Wi-Fi connection; every other row is stopped. The getPlayCallback callback chains
 * playback: when a player ends on the main thread, the next player in its row starts if the row is
 * still centred.
 */
package com.cyvetec.fresco.scroll;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.image.impl.KKGifPlayer;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.ScreenUtils;
import com.cyvetec.library.image.proxy.IKKGifPlayer;
import com.cyvetec.library.image.request.param.KKAnimationInformation;
import com.cyvetec.library.image.request.param.KKImageInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gif列表滚动的调度器
 * 列表中有多条 配置了GifScrollPlayModel 的View
 * 需要在列表onScrollStateChange状态下，每次停在一条View上
 * 开始播放其中的图片
 */
public class GifScrollPlayScheduler {

    /**
     * Application context from instance(), held by the static singleton.
     */
    private Context context;

    public static final String TAG = "GifScrollPlayScheduler";

    // 交给外部维护，我自己只管加减 这里我没有维护Model
    private List<GifScrollPlayModel> gifScrollPlayModels;

    private int screenY;
    private int statusbarHeight;

    private static GifScrollPlayScheduler sInstance;

    /**
     * Weak reference to the player last reported by onStart, so tracking it never keeps a view's
     * player alive.
     */
    private WeakReference<KKGifPlayer> mPlayer; // 只负责持有，不要动

    private GifScrollPlayScheduler(Application application) {
        context = application;
        // A copy-on-write list lets the listener loops iterate a snapshot while schedule or
        // recycleView add and remove models, without ConcurrentModificationException.
        this.gifScrollPlayModels = new CopyOnWriteArrayList<>();
        // Screen and status-bar heights are read once here and reused by every isInScreenCenter
        // check.
        screenY = ScreenUtils.getScreenHeight(context);
        statusbarHeight = ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Lazily creates the one shared scheduler; later calls return it and ignore their argument.
     */
    public static synchronized GifScrollPlayScheduler instance(Application application) {
        if (sInstance == null) {
            sInstance = new GifScrollPlayScheduler(application);
        }
        return sInstance;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // 只要有一个有一条在play的都不执行
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
            // Only the idle state triggers decisions, so rows are evaluated once per settled
            // scroll rather than on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 寻找合适的view
                for (GifScrollPlayModel playModel : gifScrollPlayModels) {
                    boolean canAutoPlayTag = canAutoPlay(recyclerView, playModel);
                    boolean yinPlayRegion = isInScreenCenter(playModel.getViewHeight(), playModel.yInScreen);
                    boolean wifiConnectedRecord = NetworkUtil.isWifiConnectedRecorded();
                    // The horizontal check runs only after the tag and vertical checks pass. A
                    // false result still goes to scheduleScrollPlay, which then stops the row's
                    // first player.
                    boolean canAutoPlay = canAutoPlayTag && yinPlayRegion && isViewInAutoPlayRegionOnXAxis(playModel.getFirstView(), playModel.autoPlayRegion) && wifiConnectedRecord;
                    scheduleScrollPlay(playModel, canAutoPlay);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // 记录第一个view在屏幕中的Y坐标
            for (GifScrollPlayModel playModel : gifScrollPlayModels) {
                // yInScreen is updated only for models whose tag matches this list, so other rows
                // keep their last recorded value, which is 0 until first recorded.
                if (playModel == null) {
                    continue;
                }
                View view = playModel.getFirstView();
                if (canAutoPlay(recyclerView, playModel) && view != null) {
                    int[] topOfView = new int[2];
                    view.getLocationOnScreen(topOfView);
                    playModel.yInScreen = topOfView[1];
                }
            }
        }
    };

    private void setCurrentGifPlayer(KKGifPlayer curPalyer) {
        mPlayer = new WeakReference<>(curPalyer);
    }

    private KKGifPlayer getCurrentGifPlayer() {
        if (mPlayer == null) {
            return null;
        }
        return mPlayer.get();
    }

    /**
     * Clears the tracked reference only while its player is still alive; an already-cleared
     * reference is left in place.
     */
    private void releaseGifPlayer() {
        if (mPlayer == null || mPlayer.get() == null) {
            return;
        }
        mPlayer = null;
    }

    /**
     * True when the view spans the midline of the area below the status bar: the top must be at or
     * above the midline, and top plus height must be below it. E.g. a 1920 screen with a 60 status
     * bar puts the midline at 930, so a 400 px view qualifies with its top in 531..930. A height
     * of 0 never qualifies.
     */
    private boolean isInScreenCenter(int viewHeight, int viewTopPosition) {
        int boxHeight = (screenY - statusbarHeight) / 2;
        return viewTopPosition > boxHeight - viewHeight && viewTopPosition <= boxHeight;
    }

    private KKGifPlayer.CallbackAdapter gifPlayCallback = new KKGifPlayer.CallbackAdapter() {

        @Override
        public void onImageSet(boolean isMainThread, KKImageInfo imageInfo, KKAnimationInformation animationInformation, String key) {

        }

        @Override
        public void onStart(boolean isMainThread, IKKGifPlayer player) {
            // Replaces the tracked player when the start comes off the main thread or from a
            // player other than the tracked one; only KKGifPlayer instances are stored.
            if (!isMainThread || (player == null || !player.equals(getCurrentGifPlayer()))) {
                releaseGifPlayer();
                if (player instanceof KKGifPlayer) {
                    setCurrentGifPlayer((KKGifPlayer) player);
                }
            }
        }

        @Override
        public void onEnd(boolean isMainThread, IKKGifPlayer player) {
            if (gifScrollPlayModels == null) {
                return;
            }
            // 在所有GifModel中找到它所属GifModel的下一条
            if (player != null && isMainThread) {
                // Searches each model's list for the finished player. The first match with a live
                // following entry stops the search and sets nextPlayer. A match that is the last
                // entry, or whose next slot is null, lets the search continue to later models.
                KKGifPlayer nextPlayer = null;
                GifScrollPlayModel libraryPlayModel = null;
                for (GifScrollPlayModel playModel : gifScrollPlayModels) {
                    if (playModel == null) {
                        continue;
                    }
                    libraryPlayModel = playModel;
                    List<WeakReference<KKGifPlayer>> gifPlayers = playModel.gifPlayers;
                    if (gifPlayers == null) {
                        continue;
                    }
                    //最后的index 但凡有一次找到就不再找了。
                    int palyerIndex = -1;
                    for (int i = 0; i < gifPlayers.size(); i++) {
                        WeakReference<KKGifPlayer> weakReference = gifPlayers.get(i);
                        if (weakReference != null && weakReference.get() != null && player.equals(weakReference.get())) {
                            palyerIndex = i;
                            break;
                        }
                    }
                    if (palyerIndex > -1) {
                        // 取它的下一个
                        int nextIndex = palyerIndex + 1;
                        if (nextIndex < gifPlayers.size()) {
                            WeakReference<KKGifPlayer> weakReference = gifPlayers.get(nextIndex);
                            if (weakReference != null) {
                                nextPlayer = weakReference.get();
                                break;
                            }
                        }
                    }
                }
                // When nextPlayer is set, libraryPlayModel is the model it came from, so the row
                // must still span the midline for the chain to continue. A collected next player
                // ends the chain.
                if (nextPlayer != null && libraryPlayModel != null && isInScreenCenter(libraryPlayModel.getViewHeight(), libraryPlayModel.yInScreen)) {
                    nextPlayer.play();
                }
            }
        }
    };

    public KKGifPlayer.CallbackAdapter getPlayCallback() {
        return gifPlayCallback;
    }

    /**
     * View被回收时移除对应的Model
     */
    public void recycleView(View oldView) {
        if (oldView == null) {
            return;
        }
        if (gifScrollPlayModels == null) {
            return;
        }

        GifScrollPlayModel existedModel = null;
        for (GifScrollPlayModel model : gifScrollPlayModels) {
            View existedFirstView = (model != null ? model.getFirstView() : null);
            if (existedFirstView != null && existedFirstView.equals(oldView)) {
                existedModel = model;
                break;
            }
        }

        if (existedModel != null) {
            gifScrollPlayModels.remove(existedModel);
        }
    }

    /**
     * Registers a row, replacing any model whose first GIF URL equals this one's, and appends it
     * so it is evaluated last. Models without a live first view are ignored. A new model with a
     * null URL replaces nothing.
     */
    public void schedule(GifScrollPlayModel gifScrollPlayModel) {
        if (gifScrollPlayModel == null || gifScrollPlayModel.getFirstView() == null) {
            return;
        }

        if (gifScrollPlayModels == null) {
            return;
        }

        GifScrollPlayModel existedModel = null;
        for (GifScrollPlayModel model : gifScrollPlayModels) {
            String existedUrl = (model != null ? model.getFirstGifUrl() : null);
            if (existedUrl != null) {
                if (existedUrl.equals(gifScrollPlayModel.getFirstGifUrl())) {
                    existedModel = model;
                    break;
                }
            }
        }

        if (existedModel != null) {
            gifScrollPlayModels.remove(existedModel);
        }

        gifScrollPlayModels.add(gifScrollPlayModel);
    }

    /**
     * Matches only AutoScrollPlayRecyclerView lists whose non-empty videoScrollTag equals the
     * model's tag; any other RecyclerView type yields false.
     */
    private boolean canAutoPlay(RecyclerView recyclerView, GifScrollPlayModel model) {
        if (recyclerView instanceof AutoScrollPlayRecyclerView) {
            if (model == null) {
                return false;
            }

            String scrollTag = ((AutoScrollPlayRecyclerView) recyclerView).videoScrollTag();
            if (!TextUtils.isEmpty(scrollTag) && scrollTag.equals(model.scrollAutoPlayTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same listener instance is shared by every bound list, so unBindScheduler removes it by
     * identity.
     */
    public void bindScheduler(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void unBindScheduler(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.removeOnScrollListener(scrollListener);
    }

    //判断view在水平方向上是否跨过播放区域的中心线
    private boolean isViewInAutoPlayRegionOnXAxis(View view, Rect autoPlayRegion) {
        if (autoPlayRegion == null) {
            autoPlayRegion = new Rect(0, 0, ScreenUtils.getScreenWidth(), 0);
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int playerLeft = location[0]; // KKPlayer的左边坐标
        int playerRight = location[0] + view.getWidth(); // KKPlayer的右边坐标
        return playerLeft < autoPlayRegion.exactCenterX() && playerRight > autoPlayRegion.exactCenterX();
    }

    /**
     * Starts the row's first player unless one of its players is already playing; this variant
     * applies no position or network checks.
     */
    private void scheduleScrollPlay(GifScrollPlayModel gifScrollPlayModel) {
        if (gifScrollPlayModel == null) {
            return;
        }
        List<WeakReference<KKGifPlayer>> gifPlayers = gifScrollPlayModel.gifPlayers;
        if (gifPlayers == null) {
            return;
        }
        // 如果有一条正在play 那就不管，让他自己播完
        boolean isPlayerActive = false;
        for (WeakReference<KKGifPlayer> weakReference : gifPlayers) {
            if (weakReference != null && weakReference.get() != null) {
                KKGifPlayer gifPlayer = weakReference.get();
                if (gifPlayer != null && gifPlayer.isPlaying()) {
                    isPlayerActive = true;
                    break;
                }
            }
        }

        if (!isPlayerActive) {
            if (gifPlayers.size() <= 0 || gifPlayers.get(0) == null) {
                return;
            }
            KKGifPlayer player = gifPlayers.get(0).get();

            if (player != null) {
                player.play();
            }
        }
    }

    /**
     * Stops the first player whenever the row should not play. When it should play, the first
     * player starts only if no player in the row is playing, so a running chain is left to finish.
     */
    private void scheduleScrollPlay(GifScrollPlayModel gifScrollPlayModel, boolean shouldPlay) {
        if (gifScrollPlayModel == null) {
            return;
        }

        List<WeakReference<KKGifPlayer>> gifPlayers = gifScrollPlayModel.gifPlayers;
        if (gifPlayers == null) {
            return;
        }
        // 如果有一条正在play 那就不管，让他自己播完
        boolean isPlayerActive = false;
        for (WeakReference<KKGifPlayer> weakReference : gifPlayers) {
            if (weakReference != null && weakReference.get() != null) {
                KKGifPlayer gifPlayer = weakReference.get();
                if (gifPlayer != null && gifPlayer.isPlaying()) {
                    isPlayerActive = true;
                    break;
                }
            }
        }
        if (gifPlayers.size() <= 0 || gifPlayers.get(0) == null) {
            return;
        }
        KKGifPlayer player = gifPlayers.get(0).get();

        if (player != null) {
            if (shouldPlay) {
                if (!isPlayerActive) {
                    player.play();
                }
            } else {
                player.stop();
            }
        }

    }


}
