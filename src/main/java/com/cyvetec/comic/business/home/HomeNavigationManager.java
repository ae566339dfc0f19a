/*
 * Downloads, stores and applies server-configured icons, colours and a bar background for the
 * bottom tabs of MainActivity. fetchNavigationResource runs on a pool thread. It restores the last
 * saved config into homeResponse, resets loop counters and posts updateTabView to the UI thread.
 * It then requests the latest config and, for a higher version, downloads a versioned icon
 * package, checks its MD5 and unzips it. Tab drawing (playGifIcon and its helpers) reads files
 * from the directory of homeResponse's version and uses built-in drawables when a file or config
 * is absent; clearStaleCache later deletes the version held in pendingClearVersion.
 */
package com.cyvetec.comic.business.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.net.ComicInterface;
import com.cyvetec.comic.network.Connection;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.comic.rest.model.API.HomeNavigationResponse;
import com.cyvetec.comic.rest.model.HomeNavigationResource;
import com.cyvetec.comic.util.ImageBizTypeUtils;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.SyncResourceUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.businessbase.util.Coder;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.image.callback.FetchBitmapUiCallback;
import com.cyvetec.library.image.request.KKImageRequestBuilder;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.image.request.param.PlayPolicy;
import com.cyvetec.library.net.model.NetExecuteResponse;
import com.cyvetec.library.ui.CustomTabEntity;
import com.cyvetec.library.ui.entity.TabEntity;
import com.cyvetec.library.ui.entity.TabImageState;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.abtest.MainAbTestUtils;
import com.cyvetec.main.controller.TransUtils;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.utils.FileUtil;
import com.luck.picture.lib.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description: 管理配置下发的底tab导航icon资源
 */

public final class HomeNavigationManager {

    private static final String logTag = "HomeNavigationManager";

    /**
     * Created lazily by getInstance; the second null check inside the synchronized block stops two
     * threads that both saw null from each building a manager.
     */
    private static HomeNavigationManager instance;

    private HomeNavigationManager() {
    }

    public static HomeNavigationManager getInstance() {
        if (instance == null) {
            synchronized (HomeNavigationManager.class) {
                if (instance == null) {
                    instance = new HomeNavigationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Config whose package is drawn on screen. Only restoreFromPreferences fills it and
     * deleteResourceCache clears it. fetchNavigationResource writes new configs to preferences but
     * not here, so a newly downloaded version is picked up by a later restore made while this is
     * null. It is written on the pool thread and read on the UI thread.
     */
    private HomeNavigationResponse homeResponse;

    /**
     * Launch counter read at the start of each fetch; checkLoopCycles compares it with the launch
     * count stored per slot to detect a new launch.
     */
    private int launchCount;

    /**
     * Per-slot play and click records, loaded lazily by ensureLoopTimesCache; it can stay null, so
     * every user checks it first.
     */
    private LoopTimesCache loopTimesCache;

    /**
     * Production and non-production environments use separate directory and version names, so
     * packages of one never land in the other's directory.
     */
    private String getResourceName() {
        if (NetWorkEnvHelper.INSTANCE.isProductEnv()) {
            return "navigation";
        }
        return "navigation_debug";
    }

    private String getResourceRootDir() {
        return FileUtil.getDirPath(KKMHApp.getInstance(), getResourceName());
    }

    /**
     * For example version 7 in production gives "navigation_7", which names both the unzip
     * directory and, with ".zip", the downloaded archive.
     */
    private String getVersionedResourceName(int version) {
        return getResourceName() + "_" + version;
    }

    private String getResourcePath(String versionedResourceName) {
        return getResourceRootDir() + File.separator + versionedResourceName;
    }

    /**
     * Directory holding the unzipped icons of one version, e.g. <root>/navigation_7;
     * isResourceAvailable, getIconFile and getTabBgFile all resolve paths against it.
     */
    private String getVersionDirPath(int version) {
        return getResourcePath(getVersionedResourceName(version));
    }

    public void fetchNavigationResource(MainActivity activity) {
        // Held weakly so the pool task does not keep a finished activity reachable; the UI
        // callback checks it again before touching views.
        final WeakReference<MainActivity> activityRef = new WeakReference<>(activity);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Launch count and restore must come before checkLoopCycles, which needs both
                // launchCount and the icon configs of homeResponse to decide which counters to
                // reset.
                launchCount = DefaultSharePrefUtil.getLaunchCountVersion();
                restoreFromPreferences();

                checkLoopCycles();
                if (loopTimesCache != null) {
                    // The counters reset above are persisted before the network request, so a
                    // failed request does not lose them.
                    loopTimesCache.save();
                }
                // The tab bar is drawn from the locally stored package before the request, so a
                // slow or failed request does not delay the icons; anything this fetch downloads
                // only shows after a later restore.
                ThreadPoolUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while the pool thread was working.
                        if (Utility.isActivityGone(activityRef.get())) {
                            return;
                        }
                        updateTabView(activityRef.get());
                    }
                });

                // Runs synchronously on this pool thread; a failed response leaves stored config
                // and files untouched.
                NetExecuteResponse response = ComicInterface.Companion.getInstance().getHomeNavigationResource().execute();
                if (response.isSuccess()) {
                    HomeNavigationResponse navigationResponse = (HomeNavigationResponse) response.getData();

                    if (LogUtil.enabled) {
                        LogUtil.logObjects(logTag, "HomeNavigationResponse: ", navigationResponse);
                    }
                    // An expired config marks its own version for deletion or, when it carries no
                    // positive version, the version currently in memory; clearStaleCache acts on
                    // the mark later.
                    if (navigationResponse.isOutOfDate()) {
                        // 资源方配置过期
                        pendingClearVersion = navigationResponse.getVersion();
                        if (pendingClearVersion <= 0 && homeResponse != null) {
                            pendingClearVersion = homeResponse.getVersion();
                        }
                        if (LogUtil.enabled) {
                            LogUtil.logUnchecked(logTag, "资源过期...");
                        }
                    } else {
                        HomeNavigationResource resource = navigationResponse.getResource();
                        if (resource == null) {
                            if (LogUtil.enabled) {
                                LogUtil.logUnchecked(logTag, "资源包解析出错...");
                            }
                            // A response without a package leaves the stored config and
                            // homeResponse as they were.
                            return;
                        }

                        if (LogUtil.enabled) {
                            LogUtil.logObjects(logTag, "资源包解析, homeResource: ", resource);
                        }

                        int newVersion = resource.getVersion();
                        // Copies the package version onto the response so the saved JSON and the
                        // version comparison below use the same number.
                        navigationResponse.setVersion(newVersion);
                        // 0 when nothing is loaded, so any positive package version triggers a
                        // first download.
                        int oldVersion = getCurrentVersion();
                        // Example: stored 3, received 4 downloads the package; received 3 or lower
                        // only refreshes the saved config, and only while the current package is
                        // still usable.
                        if (newVersion > oldVersion) {
                            // 下载新包
                            boolean downloadSuccess = downloadResource(navigationResponse, resource);
                            if (downloadSuccess) {
                                saveResponseWithVersion(navigationResponse, resource.getVersion());
                                // Once version 4 is saved, version 3's files are marked stale for
                                // clearStaleCache.
                                pendingClearVersion = oldVersion;

                                if (LogUtil.enabled) {
                                    LogUtil.logObjects(logTag, "资源更新成功，newVersion: ", newVersion, ", oldVersion: ", oldVersion);
                                }
                            }
                        } else if (isResourceAvailable()) {
                            // 存一个到SP里
                            saveResponseWithVersion(navigationResponse, resource.getVersion());
                            if (LogUtil.enabled) {
                                LogUtil.logUnchecked(logTag, "资源版本相同，更新配置信息");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * delete cache image resource
     *
     * @param version the resource version
     */
    private void deleteResourceCache(int version) {
        // When the version being removed is the one in memory, its saved JSON and homeResponse are
        // dropped too, so isResourceAvailable turns false and tabs keep their built-in icons. The
        // version directory is deleted in every case.
        if (homeResponse != null && homeResponse.getVersion() == version) {
            PreferencesStorageUtil.setHomeNavigationResourceConfig("");
            if (LogUtil.enabled) {
                LogUtil.logObjects(logTag, "version: ", version, ", 磁盘缓存清空....");
            }
            homeResponse = null;
        }
        // 删除图片资源
        FileUtil.deleteDir(getVersionDirPath(version));
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "version: ", version, ", 资源删除成功");
        }
    }

    /**
     * download resource
     *
     * @param homeResource the pack of resource
     * @return true if download success, false means failed
     */
    private boolean downloadResource(final HomeNavigationResponse response, final HomeNavigationResource homeResource) {
        // A null package or empty icon URL means there is nothing to download, and the caller
        // saves nothing.
        if (homeResource == null) {
            return false;
        }
        String resUrl = homeResource.getIcons();
        if (TextUtils.isEmpty(resUrl)) {
            return false;
        }
        Connection connection = new Connection(resUrl);
        connection.setUseGet(true);
        String versionedResourceName = getVersionedResourceName(homeResource.getVersion());
        String resourceUncompressPath = getResourcePath(versionedResourceName);
        // The archive goes to the cache directory under the versioned name, e.g. navigation_7.zip,
        // apart from the unzip target under the resource root.
        File targetResourceFile = new File(FileUtil.getCacheDirPath(KKMHApp.getInstance()), versionedResourceName + ".zip");
        try {
            Connection.NetworkError error = connection.downloadToFile(targetResourceFile);
            // Continues only on a successful download with an MD5 supplied; a digest that does not
            // match the file returns false without unzipping.
            if (Connection.NetworkError.OK.equals(error) && homeResource.getMd5() != null) {
                if (homeResource.getMd5().equals(Coder.md5(targetResourceFile))) {
                    // 解压缩
                    File resourceDir = new File(resourceUncompressPath);
                    if (!resourceDir.exists()) {
                        resourceDir.mkdirs();
                    }
                    FileUtil.unzip(targetResourceFile, resourceUncompressPath);
                    // The unzipped directory is validated by SyncResourceUtils; a failing package
                    // is deleted by version so a partial directory cannot later pass the
                    // directory-exists checks.
                    boolean checkResourceSuccess = SyncResourceUtils.checkResources(resourceUncompressPath);
                    if (checkResourceSuccess) {
                        // Config is stored only after the files are in place, so a restore, which
                        // also requires the directory, does not find a config without its icons.
                        saveResponseWithVersion(response, homeResource.getVersion());
                        targetResourceFile.delete();
                        return true;
                    } else {
                        deleteResourceCache(homeResource.getVersion());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from download, digest or unzip is reported to the caller as a failed
            // download.
            e.printStackTrace();
        }
        return false;
    }

    private void updateTabView(MainActivity activity) {
        if (Utility.isActivityGone(activity)) {
            return;
        }
        // Without a usable package the tabs keep their built-in look; polling is still started.
        if (!isResourceAvailable()) {
            if (LogUtil.enabled) {
                LogUtil.logTagged(logTag, "资源过期或不可用！");
            }
            activity.handlePolling();
            return;
        }
        // Nothing is drawn when the activity has no tab layout, and polling is then not started
        // either.
        CommonTabLayout tabLayout = activity.getTabLayout();
        if (tabLayout == null) {
            return;
        }

        ArrayList<CustomTabEntity> list = buildTabEntities();
        // Colours come from the config or the defaults in getSelectedColor and getNormalColor;
        // Color.parseColor throws on a malformed string.
        tabLayout.setTextSelectColor(Color.parseColor(getSelectedColor()));
        tabLayout.setTextUnselectColor(Color.parseColor(getNormalColor()));
        // 清除dot缓存
        tabLayout.clearDotCache();
        tabLayout.setTabData(list);
        if (LogUtil.enabled) {
            LogUtil.logTagged(logTag, "checkResourceAndUpdateTabView.....");
        }
        // A placeholder entity with tab id -1 maps to resource position -1, which takes the
        // background branch of playGifIcon and draws the bar background rather than a tab icon.
        playGifIcon(activity, new TabEntity(-1, -1, "", null, null), false);

        // isClick false redraws every tab, since on a fresh build there is no previous selection
        // to limit to.
        refreshNavigationIcons(activity, false);
        activity.handlePolling();
    }

    /**
     * build bottom tab entities
     *
     * @return tab list used to render {@link CommonTabLayout}
     */
    private ArrayList<CustomTabEntity> buildTabEntities() {
        SparseArray<Integer> ids = MainAbTestUtils.getTabIds();
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        if (CollectionUtils.isSparseArrayEmpty(ids)) {
            return list;
        }
        for (int index = 0; index < ids.size(); index++) {
            // SparseArray.get looks up by key, so the loop expects keys 0 to size-1; the first
            // missing key ends the list early.
            Integer id = ids.get(index);
            if (id == null) {
                return list;
            }
            // Only tab ids 1 to 3 become tabs, and the index is list.size(), so positions stay
            // contiguous: ids 1, 4, 2 give tabs (1,0) and (2,1).
            if (id >= 1 && id <= 3) {
                list.add(createTabEntity(id, list.size()));
            }
        }
        return list;
    }

    private TabEntity createTabEntity(int id, int index) {
        return new TabEntity(id, index, TransUtils.getTabTitle(id), getSelectedFallbackIcon(id), getNormalFallbackIcon(id));
    }

    /**
     * Null tells the entity a downloaded icon will be drawn by playGifIcon; otherwise the built-in
     * pressed drawable is used.
     */
    private Drawable getSelectedFallbackIcon(int tabId) {
        return hasIconFile(getResourcePosition(tabId), true) ? null : MainAbTestUtils.getPressedTabDrawable(tabId);
    }

    private Drawable getNormalFallbackIcon(int tabId) {
        return hasIconFile(getResourcePosition(tabId), false) ? null : MainAbTestUtils.getNormalTabDrawable(tabId);
    }

    /**
     * A slot counts as having an icon only with both a config and a readable file; a file whose
     * config is absent is treated as missing.
     */
    private boolean hasIconFile(int resPos, boolean selected) {
        // config is invisible or not download
        return getIconConfig(resPos) != null && getIconFile(resPos, selected) != null;
    }

    /**
     * get icon's file from disk
     *
     * @param resPos   the resource position
     * @param selected tab is selected or not
     * @return Tab icon file
     */
    private File getIconFile(int resPos, boolean selected) {
        if (homeResponse == null) {
            return null;
        }
        // 取资源, 320 以下用 xh
        String dpi = UIUtil.getDensityDpi() < 320 ? "xh" : "xxh";
        String state = selected ? "selected" : "normal";

        // Example: density 480, slot 2, selected gives <versionDir>/home_tab_xxh_2_selected, tried
        // as .gif and then .png.
        String path = getVersionDirPath(homeResponse.getVersion()) + File.separator + "home_tab_" + dpi +
                "_" + resPos + "_" + state;

        // A GIF is preferred over a PNG of the same name; playGifIcon later picks its loader from
        // the extension.
        File file = new File(path + ".gif");
        if (!file.exists() || !file.canRead()) {
            file = new File(path + ".png");
            if (!file.exists() || !file.canRead()) {
                return null;
            }
        }
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "getIconFilePath, path: ", file.getAbsolutePath());
        }
        return file;
    }

    private File getTabBgFile() {
        // 取资源, 320 以下用 xh
        String dpi = UIUtil.getDensityDpi() < 320 ? "xh" : "xxh";

        // Dereferences homeResponse unchecked; its one caller, playGifIcon, has already returned
        // when homeResponse is null. The file is bg_tabbar_xh or bg_tabbar_xxh, GIF before PNG.
        String path = getVersionDirPath(homeResponse.getVersion()) + File.separator + "bg_tabbar_" + dpi;

        File file = new File(path + ".gif");
        if (!file.exists() || !file.canRead()) {
            file = new File(path + ".png");
            if (!file.exists() || !file.canRead()) {
                return null;
            }
        }
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "getTabBgFilePath, path: ", file.getAbsolutePath());
        }
        return file;
    }

    private void saveResponseWithVersion(HomeNavigationResponse response, int version) {
        // A null response or non-positive version is not stored, matching the version above 0 that
        // restore and isResourceAvailable demand.
        if (response == null || version <= 0) {
            return;
        }
        // Only the listed display fields and the given version go into a fresh object, so the
        // stored JSON has no package object; homeResponse itself is not changed.
        HomeNavigationResponse saveHomeResponse = new HomeNavigationResponse();
        saveHomeResponse.setColorValue(response.getColorValue());
        saveHomeResponse.setConfigs(response.getConfigs());
        saveHomeResponse.setEndTime(response.getEndTime());
        saveHomeResponse.setNormalColorValue(response.getNormalColorValue());
        saveHomeResponse.setSelectedColorValue(response.getSelectedColorValue());
        saveHomeResponse.setOutOfDate(response.isOutOfDate());
        saveHomeResponse.setStartTime(response.getStartTime());
        saveHomeResponse.setVersion(version);
        PreferencesStorageUtil.setHomeNavigationResourceConfig(GsonUtil.toPrettyJsonLegacy(saveHomeResponse));
    }

    private void restoreFromPreferences() {
        // An already loaded config is kept; preferences are only read when homeResponse is null
        // and nothing is available.
        if (isResourceAvailable() || homeResponse != null) {
            return;
        }
        String strResponse = PreferencesStorageUtil.getHomeNavigationResourceConfig();
        // The stored JSON is accepted only if isResponseAvailable passes for it, and is then
        // parsed a second time for the assignment.
        if (!TextUtils.isEmpty(strResponse) && isResponseAvailable(GsonUtil.fromJsonLegacy(strResponse, HomeNavigationResponse.class))) {
            this.homeResponse = GsonUtil.fromJsonLegacy(strResponse, HomeNavigationResponse.class);
        }
    }

    /**
     * app 运行有资源的可用的时候返回：<strong>true</strong>，否则返回 <strong>false</strong>。
     *
     * @return true: 资源和配置都可用
     */
    public boolean isResourceAvailable() {
        // Example: a config with version 5, not out of date and inside its start/end range still
        // fails when the navigation_5 directory has been deleted.
        boolean isConfigValid = homeResponse != null && !homeResponse.isOutOfDate() && homeResponse.getVersion() > 0 && DateUtil.isInTimeRange(homeResponse.getStartTime(), homeResponse.getEndTime());
        if (!isConfigValid) {
            return false;
        }
        File file = new File(getVersionDirPath(homeResponse.getVersion()));
        return file.exists() && file.canRead();
    }

    /**
     * Same rules as isResourceAvailable, applied to a candidate config before it can replace
     * homeResponse.
     */
    private boolean isResponseAvailable(HomeNavigationResponse homeResponse) {
        boolean isConfigValid = homeResponse != null && !homeResponse.isOutOfDate() && homeResponse.getVersion() > 0 && DateUtil.isInTimeRange(homeResponse.getStartTime(), homeResponse.getEndTime());
        if (!isConfigValid) {
            return false;
        }
        File file = new File(getVersionDirPath(homeResponse.getVersion()));
        return file.exists() && file.canRead();
    }

    private void ensureLoopTimesCache() {
        if (loopTimesCache == null) {
            loopTimesCache = LoopTimesCache.load();
        }
    }

    public int getCurrentVersion() {
        return homeResponse == null ? 0 : homeResponse.getVersion();
    }

    /**
     * "#ffba15" for selected text and "#333333" below for normal text when there is no config or
     * the value is empty.
     */
    private String getSelectedColor() {
        return homeResponse != null && !TextUtils.isEmpty(homeResponse.getSelectedColorValue()) ? homeResponse.getSelectedColorValue() : "#ffba15";
    }

    private String getNormalColor() {
        return homeResponse != null && !TextUtils.isEmpty(homeResponse.getNormalColorValue()) ? homeResponse.getNormalColorValue() : "#333333";
    }

    /**
     * Slots 0 to 3 and 5 have their own configs; every other position, including -1 and 4,
     * resolves to the navigation config used for the bar background.
     */
    private HomeNavigationResponse.IconConfig getIconConfig(int resourcePosition) {
        if (homeResponse == null) {
            return null;
        }

        HomeNavigationResponse.Configs configs = homeResponse.getConfigs();
        if (configs == null) {
            return null;
        }

        switch (resourcePosition) {
            case 0:
                return configs.getHome();
            case 1:
                return configs.getDiscovery();
            case 2:
                return configs.getFeed();
            case 3:
                return configs.getProfile();
            case 5:
                return configs.getActivityCenter();
            default:
                return configs.getNavigation();
        }
    }

    public void refreshNavigationIcons(MainActivity activity, boolean isClick) {
        // Position -1 targets no single tab, so every tab is considered.
        refreshNavigationIcon(activity, isClick, -1);
    }

    public void refreshNavigationIcon(MainActivity activity, boolean isClick, int position) {
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "refreshNavigationIcon................start, isByClick: ", isClick);
        }
        if (Utility.isActivityGone(activity)) {
            return;
        }

        CommonTabLayout tabLayout = activity.getTabLayout();
        if (tabLayout == null) {
            return;
        }
        // Current and previous positions let a click redraw just the two tabs whose selected state
        // changed.
        int selectedTabPosition = tabLayout.getCurrentTab();
        int previousTabPosition = tabLayout.getPreviousTab();
        ArrayList<CustomTabEntity> tabList = tabLayout.getTabEntities();
        int size = CollectionUtils.sizeOf(tabList);
        for (int i = 0; i < size; i++) {
            CustomTabEntity tabEntity = tabList.get(i);
            boolean isCurrent = selectedTabPosition == tabEntity.getTabPos();
            boolean isPrevious = previousTabPosition == tabEntity.getTabPos();

            if (LogUtil.enabled) {
                LogUtil.logObjects(logTag, "refreshNavigationIcon, i: ", i, ", selectedTabPosition: ", selectedTabPosition, ", previousTabPosition: ", previousTabPosition);
            }

            // A non-negative position redraws only the tab at that position, with its current
            // selected state.
            if (position >= 0) {
                if (position == tabEntity.getTabPos()) {
                    playGifIcon(activity, tabEntity, isCurrent);
                }
            } else {
                // Example: moving from tab 0 to tab 2 of four redraws tabs 0 and 2 and skips 1 and
                // 3.
                if (isClick && !isCurrent && !isPrevious) {
                    // 既非本次又非上次选中的跳过
                    if (LogUtil.enabled) {
                        LogUtil.logUnchecked(logTag, "refreshNavigationIcon, 既非本次又非上次选中的跳过.");
                    }
                    continue;
                }
                playGifIcon(activity, tabEntity, isCurrent);
            }
        }
    }

    private void playGifIcon(MainActivity activity, CustomTabEntity tabEntity, boolean selected) {
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, position: ", tabEntity.getTabPos(), ", isSelected: ", selected);
        }
        if (Utility.isActivityGone(activity)) {
            return;
        }

        CommonTabLayout tabLayout = activity.getTabLayout();

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, tabLayout: ", tabLayout == null ? "is null" : "not null");
        }
        if (tabLayout == null) {
            return;
        }

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, entity: ", tabEntity == null ? "is null" : "not null");
        }
        if (tabEntity == null) {
            return;
        }

        // Without a config the tab returns to its built-in icon state.
        if (homeResponse == null) {
            resetDefaultIcon(tabLayout, tabEntity, selected);
            return;
        }

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, mResource: ", homeResponse);
        }

        // playCount stays 0 unless a config grants plays; MIN_VALUE marks no built-in fallback,
        // and the background branch leaves it that way.
        int playCount = 0;
        int defaultIconResId = Integer.MIN_VALUE;
        HomeNavigationResponse.IconConfig iconConfig;

        HomeNavigationResponse.Configs configs = homeResponse.getConfigs();
        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, configs: ", configs);
        }
        if (configs == null) {
            resetDefaultIcon(tabLayout, tabEntity, selected);
            return;
        }

        // 更新状态
        checkLoopCycles();

        // Tab id 2 maps to position 2, the feed config. Any other position, such as -1, takes the
        // navigation branch, which draws the bar background with no built-in fallback.
        int position = getResourcePosition(tabEntity.getTabId());
        switch (position) {
            // Each tab slot takes its built-in icon for the selection state and a play count from
            // getPlayCount, which may also record the first selection.
            case 0:
                defaultIconResId = MainAbTestUtils.getTabIcon(0, selected);
                iconConfig = configs.getHome();
                playCount = getPlayCount(position, iconConfig, playCount, selected);
                break;
            case 1:
                defaultIconResId = MainAbTestUtils.getTabIcon(1, selected);
                iconConfig = configs.getDiscovery();
                playCount = getPlayCount(position, iconConfig, playCount, selected);
                break;
            case 2:
                defaultIconResId = MainAbTestUtils.getTabIcon(2, selected);
                iconConfig = configs.getFeed();
                playCount = getPlayCount(position, iconConfig, playCount, selected);
                break;
            case 3:
                defaultIconResId = MainAbTestUtils.getTabIcon(3, selected);
                iconConfig = configs.getProfile();
                playCount = getPlayCount(position, iconConfig, playCount, selected);
                break;
            default:
                // The background keeps no click record: an unlimited count gives -1, otherwise the
                // limit minus plays so far. With limit 2 and 3 played that is -1, set to 0 when
                // isUnlimitedLoop holds; without a cache it stays 0.
                iconConfig = configs.getNavigation();
                if (iconConfig != null) {
                    if (iconConfig.isUnlimitedLoopCount()) {
                        playCount = -1;
                    } else if (loopTimesCache != null) {
                        playCount = iconConfig.getLoopCountLimit() - loopTimesCache.getNavigation().getPlayTimes();
                        if (LogUtil.enabled) {
                            LogUtil.logObjects(logTag, "playGif_navigation: ", loopTimesCache.getNavigation(), ", playCount: ", playCount);
                        }
                        if (iconConfig.isUnlimitedLoop() && playCount < 0) {
                            playCount = 0;
                        }
                    }
                }
                break;
        }

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, position: ", tabEntity.getTabPos(), ", playCount: ", playCount, ", iconConfig: ", iconConfig);
        }

        // A slot without config draws nothing and leaves whatever the view already shows.
        if (iconConfig == null) {
            return;
        }

        int index = getIndex(position);
        KKSimpleDraweeView panel;
        File file;
        // Index 1 is the bar background, which is shown only when both its view and its file
        // exist.
        if (index != 0) {
            panel = tabLayout.getBackgroundView();
            file = getTabBgFile();
            // 背景图可能没有
            tabLayout.showBackgroundView(panel != null && file != null);
        } else {
            panel = tabLayout.getTabIconView(tabEntity.getTabPos());
            file = getIconFile(position, selected);
        }

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif, file: ", file != null ? file.getAbsolutePath() : "is null");
        }

        if (panel == null) {
            return;
        }

        // When there is no file, tab slots fall back to their built-in icon and the background
        // stays hidden.
        if (file == null) {
            if (defaultIconResId != Integer.MIN_VALUE) {
                setFallbackIcon(panel, defaultIconResId, tabEntity, selected);
            }
            return;
        }

        // Skips the load when the entity already shows the downloaded image for this selection
        // state, so repeated refreshes do not restart a playing GIF.
        int state = TabImageState.getNetState(selected);
        if (tabEntity.iconState() == state) {
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(logTag, "playGif, iconState equals return");
            }
            return;
        } else {
            tabEntity.iconState(state);
        }
        // Icons fit inside their view; the background fills it and is cropped.
        KKScaleType scaleType = KKScaleType.CENTER_INSIDE;
        if (index != 0) {
            scaleType = KKScaleType.CENTER_CROP;
        }

        boolean isGif = file.getAbsolutePath().endsWith(".gif");
        // Above 0 or exactly -1 means the GIF should animate; 0 means no plays remain.
        boolean comicAutoPlay = (playCount > 0 || playCount == -1) && isGif;

        KKImageRequestBuilder builder = isGif ? KKImageRequestBuilder.createForType(true) : KKImageRequestBuilder.create();

        if (LogUtil.enabled) {
            LogUtil.logObjects(logTag, "playGif_playCount: ", playCount, ", position: ", tabEntity.getTabPos(), ", comicAutoPlay: ", comicAutoPlay);
        }

        builder.setTag(ImageBizTypeUtils.buildImageBizType("bar_icon", "icon"))
                .setWidth(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_27dp))
                .setScaleType(scaleType)
                .setUriFromFile(file)
                .setAutoReplay(true);
        if (isGif) {
            panel.setController(null);
            // The computed playCount is handed to the loader as its loop count.
            builder.setPlayPolicy(PlayPolicy.Auto_Always)
                    .setLoopCount(playCount).display(panel);
        } else {
            final KKSimpleDraweeView iconView = panel;
            builder.fetchBitmapUi(new FetchBitmapUiCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A bitmap arriving after the tab changed selection state is dropped, so a
                    // slow load cannot overwrite the newer icon.
                    if (tabEntity.iconState() != state) {
                        return;
                    }
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failed PNG load shows a generic placeholder, not the built-in tab icon.
                    iconView.setImageResource(com.dordero.asia.fareast.R.drawable.ic_common_placeholder_96);
                }
            });
        }
    }

    private void resetDefaultIcon(CommonTabLayout tabLayout, CustomTabEntity tabEntity, boolean selected) {
        // The layout restores the built-in icon only when the state actually changes.
        int state = TabImageState.getDefaultState(selected);
        if (tabEntity.iconState() != state) {
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(logTag, "playGif, iconState equals return");
            }
            tabEntity.iconState(state);
            tabLayout.updateDefaultIconView(tabEntity.getTabPos());
        }
    }

    private void setFallbackIcon(KKSimpleDraweeView panel, int defaultIconResId, CustomTabEntity tabEntity, boolean selected) {
        // Uses the default state, so a later downloaded image with the net state still passes
        // playGifIcon's state check and replaces this icon.
        int state = TabImageState.getDefaultState(selected);
        if (tabEntity.iconState() == state) {
            if (LogUtil.enabled) {
                LogUtil.logUnchecked(logTag, "playGif, iconState equals return");
            }
            return;
        } else {
            tabEntity.iconState(state);
        }
        panel.setImageResource(defaultIconResId);
    }

    private void checkLoopCycles() {
        // Resets counters per slot at the start of a new launch or day, depending on each slot's
        // loop mode.
        ensureLoopTimesCache();

        if (loopTimesCache == null) {
            return;
        }

        // Slot 4 has no config or record of its own and reaches the navigation entries through
        // both default branches; slots without config are skipped.
        for (int i = 0; i <= 5; i++) {
            HomeNavigationResponse.IconConfig iconConfig = getIconConfig(i);
            if (iconConfig == null) {
                continue;
            }

            LoopTimes loopTimes;
            switch (i) {
                case 0:
                    loopTimes = loopTimesCache.getHome();
                    break;
                case 1:
                    loopTimes = loopTimesCache.getDiscovery();
                    break;
                case 2:
                    loopTimes = loopTimesCache.getFeed();
                    break;
                case 3:
                    loopTimes = loopTimesCache.getProfile();
                    break;
                case 5:
                    loopTimes = loopTimesCache.getMine();
                    break;
                default:
                    loopTimes = loopTimesCache.getNavigation();
                    break;
            }

            // A new launch clears the clicked flag and stores the launch count in every loop mode,
            // so getPlayCount treats the next selection as the first.
            boolean launchCountChanged = loopTimes.isLaunchTimesDifferent(launchCount);
            if (launchCountChanged) {
                loopTimes.setClicked(false);
                loopTimes.setLaunchTimes(launchCount);
            }
            // By-launch loops reset plays once per launch; by-day loops reset when LoopTimes
            // reports expiry and stamp the current time to start the next period.
            if (iconConfig.isByLaunchLoop()) {
                if (launchCountChanged) {
                    loopTimes.setPlayTimes(0);
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(logTag, "checkLoopCycleChange, home_launch_count_changed, home: ", loopTimes);
                    }
                }
            } else if (iconConfig.isByDayLoop()) {
                if (loopTimes.isExpired()) {
                    loopTimes.setPlayTimes(0);
                    loopTimes.setDatetime(DateUtil.getCurrentTime());
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(logTag, "checkLoopCycleChange, home_time_changed, home: ", loopTimes);
                    }
                }
            }
        }

        // The navigation record is checked again against its own config; when slot 4 above already
        // handled it, its launch count already matches.
        HomeNavigationResponse.IconConfig iconConfig = getIconConfig(-1);
        if (iconConfig != null) {
            LoopTimes loopTimes = loopTimesCache.getNavigation();
            if (iconConfig.isByLaunchLoop()) {
                if (loopTimes.isLaunchTimesDifferent(launchCount)) {
                    loopTimes.setPlayTimes(0);
                    loopTimes.setLaunchTimes(launchCount);
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(logTag, "checkLoopCycleChange, navigation_launch_count_changed, navigation: ", loopTimes);
                    }
                }
            } else if (iconConfig.isByDayLoop()) {
                if (loopTimes.isExpired()) {
                    loopTimes.setPlayTimes(0);
                    loopTimes.setDatetime(DateUtil.getCurrentTime());
                    if (LogUtil.enabled) {
                        LogUtil.logObjects(logTag, "checkLoopCycleChange, navigation_time_changed, navigation: ", loopTimes);
                    }
                }
            }
        }
    }

    /**
     * Version whose files should be removed, set by fetchNavigationResource after an expiry or a
     * successful upgrade; 0 means nothing is pending.
     */
    private int pendingClearVersion;

    public void clearStaleCache() {
        if (pendingClearVersion > 0) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The field is read when the task runs, not when it is scheduled;
                    // deleteResourceCache also clears the saved config and homeResponse if they
                    // hold that version.
                    deleteResourceCache(pendingClearVersion);
                }
            });
        }
    }

    /**
     * Returns the passed playCount unchanged when no rule applies, e.g. a limited config with no
     * cache.
     */
    private int getPlayCount(int position, HomeNavigationResponse.IconConfig iconConfig, int playCount, boolean selected) {
        if (iconConfig == null) {
            return playCount;
        }
        if (loopTimesCache != null) {
            // isFirst holds whether this slot was already selected in this launch. It is read
            // before the flag is set, so the first selection still gets the normal count, and only
            // later draws stop when isStop holds.
            boolean isFirst = getLoopTimes(position).isClicked();
            if (selected && !isFirst) {
                getLoopTimes(position).setClicked(true);
                loopTimesCache.save();
            }
            if (isFirst && iconConfig.isStop()) {
                return 0;
            } else if (!iconConfig.isUnlimitedLoopCount()) {
                // Example: limit 3 with 1 play gives 2; with 5 plays it gives -2, which becomes -1
                // (endless) when isUnlimitedLoop holds.
                playCount = iconConfig.getLoopCountLimit() - getLoopTimes(position).getPlayTimes();
                if (LogUtil.enabled) {
                    LogUtil.logObjects(logTag, "playGif_resPos: ", position, "lootTimes ", getLoopTimes(position), ", playCount: ", playCount);
                }
                if (iconConfig.isUnlimitedLoop() && playCount < 0) {
                    playCount = -1;
                }
            } else {
                // infinite loop
                playCount = -1;
            }
        } else {
            // no cache
            if (iconConfig.isUnlimitedLoopCount()) {
                // Without a cache only unlimited configs get -1; others keep the passed value.
                playCount = -1;
            }
        }
        return playCount;
    }

    /**
     * Requires loopTimesCache to be non-null, which both callers check; position 4 or any
     * unmatched value returns null.
     */
    private LoopTimes getLoopTimes(int position) {
        LoopTimes loopTimes = null;
        switch (position) {
            case -1:
                loopTimes = loopTimesCache.getNavigation();
                break;
            case 0:
                loopTimes = loopTimesCache.getHome();
                break;
            case 1:
                loopTimes = loopTimesCache.getDiscovery();
                break;
            case 2:
                loopTimes = loopTimesCache.getFeed();
                break;
            case 3:
                loopTimes = loopTimesCache.getProfile();
                break;
            case 5:
                loopTimes = loopTimesCache.getMine();
                break;
        }
        return loopTimes;
    }

    /**
     * Maps tab id to resource slot: 1 to 0, 2 to 2, 3 to 3, anything else to -1, the bar
     * background; no tab id reaches slots 1 or 5 here.
     */
    private int getResourcePosition(int position) {
        switch (position) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return -1;
        }
    }

    // 0: tab icon, 1: tab bar background
    private int getIndex(int resPos) {
        // Example: -1, the navigation slot, gives 1.
        if (resPos >= 0 && resPos <= 5) {
            return 0;
        }
        return 1;
    }
}
