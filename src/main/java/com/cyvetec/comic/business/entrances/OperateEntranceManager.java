/*
 * Keeps one process-wide cache of operating-entrance data that the server returns for the current
 * data category: small floating icons, drop-down skins, a home top banner, a home left-top icon
 * and the "my" page profile configuration. Loading starts when the singleton is first built and
 * runs again whenever the data category changes; a failed entrance request schedules delayed
 * retries. Entrance results are merged with locally stored records inside a database task, so
 * entries the user has closed are filtered out, and registered listeners are told once the fields
 * are replaced. UI callers then read this cache to show icons, bind the profile entrance and its
 * red dot, and send click and close tracking events.
 */
package com.cyvetec.comic.business.entrances;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse;
import com.cyvetec.comic.rest.model.API.OperateEntranceResponse;
import com.cyvetec.comic.rest.model.API.topicnew.ActivityInfo;
import com.cyvetec.comic.rest.model.DropDownDerma;
import com.cyvetec.comic.rest.model.HomeTopBanner;
import com.cyvetec.comic.rest.model.LeftTopIcon;
import com.cyvetec.comic.rest.model.MainProfileItemConfig;
import com.cyvetec.comic.rest.model.SmallIcon;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.rest.model.TopicDetailVipInfo;
import com.cyvetec.community.eventbus.GameRedDot;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.businessbase.util.NetUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.callback.Callback;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.GsonUtil;
import com.cyvetec.library.ui.view.KKRedDotView;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.modularization.utils.KKBizManager;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.net.BizAPIRestClient;
import com.cyvetec.pay.kkb.track.KKBRechargeTrackKt;
import com.cyvetec.pay.kkb.track.present.KKBRechargeManager;
import com.cyvetec.pay.kkb.track.present.RechargeRequestForTrack;
import com.cyvetec.storage.db.orm.DaoManager;
import com.cyvetec.storage.db.orm.dao.OperateEntranceDao;
import com.cyvetec.storage.db.orm.entity.HomeTopBannerEntity;
import com.cyvetec.storage.db.orm.entity.LeftTopIconEntity;
import com.cyvetec.storage.db.orm.entity.SmallIconEntity;
import com.cyvetec.track.entity.EntranceModel;
import com.cyvetec.utils.BizPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 运营入口管理类
 */
public class OperateEntranceManager {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile OperateEntranceManager instance;
    /**
     * Retries left for a failed entrance request. retryLoad decrements it for each retry it
     * schedules and does nothing once it reaches zero.
     */
    private int retryCount = 3;
    /**
     * Null until the first successful response. The database task in loadData replaces it, and
     * closeSmallIcon shrinks it.
     */
    private List<SmallIcon> smallIcons;  //运营活动入口（已过滤关闭过的）
    private List<DropDownDerma> dropDownDermas;
    private HomeTopBanner homeTopBanner;
    private MainProfileBusinessResponse mainProfileResponse;  //我的-入口-新版我的-响应数据
    /**
     * Set by shouldShowRedDot to the unread config that caused the red dot. dismissRedDot reads it
     * to record which id counts as read.
     */
    private MainProfileItemConfig.BusinessConfig redDotConfig;  //小红点配置
    private LeftTopIcon leftTopIcon;
    /**
     * Created lazily by retryLoad and reused for later retries, so removing its callbacks before
     * posting keeps at most one delayed reload pending.
     */
    private NoLeakRunnable<Context> refreshRunnable;
    /**
     * Listeners are held through weak references, so registering does not keep them alive. Every
     * access locks on the class object.
     */
    private final List<WeakReference<EntranceChangedListener>> listeners = new ArrayList<>();

    /**
     * Both requests are keyed by the data category, so a category change reloads everything with
     * the application context.
     */
    private DataCategoryManager.DataCategoryChangeListener dataCategoryListener = new DataCategoryManager.DataCategoryChangeListener() {
        @Override
        public void onCategoryChanged(int category) {
            //重新请求数据
            loadData(Global.getContext());
        }
    };

    /**
     * The unsynchronized check avoids locking once the instance exists. The second check inside
     * the lock stops two racing threads from each building one. The first call also starts the
     * network loads, through the constructor.
     */
    public static OperateEntranceManager getInstance() {
        if (instance == null) {
            synchronized (OperateEntranceManager.class) {
                if (instance == null) {
                    instance = new OperateEntranceManager();
                }
            }
        }
        return instance;
    }

    private OperateEntranceManager() {
        register(Global.getContext());
    }

    /**
     * Loads once, then listens, so each later category change triggers another loadData.
     */
    private void register(Context context) {
        loadData(context);
        DataCategoryManager.getInstance().addListener(dataCategoryListener);
    }

    /**
     * The mix-home flag is true only when mixed home is on and the user has not closed it. Any
     * shown small icon is hidden before the request, so an icon from the old category is not left
     * on screen while the new response is pending.
     */
    private void loadData(Context context) {
        boolean mixHome = BizPreferenceUtils.isMixHomeOpen(context) && !BizPreferenceUtils.isMixHomeClosedByUser(context);
        clearSmallIcons();
        if (smallIcons != null)
            smallIcons.clear();
        // On success the response is merged and cached. On failure retryLoad may schedule another
        // attempt after a delay.
        BizAPIRestClient.INSTANCE.getOperateEntrance(DataCategoryManager.getInstance().getCategory(), mixHome).enqueueCallback(new Callback<OperateEntranceResponse>() {
            @Override
            public void onSuccessful(OperateEntranceResponse response) {
                saveResponse(response);
            }

            @Override
            public void onFailure(NetException exception) {
                retryLoad(context);
            }

            public void saveResponse(final OperateEntranceResponse response) {
                // Hands the login-guide switches from the response to the account module right
                // away, before the database work runs.
                ARouter.getInstance().navigation(IKKAccountOperation.class).switchLoginGuide(response.getDiscoverLoginGuide(), response.getHistoryLoginGuide());
                // query() does the storage work. onResult runs afterwards, so listeners are
                // notified only after all four cache fields hold the new values.
                DatabaseExecutor.executeDao(new DatabaseExecutor.DaoRunnable<Object>(new DatabaseExecutor.DAOCallBack<Object>() {
                    @Override
                    public void onResult(Object o) {
                        notifyListeners();
                    }
                }) {
                    @Override
                    public Object query() {
                        // Each save helper reads and writes the entrance DAO, so these assignments
                        // run inside the database task and not in the network callback.
                        smallIcons = saveSmallIcons(response.getSmallIcons());
                        dropDownDermas = response.getDropDownDermas();
                        homeTopBanner = saveHomeTopBanner(response.getHomeTopBanner());
                        leftTopIcon = saveLeftTopIcon(response.getHomeLeftTopIcon());
                        InvestigationManager.Companion.updateItems(response.getInvestigation());
                        return null;
                    }
                });
            }
        });

        // Issued right after the entrance request is queued, not after its response, so the two
        // requests complete independently.
        fetchMainProfile(context);
    }

    /**
     * 获取最新的我的--入口--数据
     */
    private void fetchMainProfile(final Context context) {
        // On failure the previous mainProfileResponse stays in place, so the red-dot logic keeps
        // using the last good configuration.
        BizAPIRestClient.INSTANCE.getMainProfileConfig(DataCategoryManager.getInstance().getCategory()).enqueueWith(new UiCallBack<MainProfileBusinessResponse>() {
            @Override
            public void onSuccessful(MainProfileBusinessResponse mainProfileBusinessResponse) {
                saveProfileResponse(mainProfileBusinessResponse);
            }

            @Override
            public void onFailure(NetException exception) {
            }

            public void saveProfileResponse(MainProfileBusinessResponse mainProfileBusinessResponse) {
                mainProfileResponse = mainProfileBusinessResponse;
            }
        }, NetUtil.getUiContext(context));
    }

    /**
     * Scans items of module type 3 in order. It returns true at the first business config that
     * wants a red point, belongs to a shown item outside teenager mode, and is unread according to
     * isRemindRead; that config is stored in redDotConfig. A module-type-3 item with an empty
     * config list ends the scan with false.
     */
    private boolean shouldShowRedDot() {
        if (mainProfileResponse == null) { //数据为空的时候，设置默认值为false
            return false;
        }
        List<MainProfileItemConfig> itemInfos = mainProfileResponse.getProfileItemConfigs();
        if (Utility.isEmpty(itemInfos)) {
            return false;
        }
        //先获取本地已提醒的数据
        List<Integer> reminded = BizPreferenceUtils.getMainProfileShowIds();
        List<Integer> mainProfileLabelShowId = BizPreferenceUtils.getMainProfileLabelShowIds();
        for (MainProfileItemConfig item : itemInfos) {
            if (item.getModuleType() != 3) { //只用于运营位
                continue;
            }
            // Evaluated per item. In teenager mode it is false for every item, so no config can
            // raise the red dot.
            boolean isShowBusiness = item.isShowItem()
                    && !KKBizManager.INSTANCE.isTeenager();//青少年模式不显示

            List<MainProfileItemConfig.BusinessConfig> configs = item.getBusinessConfig();
            if (Utility.isEmpty(configs)) {
                return false;
            }
            for (MainProfileItemConfig.BusinessConfig config : configs) {
                if (config == null)
                    continue;
                //显示红点的条目，如果没有读过，则返回true
                if (config.isShowRedPoint() && isShowBusiness) {
                    if (!isRemindRead(config, reminded, mainProfileLabelShowId)) {
                        redDotConfig = config;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * When dis is true and both views are non-null, the dot is shown for fromExplore and hidden
     * otherwise. Otherwise nothing changes. profileView is only checked for null.
     */
    public void setRedDotVisible(boolean fromExplore, KKRedDotView kkRedDotView, ImageView profileView, boolean dis) {
        if (kkRedDotView != null && profileView != null && dis) {
            kkRedDotView.setVisibility(fromExplore ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据RemindType判断是否读过
     * 比较本地文件存储的数据
     */
    private boolean isRemindRead(MainProfileItemConfig.BusinessConfig businessInfo, List<Integer> reminded, List<Integer> mainProfileLabelShowId) {
        // Remind type 1 looks in the operating-position id list, and type 2 in the label id list.
        // Any other type counts as read and never raises a dot. Example: a config with id 7, type
        // 1, and a stored list [7] is read, so it shows no dot.
        if (businessInfo.getRemindType() == 1) { //运营位-取reminded数据
            return reminded.contains(businessInfo.getId());
        } else if (businessInfo.getRemindType() == 2) { //标签体系-取mainProfileLabelShowId数据
            return mainProfileLabelShowId.contains(businessInfo.getId());
        }
        return true;
    }


    /**
     * Each failure uses up one retry. With the initial value 3, a fourth consecutive failure
     * schedules nothing. The retry reloads both requests after 8000 ms.
     */
    private void retryLoad(Context context) {
        if (retryCount <= 0)
            return;
        retryCount--;
        if (refreshRunnable == null) {
            refreshRunnable = new NoLeakRunnable<Context>(context) {
                @Override
                public void run() {
                    // The context is checked again at run time because it may have become invalid
                    // during the 8-second delay.
                    Context conxt = getOwner();
                    if (conxt != null && !Utility.isContextInvalid(conxt))
                        loadData(conxt);
                }
            };
        } else {
            // Rebinds the reused runnable to the latest caller's context instead of building a new
            // one.
            refreshRunnable.setOwner(context);
        }
        ThreadPoolUtils.removeCallbacks(refreshRunnable);
        ThreadPoolUtils.postDelayed(refreshRunnable, 8000);
    }

    /**
     * 显示首页入口
     */
    public void showEntrance(Activity activity, ImageView view, KKRedDotView redDotView, boolean middleProfile, String title) {
        showEntranceOnUiThread(activity, view, redDotView, middleProfile, title);
    }

    /**
     * 切换到UI线程去设置入口图标的显示
     */
    private void showEntranceOnUiThread(final Activity activity, final ImageView view, final KKRedDotView redDotView
            , final boolean middleProfile, final String title) {
        // Returns early when the activity is gone or there is no view. runOnUiThread lets callers
        // invoke this from any thread.
        if (Utility.isActivityGone(activity) || view == null)
            return;
        activity.runOnUiThread(() -> bindEntranceView(view, middleProfile, redDotView, activity, title));
    }

    private void bindEntranceView(ImageView view, boolean middleProfile, KKRedDotView redDotView, Activity activity, String title) {
        view.setVisibility(View.VISIBLE);
        view.setSelected(middleProfile);
        // The dot is only ever shown here; hiding it is left to dismissRedDot, which runs on
        // click. The posted event tells other parts that a home red dot is visible.
        if (shouldShowRedDot() && redDotView != null) { //显示小红点
            redDotView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new GameRedDot(true, "FROM_HOME"));
        }
        view.setOnClickListener(view1 -> onEntranceClick(redDotView, activity, title, view1));
    }

    private void onEntranceClick(KKRedDotView redDotView, Activity activity, String title, View view) {
        // Click taps closer than 500 ms apart are ignored.
        if (!UIUtil.isClickIntervalElapsed(500))
            return;
        // The read id is saved before navigation, so it is recorded even when no navigation
        // service is found.
        dismissRedDot(redDotView);//清除小红点
        IKKNavService kkPersonalCenter = ARouter.getInstance().navigation(IKKNavService.class);//跳转我的入口
        if (kkPersonalCenter != null) {
            kkPersonalCenter.openSettingsPage(activity, title);
        }
    }

    /**
     * 点击详情-隐藏小红点
     */
    public void dismissRedDot(KKRedDotView redDotView) {
        // Acts only when a config raised the dot and that config disappears on click. Its id goes
        // into the store that matches its remind type, so the next shouldShowRedDot treats it as
        // read. redDotConfig itself is not cleared.
        if (redDotConfig != null && redDotView != null
                && redDotConfig.isClickDisappear()) {
            if (redDotConfig.getRemindType() == 1) {
                BizPreferenceUtils.saveMainProfileShowId(redDotConfig.getId());
            } else if (redDotConfig.getRemindType() == 2) {
                BizPreferenceUtils.saveMainProfileLabelShowId(redDotConfig.getId());
            }
            redDotView.setVisibility(View.GONE);
            // 红点事件
            EventBus.getDefault().post(new GameRedDot(false, "FROM_HOME"));
        }
    }

    /**
     * 根据类查找小图标
     */
    public SmallIcon findSmallIcon(Class clz) {
        // Returns the first cached icon, in server order, with any show area whose class list
        // contains clz. Returns null when nothing matches or there is no cache yet.
        if (smallIcons == null || clz == null)
            return null;

        for (SmallIcon icon : smallIcons) {
            int[] showAreas = icon.getShowAreas();
            for (int i : showAreas) {
                List<Class<?>> classes = ShowArea.INSTANCE.getClassesForType(i);
                if (classes != null && classes.contains(clz))
                    return icon;
            }
        }
        return null;
    }

    /**
     * 根据展示区域查找DropDownDerma
     */
    public DropDownDerma findDropDownDerma(ShowAreaBean showAreaBean) {
        // In teenager mode no drop-down skin is offered. Otherwise the first skin listing the
        // bean's type among its show areas wins.
        if (KKBizManager.INSTANCE.isTeenager()) {
            return null;
        }
        if (dropDownDermas == null || showAreaBean == null)
            return null;
        for (DropDownDerma dropDownDerma : dropDownDermas) {
            int[] showAreas = dropDownDerma.getShowAreas();
            for (int i : showAreas) {
                if (i == showAreaBean.getType()) {
                    return dropDownDerma;
                }
            }
        }
        return null;
    }

    /**
     * 显示小图标
     */
    public void showSmallIcon(Activity activity, Class clz) {
        // When the page has no matching icon, any icon still shown from another page is hidden.
        if (Utility.isActivityGone(activity) || clz == null)
            return;
        SmallIcon icon = findSmallIcon(clz);
        if (icon == null) {
            clearSmallIcons();
            return;
        }
        SmallIconManager.getInstance().tryShowSmallIcon(activity, icon, clz);
    }

    /**
     * 隐藏活动入口
     */
    public void clearSmallIcons() {
        SmallIconManager.getInstance().hideSmallIcon();
    }

    /**
     * 保存运营活动入口数据，返回未被关闭过的入口
     */
    private List<SmallIcon> saveSmallIcons(List<SmallIcon> icons) {
        // Every server icon is stored, either as an updated existing record or as a new one. Only
        // icons not marked closed are returned. Example: A is already stored and closed and B is
        // new; both are written, and only B is returned.
        List<SmallIcon> smallIconList = new ArrayList<>();
        if (icons == null)
            return smallIconList;
        List<SmallIconEntity> entities = new ArrayList<>();
        for (SmallIcon icon : icons) {
            SmallIconEntity entity = DaoManager.inst().operateEntranceDao().querySmallIcon(icon.getId());
            if (entity != null) {
                entity.update(icon);
                entities.add(entity);
                if (!entity.isClosed()) {
                    smallIconList.add(icon);
                }
                continue;
            }
            entities.add(new SmallIconEntity(icon));
            smallIconList.add(icon);
        }

        // All records are written in one DAO call, and only when the server sent at least one
        // icon.
        if (entities.size() > 0) {
            DaoManager.inst().operateEntranceDao().insertSmallIcon(entities.toArray(new SmallIconEntity[entities.size()]));
        }

        return smallIconList;
    }

    /**
     * 保存首页顶部Banner数据
     *
     * @param banner Banner数据
     * @return 经过业务判定后是否有效的Banner数据
     */
    private HomeTopBanner saveHomeTopBanner(HomeTopBanner banner) {
        // A banner without an image URL is neither stored nor returned.
        if (banner == null || TextUtils.isEmpty(banner.getImageUrl())) {
            return null;
        }
        // A known banner gets the new server fields and is saved. It is then dropped if its record
        // is closed. A new banner is stored and returned.
        HomeTopBannerEntity bannerEntity = operateEntranceDao().queryHomeTopBanner(banner.getId());
        if (bannerEntity != null) {
            bannerEntity.update(banner);
            operateEntranceDao().insertHomeTopBanner(bannerEntity);
            if (bannerEntity.isClosed()) {
                return null;
            }
        } else {
            operateEntranceDao().insertHomeTopBanner(new HomeTopBannerEntity(banner));
        }
        return banner;
    }

    private static OperateEntranceDao operateEntranceDao() {
        return DaoManager.inst().operateEntranceDao();
    }

    //保存首页左上运营位缓存，更新点击、曝光次数，检验自动播放是否过期
    private LeftTopIcon saveLeftTopIcon(LeftTopIcon icon) {
        if (icon == null) return null;
        // Auto play starts enabled. For a stored icon it stays on only while both the click count
        // is below the user-click limit and the display count is below the cold-boot limit.
        // Example: clicks 2 of 3 but displays 5 of 5 turns auto play off.
        icon.setAutoPlay(true);

        LeftTopIconEntity iconEntity = operateEntranceDao().queryHomeLeftTopIcon(icon.getArea(), icon.getId());
        if (iconEntity != null) {
            // 曝光未达上限
            if (iconEntity.clickCounter < icon.getUserClickNum() && iconEntity.displayCounter < icon.getColdBootNum()) {
            } else {
                icon.setAutoPlay(false);
            }
            iconEntity.update(icon);
            operateEntranceDao().insertHomeLeftTopIcon(iconEntity);
        } else {
            operateEntranceDao().insertHomeLeftTopIcon(new LeftTopIconEntity(icon));
        }
        return icon;
    }

    /**
     * 关闭小图标
     */
    public void closeSmallIcon(final SmallIcon icon) {
        // Stores a closed record even for an icon never saved before, so saveSmallIcons filters it
        // out on later loads. The icon is also removed from the cache, and listeners are notified
        // after the database task.
        if (icon == null)
            return;

        DatabaseExecutor.executeDao(new DatabaseExecutor.DaoRunnable<Object>(new DatabaseExecutor.DAOCallBack<Object>() {
            @Override
            public void onResult(Object o) {
                notifyListeners();
            }
        }) {
            @Override
            public Object query() {
                SmallIconEntity dbIcon = DaoManager.inst().operateEntranceDao().querySmallIcon(icon.getId());
                if (dbIcon == null) {
                    dbIcon = new SmallIconEntity(icon);
                }
                dbIcon.close();
                DaoManager.inst().operateEntranceDao().insertSmallIcon(dbIcon);
                smallIcons.remove(icon);
                return null;
            }
        });
    }

    /**
     * A listener already registered, compared by identity, is not added twice.
     */
    public void addListener(EntranceChangedListener listener) {
        if (listener == null) return;

        synchronized (OperateEntranceManager.class) {
            for (WeakReference<EntranceChangedListener> ref : listeners) {
                if (ref.get() == listener) return;
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes only the first live reference to the listener. References whose target is gone are
     * skipped, not pruned.
     */
    public void removeListener(EntranceChangedListener listener) {
        if (listener == null) return;

        synchronized (OperateEntranceManager.class) {
            Iterator<WeakReference<EntranceChangedListener>> listenerIt = listeners.iterator();
            WeakReference<EntranceChangedListener> ref;
            while (listenerIt.hasNext()) {
                ref = listenerIt.next();
                if (ref == null) continue;
                if (ref.get() != null && ref.get() == listener) {
                    listenerIt.remove();
                    return;
                }
            }
        }
    }

    public void notifyListeners() {
        synchronized (OperateEntranceManager.class) {
            // Iterates over a copy, so a listener that adds or removes listeners during its
            // callback, on the same thread with this reentrant lock, does not break the loop.
            // Callbacks run while the class lock is held, the same lock getInstance uses.
            for (WeakReference<EntranceChangedListener> ref : new ArrayList<>(listeners)) {
                if (ref.get() != null) {
                    ref.get().onEntranceChanged();
                }
            }
        }
    }

    public interface EntranceChangedListener {
        void onEntranceChanged();
    }

    /**
     * Maps the action type to the tracking label for the entrance. The VIP-info label depends on
     * whether the user is a member, and unknown types get "无".
     */
    public static String getEntranceName(INavAction navAction) {
        if (navAction instanceof SmallIcon) {
            return "运营活动入口";
        } else if (navAction instanceof HomeTopBanner) {
            return "首页顶部公告栏";
        } else if (navAction instanceof ActivityInfo) {
            return "专题页营销文案";
        } else if (navAction instanceof TopicDetail) {
            return "专题页营销文案";
        } else if (navAction instanceof DropDownDerma) {
            return "下拉皮肤";
        } else if (navAction instanceof LeftTopIcon) {
            return "首页左上角运营入口";
        } else if (navAction instanceof TopicDetailVipInfo) {
            if (KKBizManager.INSTANCE.isMember()) {
                return "会员续费";
            } else {
                return "开通会员免费看";
            }
        }
        return "无";
    }

    /**
     * The page name is resolved from the page class through ShowArea before tracking.
     */
    private static void trackEntrance(EventType eventType, Class clz, INavAction navAction) {
        String pageName = ShowArea.INSTANCE.getPageName(clz);
        trackEntranceByPage(eventType, pageName, navAction);
    }

    private static void trackEntranceByPage(EventType eventType, String pageName, INavAction navAction) {
        trackEntranceWithTopic(eventType, pageName, navAction, null);
    }

    /**
     * A missing page name or action drops the event, and an empty topic becomes "无". The built
     * model is turned into a new instance through JSON, and any queued model for this event type
     * is removed. The event is tracked only when the recharge-data callback fires, with a VIP
     * description added if that data exists.
     */
    private static void trackEntranceWithTopic(EventType eventType, final String pageName, INavAction navAction, String topicName) {
        if (pageName == null || navAction == null) return;

        if (TextUtils.isEmpty(topicName)) {
            topicName = "无";
        }

        EntranceModel builder = EntranceModel.create(eventType)
                .triggerPage(pageName)
                .entranceName(getEntranceName(navAction))
                .activityID(navAction.getId())
                .membershipClassify(KKBizManager.INSTANCE.getMemberText())
                .topicName(topicName);
        if (navAction instanceof OperateEntranceInterface) {
            builder.activityName(((OperateEntranceInterface) navAction).activityName());
        }
        EntranceModel entranceModel = GsonUtil.fromJson(builder.toJSON(), EntranceModel.class);
        KKTrackAgent.getInstance().removeModel(eventType);
        KKBRechargeManager.INSTANCE.getTrackKKBData(Global.getContext(), new RechargeRequestForTrack(), trackKKBRecharge -> {
            if (trackKKBRecharge != null) {
                entranceModel.vipRight(KKBRechargeTrackKt.getVipDescription(trackKKBRecharge));
            }
            KKTrackAgent.getInstance().trackModel(entranceModel);
            return null;
        });

    }

    /**
     * Click and close tracking differ only in the event type passed down.
     */
    public static void trackClick(Class clz, INavAction navAction) {
        trackEntrance(EventType.ClickEntrance, clz, navAction);
    }

    public static void trackClose(Class clz, INavAction navAction) {
        trackEntrance(EventType.CloseEntrance, clz, navAction);
    }

}
