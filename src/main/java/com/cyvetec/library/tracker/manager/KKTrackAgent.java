/*
 * Wraps a pluggable analytics platform behind a process-wide singleton that samples events, runs
 * them through interceptors and forwards them in order. init() records the config, computes a
 * stable per-user bucket and, on a pool thread, reads the platform name from remote config, loads
 * and initializes that platform, then starts the execution queue. Track calls check sampling,
 * build a TrackProcessData, pass it through a Chain of the registered interceptors, and on success
 * enqueue the platform call on mExecService. Event models are kept in two lists between the call
 * that fetches them and the track call that sends and drops them, so code filling one model across
 * several places gets the same instance.
 */
package com.cyvetec.library.tracker.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.ConfigsHelper;
import com.cyvetec.library.base.KKServiceLoader;
import com.cyvetec.library.base.inteceptor.Chain;
import com.cyvetec.library.base.inteceptor.ChainCallback;
import com.cyvetec.library.base.inteceptor.Interceptor;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.manager.net.NetWorkChangeInfo;
import com.cyvetec.library.base.manager.net.NetworkChangedListener;
import com.cyvetec.library.base.manager.net.NetworkMonitor;
import com.cyvetec.library.base.utils.AsyncSerialExecuteQueue;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.base.utils.InitGuard;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ReflectUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.TrackConfig;
import com.cyvetec.library.tracker.TrackProcessData;
import com.cyvetec.library.tracker.api.BaseTrackModel;
import com.cyvetec.library.tracker.api.ITrackerPlatform;
import com.cyvetec.library.tracker.entity.AliveDurationModel;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.entity.EventModel;
import com.cyvetec.library.tracker.entity.IModelCreator;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.util.PreferenceStorageUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * 对埋点平台进行封装, 通过addOnTrackListener添加的监听器在采样之前就会收到事件
 */
public class KKTrackAgent implements NetworkChangedListener {

    /**
     * Log tag for the debug output in track2Sensor.
     */
    private static final String TAG = "KKMH_KKTrackAgent";
    private static final String DEFAULT_ABTEST_STRING = "空列表";
    private static final String TRACK_PLATFORM_KEY = "track_config_key";

    /**
     * Held EventType models; getModel adds to it, trackModel and removeModel drop from it, and
     * every access locks on the list itself.
     */
    private final List<BaseModel> mTrackModelList = new ArrayList<>();
    /**
     * Held models created by class through reflection; it is guarded by its own monitor and
     * matched by equals.
     */
    private final List<Object> mTrackObjectList = new ArrayList<>();

    /**
     * Computed once per process from a time-seeded Random, so every random-sampled event in the
     * process shares one outcome. The value lies in 0..99.
     */
    private static final int sampleRandom = (new Random(System.currentTimeMillis())).nextInt(100);
    /**
     * User bucket 0..99 set in init; while it is still -1, any non-negative ratio passes group
     * sampling, because -1 >= ratio is false.
     */
    private int mAbtestGroup = -1;
    /**
     * Project name chosen in init from the test or production config key and stamped onto models
     * built by createEventModel.
     */
    private String mProjectName;
    private static volatile KKTrackAgent sKKTrackAgent;
    private static volatile IModelCreator sModelCreator;
    /**
     * Copy-on-write, so notifyTrack iterates a snapshot and a listener may add or remove listeners
     * during dispatch without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnTrackListener> mOnTrackListenerList = new CopyOnWriteArrayList<>();

    /**
     * Platform work is funneled through this queue; it is given a predicate that reports whether a
     * platform has been loaded, and it is started by the init guard.
     */
    private AsyncSerialExecuteQueue mExecService = new AsyncSerialExecuteQueue("KKTrack",false
            , new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return trackerPlatform != null;
        }
    });
    private TrackConfig mConfig;
    /**
     * Stays null until the init guard finds a platform matching the configured name; the queued
     * tasks in setProfileKeyValue, trackLogin, identify and trackLogout check it first.
     */
    private ITrackerPlatform trackerPlatform;
    /**
     * Plain list that addInterceptor appends to; every track path hands the whole list to a new
     * Chain for each event.
     */
    private final List<Interceptor<TrackProcessData>> interceptors = new ArrayList<>();
    private List<String> mEmptyAbTest;


    /**
     * Flushes pending platform data whenever the app goes to the background; the foreground
     * callback does nothing.
     */
    private ActivityRecordMgr.AppVisibleChangeListener appVisibleChangeListener = new ActivityRecordMgr.AppVisibleChangeListener() {
        @Override
        public void onInForeground() {

        }

        @Override
        public void onInBackground() {
            flush();
        }
    };

    /**
     * Setup run through ensureInit from init's pool thread: if the config under TRACK_PLATFORM_KEY
     * is missing or does not parse, it returns before loading a platform or starting the queue.
     */
    private InitGuard mInitGuard = new InitGuard() {
        @Override
        protected void init() {
            String config = ConfigsHelper.getConfig(TRACK_PLATFORM_KEY);
            TrackConfigModel trackConfigModel = GsonUtil.fromJson(config, TrackConfigModel.class);
            if (trackConfigModel == null) {
                return;
            }
            trackerPlatform = KKServiceLoader.INSTANCE.getServiceByClass(ITrackerPlatform.class, trackConfigModel.platform);
            if (trackerPlatform != null) {
                // Uses mConfig, which init assigns before scheduling this guard.
                trackerPlatform.init(mConfig);
            }
            mExecService.start();
        }
    };

    /**
     * Builds a one-entry list holding DEFAULT_ABTEST_STRING and wraps it read-only.
     */
    private KKTrackAgent() {
        mEmptyAbTest = new ArrayList<>();
        mEmptyAbTest.add(DEFAULT_ABTEST_STRING);
        mEmptyAbTest = Collections.unmodifiableList(mEmptyAbTest);
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static KKTrackAgent getInstance() {
        if (sKKTrackAgent == null) {
            synchronized (KKTrackAgent.class) {
                if (sKKTrackAgent == null) {
                    sKKTrackAgent = new KKTrackAgent();
                }
            }
        }
        return sKKTrackAgent;
    }

    /**
     * 添加OnTrackListener，请注意！监听器在采样判断之前就会被调用
     *
     * @param listener listener
     */
    public void addOnTrackListener(OnTrackListener listener) {
        // Null is ignored, and a listener already in the list is not added a second time.
        if (listener == null) {
            return;
        }
        if (!mOnTrackListenerList.contains(listener)) {
            mOnTrackListenerList.add(listener);
        }
    }

    /**
     * 移除OnTrackListener
     *
     * @param listener listener
     */
    public void removeOnTrackListener(OnTrackListener listener) {
        if (listener == null) {
            return;
        }
        mOnTrackListenerList.remove(listener);
    }

    /**
     * 调用所有的Track监听器
     *
     * @param eventName   事件名
     * @param baseModel   事件相关的model
     * @param customModel 额外的事件属性，可为空
     */
    private void notifyTrack(String eventName, BaseTrackModel baseModel, JSONObject customModel) {
        // An empty event name or a null model skips every listener.
        if (TextUtils.isEmpty(eventName) || baseModel == null) {
            return;
        }
        for (OnTrackListener listener : mOnTrackListenerList) {
            listener.onTrack(eventName, baseModel, customModel);
        }
    }

    /**
     * Must be called before tracking, since mConfig, the project name and the bucket are all set
     * here.
     */
    public void init(TrackConfig config) {
        mConfig = config;
        mProjectName = ConfigsHelper.getConfig(
                config.isDebugEnabled() ? "sensor_app_name_test" : "sensor_app_name");
        /* 保证每个用户按uuid稳定的分在同一个桶中(0-99) */
        mAbtestGroup = Math.abs(UUID.nameUUIDFromBytes(config.getUuid().getBytes()).hashCode() % 100);
        // Platform loading runs on a pool thread so remote config lookup and platform setup stay
        // off the caller's thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                mInitGuard.ensureInit();
            }
        });
        // Registers for network changes (handled in onNetworkChanged) and app visibility (to
        // flush).
        NetworkMonitor.addListener(this);
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(appVisibleChangeListener);
    }

    /**
     * 设置第三方平台用户信息
     *
     * @param key   key
     * @param value value
     */
    public synchronized void setProfileKeyValue(final String key, final String value) {
        // The lock only guards the enqueue; the profile write itself happens later on the queue.
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (trackerPlatform != null) {
                    trackerPlatform.profileSet(key, value);
                }
            }
        });
    }

    /**
     * Compares event keys by identity under the list lock; it does not create a model.
     */
    public boolean contains(EventType type) {
        synchronized (mTrackModelList) {
            for (BaseModel model : mTrackModelList) {
                if (model.getEventKey() == type) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 获取model,并在模块中记录
     *
     * @param type
     * @return 依然会被持有的Model
     */
    public BaseModel getModel(EventType type) {
        // A fresh model is built first only as a lookup key; if an equal model is already held,
        // that one is returned and the fresh one is discarded.
        BaseModel model = newModel(type);
        synchronized (mTrackModelList) {
            int index = mTrackModelList.indexOf(model);
            if (index >= 0) {
                model = mTrackModelList.get(index);
            } else {
                mTrackModelList.add(model);
            }
            return model;
        }
    }

    /**
     * 设置事件创建回调类
     *
     * @param modelCreator
     */
    @Deprecated
    public static void setEventModelCreator(IModelCreator modelCreator) {
        sModelCreator = modelCreator;
    }

    /**
     * 获取业务自己的{@link BaseTrackModel}，并在模块中记录
     * <p>Model 的构造函数请使用默认的无参构造函数</p>
     *
     * @param clazz 注册好的事件
     * @return 依然会被持有的Model
     */
    public <T> T getModel(Class<T> clazz) {
        // Creates a throwaway instance through the no-argument constructor, then returns an equal
        // held instance if there is one, otherwise keeps and returns the new one.
        synchronized (mTrackObjectList) {
            Constructor constructor = ReflectUtils.findConstructor(clazz.getName(), new Class[0]);
            if (constructor == null) {
                // Fails with IllegalArgumentException when the class has no no-argument
                // constructor that ReflectUtils can find.
                throw new IllegalArgumentException("Class " + clazz.getName() + " must have empty param constructor!");
            }
            T createObject = (T) ReflectUtils.newInstance(constructor);
            int index = mTrackObjectList.indexOf(createObject);
            if (index >= 0) {
                return (T) mTrackObjectList.get(index);
            } else {
                mTrackObjectList.add(createObject);
                return createObject;
            }
        }
    }

    /**
     * 获取业务自己的{@link BaseTrackModel}，并在模块中记录
     * <p>Model 的构造函数请使用只有一个字符串参数(事件名)的构造函数</p>
     *
     * @param clazz 注册好的事件
     * @param eventName 事件名
     * @return 依然会被持有的Model
     */
    public <T> T getModel(Class<T> clazz, String eventName) {
        // Same lookup as the no-argument version, but the probe instance is built with eventName,
        // so equality can depend on the event name.
        synchronized (mTrackObjectList) {
            Constructor constructor = ReflectUtils.findConstructor(clazz.getName(), String.class);
            if (constructor == null) {
                throw new IllegalArgumentException("Class " + clazz.getName() + " must constructor with eventName param");
            }
            T createObject = (T) ReflectUtils.newInstance(constructor, eventName);
            int index = mTrackObjectList.indexOf(createObject);
            if (index >= 0) {
                return (T) mTrackObjectList.get(index);
            } else {
                mTrackObjectList.add(createObject);
                return createObject;
            }
        }
    }

    /**
     * 移除event
     *
     * @param eventType event type
     */
    public void removeModel(EventType eventType) {
        // StableStatus is never removed, so the model that onNetworkChanged keeps updating
        // outlives every trackModel call.
        if (EventType.StableStatus.equals(eventType)) {
            return;
        }
        synchronized (mTrackModelList) {
            // Removes through equals, using a newly built model as the key.
            mTrackModelList.remove(newModel(eventType));
        }
    }

    /**
     * 移除event
     *
     * @param clazz model 类型
     */
    public void removeModel(Class<?> clazz) {
        synchronized (mTrackObjectList) {
            // Walks from the end so removing by index does not shift the elements still to be
            // checked; only an exact class match is removed, so subclasses stay.
            for (int index = mTrackObjectList.size() - 1; index >= 0; index--) {
                if (mTrackObjectList.get(index).getClass() == clazz) {
                    mTrackObjectList.remove(index);
                }
            }
        }
    }

    /**
     * 真正的埋点，用这个统一方法，方便调试
     *
     * @param eventName   事件名
     * @param properties  事件属性
     * @param sampleType  采样类型
     * @param sampleRatio 采样比例
     */
    private void realTrack(final String eventName, final JSONObject properties, int sampleType, int sampleRatio) {
        // This JSON path does not notify OnTrackListeners; only the BaseModel overload does.
        if (!canSample(sampleType, sampleRatio)) {
            return;
        }
        // The interceptors may reshape the data; on success the chain's result, not the raw
        // properties, is sent, and a failure goes only to ErrorReporter.
        new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(eventName, properties, null, null, null), new ChainCallback<TrackProcessData>() {
            @Override
            public void onSuccess(TrackProcessData data) {
                track2Sensor(eventName, data.getResult());
            }

            @Override
            public void onFailed(Throwable e) {
                ErrorReporter.getInstance().handle(e);
            }
        });
    }

    /**
     * Common last step for ordinary events: the platform call is queued, and a null JSON result or
     * an empty name is dropped silently.
     */
    private void track2Sensor(final String eventName, final JSONObject json) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (json != null && !TextUtils.isEmpty(eventName)) {
                    // Passes the final JSON to TrackVerifier before it is sent to the platform.
                    TrackVerifier.getInstance().verify(eventName, json);
                    trackerPlatform.trackEvent(eventName, json);
                    if (LogUtils.DEBUG) {
                        Log.d(TAG, String.format("realTrack(eventName, properties), %1$s: %2$s", eventName, json.toString()));
                    }
                }
            }
        });
    }

    /**
     * Listeners run before the sampling check, so they see events that sampling then drops.
     */
    private void realTrack(final String eventName, final BaseModel baseModel, int sampleType, int sampleRatio) {
        notifyTrack(eventName, baseModel, null);
        if (!canSample(sampleType, sampleRatio)) {
            return;
        }
        new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(eventName, baseModel, null, null, null), new ChainCallback<TrackProcessData>() {
            @Override
            public void onSuccess(TrackProcessData data) {
                track2Sensor(eventName, data.getResult());
            }

            @Override
            public void onFailed(Throwable e) {
                ErrorReporter.getInstance().handle(e);
            }
        });
    }

    /**
     * 不需要传递属性的
     *
     * @param eventType
     */
    public void track(EventType eventType) {
        // Fetches or creates the held model and sends it at once; trackModel then drops it from
        // the held list.
        BaseModel model = getModel(eventType);
        trackModel(model);
    }

    /**
     * 是否关闭了采样
     *
     * @return true 已经关闭采样 false 采样开启
     */
    private boolean isCloseSampling() {
        // The preference defaults to true, so sampling only counts as closed in a DEBUG build
        // whose stored flag has been set to false.
        boolean isCloseSampling = PreferenceStorageUtil.getBooleanValue("key_track_sampling_enable", true);
        return LogUtils.DEBUG && !isCloseSampling;
    }

    /**
     * 需要传递属性的
     *
     * @param baseModel baseModel
     */
    public void trackModel(BaseModel baseModel) {
        // An invalid model is still sent when sampling is closed, so debug builds can see it.
        if (baseModel.isValid() || isCloseSampling()) {
            realTrack(baseModel.getEventKey().toString(), baseModel, baseModel.sampleType(), baseModel.sampleRatio());
        }
        // Dropped whether or not it was sent, so the next getModel builds a fresh model;
        // StableStatus is the exception.
        removeModel(baseModel.getEventKey());
    }

    /**
     * 统一调用此方法
     *
     * @param eventName Event.name() OR String
     * @param model     {@link BaseTrackModel}
     */
    public void trackObject(String eventName, Object model) {
        // BaseTrackModel instances bring their own sampling settings; any other object uses type 1
        // with ratio 100, which passes every bucket from 0 to 99.
        if (model instanceof BaseTrackModel) {
            BaseTrackModel trackModel = (BaseTrackModel) model;
            realTrack(eventName, GsonUtil.toJsonObject(model), trackModel.sampleType(), trackModel.sampleRatio());
        } else {
            realTrack(eventName, GsonUtil.toJsonObject(model), 1, 100);
        }

        synchronized (mTrackObjectList) {
            // Drops the held instance through equals, so the next getModel by class builds a fresh
            // one.
            mTrackObjectList.remove(model);
        }
    }

    /**
     * Both branches let an event through only when the bucket is below the ratio; for example, a
     * ratio of 30 passes buckets 0..29, about 30% of users, a ratio of 100 passes all of them and
     * 0 passes none.
     */
    private boolean canSample(int sampleType, int sampleRatio) {
        //当采样关闭时，默认为需要采样
        if (isCloseSampling()) {
            return true;
        }

        // sampleType 为 1 时按 abtest 分组采样，否则按随机数采样
        if (sampleType == 1) {
            // Group sampling is stable per user because mAbtestGroup comes from the UUID.
            return !(mAbtestGroup >= sampleRatio);
        } else {
            // Random sampling uses the single per-process draw, so it stays the same for the whole
            // process lifetime.
            return !(sampleRandom >= sampleRatio);
        }
    }

    /**
     * 需要传递属性的
     *
     * @param eventType  event 类型
     * @param properties properties
     */
    @Deprecated
    public void track(EventType eventType, JSONObject properties) {
        realTrack(eventType.toString(), properties, 1, 100);
    }

    /**
     * 需要传递属性的
     *
     * @param eventType  event 类型
     * @param properties properties
     * @param needTrack  是否强制埋点
     */
    @Deprecated
    public void track(EventType eventType, JSONObject properties, boolean needTrack) {
        // With needTrack the ratio is 100, so every bucket passes; without it the call only goes
        // ahead when sampling is closed, and canSample then returns true, so the ratio of 0 is
        // never checked.
        if (needTrack || isCloseSampling()) {
            realTrack(eventType.toString(), properties, 1, needTrack ? 100 : 0);
        }
    }

    /**
     * Same rule as the deprecated EventType overload, keyed by a raw string.
     */
    public void track(String eventKey, JSONObject properties, boolean needTrack) {
        if (needTrack || isCloseSampling()) {
            realTrack(eventKey, properties, 1, needTrack ? 100 : 0);
        }
    }

    /**
     * 需要传递属性的
     *
     * @param eventName  eventName
     * @param properties properties
     */
    public void track(String eventName, JSONObject properties) {
        // Ratio 100 with group sampling, so every user bucket passes.
        realTrack(eventName, properties, 1, 100);
    }

    /**
     * 立即上传数据
     */
    @Deprecated
    public void trackImmediately(final String name, final JSONObject jsonObject) {
        // Skips sampling, listeners and interceptors; the queued task calls track2Sensor, which
        // queues the actual send as a second task.
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                track2Sensor(name, jsonObject);
            }
        });
    }

    public void addInterceptor(Interceptor<TrackProcessData> interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * Builds a "track" event envelope stamped with the current time and the project name from
     * init, and carries the model as its properties.
     */
    private EventModel createEventModel(BaseModel baseModel, String distinct_id, String original_id) {
        EventModel eventModel = EventModel.newInstance();
        eventModel.distinct_id = distinct_id;
        eventModel.original_id = original_id;
        eventModel.time = System.currentTimeMillis();
        eventModel.type = "track";
        eventModel.event = baseModel.getEventKey();
        eventModel.project = mProjectName;
        eventModel.properties = baseModel;
        return eventModel;
    }

    /**
     * Login, identify and logout are only queued, and they are skipped if no platform has been
     * loaded by the time they run.
     */
    public void trackLogin(final String uid) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (trackerPlatform != null) {
                    trackerPlatform.trackLogin(uid);
                }
            }
        });
    }

    public void identify(final String distinctId) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (trackerPlatform != null) {
                    trackerPlatform.identify(distinctId);
                }
            }
        });
    }

    public void trackLogout() {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (trackerPlatform != null) {
                    trackerPlatform.trackLogout();
                }
            }
        });
    }

    /**
     * Logout and identify run in a single queued task, so they reach the platform in that order.
     */
    public void trackLogout(final String distinctId) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                if (trackerPlatform != null) {
                    trackerPlatform.trackLogout();
                    trackerPlatform.identify(distinctId);
                }
            }
        });
    }

    /**
     * Sent only when the held model is valid, with no sampling or listener step; the model is
     * dropped after the chain is started.
     */
    public void trackProfileSet() {
        BaseModel profileSet = getModel(EventType.ProfileSet);
        if (profileSet.isValid()) {
            // The event name comes from the model's PropertyEvent, not from its event key.
            new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(profileSet.PropertyEvent.name(), profileSet, null, null, null), new ChainCallback<TrackProcessData>() {
                @Override
                public void onSuccess(final TrackProcessData result) {
                    mExecService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the interceptor result to profileSet instead of trackEvent.
                            trackerPlatform.profileSet(result.getResult());
                        }
                    });
                }

                @Override
                public void onFailed(Throwable e) {
                    ErrorReporter.getInstance().handle(e);
                }
            });
            removeModel(EventType.ProfileSet);
        }
    }

    public void trackProfileSetOnce() {
        BaseModel setOnce = getModel(EventType.ProfileSetOnce);
        // An invalid model is left in the held list; a valid one is dropped before the chain runs,
        // unlike trackProfileSet, which drops it afterwards.
        if (!setOnce.isValid()) {
            return;
        }
        removeModel(EventType.ProfileSetOnce);
        new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(setOnce.getEventKey().name(), setOnce, null, null, null), new ChainCallback<TrackProcessData>() {
            @Override
            public void onSuccess(final TrackProcessData result) {
                mExecService.execute(new Runnable() {
                    @Override
                    public void run() {
                        trackerPlatform.profileSetOnce(result.getResult());
                    }
                });
            }

            @Override
            public void onFailed(Throwable e) {
                ErrorReporter.getInstance().handle(e);
            }
        });
    }

    /**
     * Install events skip sampling and listeners but still pass through interceptors and
     * TrackVerifier before trackInstall.
     */
    public void trackInstall(String trackString, BaseTrackModel baseTrackModel) {
        final String eventName = trackString;
        new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(eventName, baseTrackModel, null, null, null), new ChainCallback<TrackProcessData>() {
            @Override
            public void onSuccess(final TrackProcessData result) {
                mExecService.execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackVerifier.getInstance().verify(eventName, result.getResult());
                        trackerPlatform.trackInstall(eventName, result.getResult());
                    }
                });
            }

            @Override
            public void onFailed(Throwable e) {
                ErrorReporter.getInstance().handle(e);
            }
        });
    }

    /**
     * 获取abtest分组
     *
     * @return abtest 分组
     */
    public int getAbtestGroup() {
        return mAbtestGroup;
    }

    /**
     * 开始计算时间
     *
     * @param event eventType.toString();
     */
    public void beginTrackTime(final String event) {
        // Timer calls are queued so they stay in order with the events sent through the same
        // queue.
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                trackerPlatform.beginTrackTime(event);

            }
        });
    }

    public void pauseTrackTime(final String event) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                trackerPlatform.trackTimerPause(event);
            }
        });
    }

    public void resumeTrackTime(final String event) {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                trackerPlatform.trackTimerResume(event);
            }
        });
    }

    /**
     * 结束计时并上报事件
     *
     * @param event      eventType.toString();
     * @param properties properties
     * @param trackModel trackModel
     */
    public void endTrackTime(final String event, BaseTrackModel trackModel, JSONObject properties) {
        endTrackTime(event, trackModel, null, properties);
    }

    /**
     * The full form: listeners are notified, sampling is skipped, and the extra object and
     * property JSON go into the TrackProcessData for the interceptors to use.
     */
    public void endTrackTime(final String eventKey, BaseTrackModel eventModel, final Object object, JSONObject propJson) {
        notifyTrack(eventKey, eventModel, propJson);
        new Chain<TrackProcessData>().addInterceptors(interceptors).start(new TrackProcessData(eventKey, eventModel, null, object, propJson), new ChainCallback<TrackProcessData>() {
            @Override
            public void onSuccess(final TrackProcessData result) {
                mExecService.execute(new Runnable() {
                    @Override
                    public void run() {
                        TrackVerifier.getInstance().verify(eventKey, result.getResult());
                        // The platform sends the event when it ends the timer started by
                        // beginTrackTime for the same key.
                        trackerPlatform.endTrackTime(eventKey, result.getResult());
                    }
                });
            }

            @Override
            public void onFailed(Throwable e) {
                ErrorReporter.getInstance().handle(e);
            }
        });
    }

    /**
     * @param event      eventType.toString();
     * @param trackModel trackModel
     * @param object
     */
    public void endTrackTime(final String event, BaseTrackModel trackModel, final Object object) {
        // Passes a null property JSON to the full form.
        endTrackTime(event, trackModel, object, null);
    }

    /**
     * @param eventType eventType
     */
    public void endTrackTime(final String eventType, final EventType baseModelEvent) {
        // Ends the timer with the held model for the given type, then drops that model so the next
        // timed event starts fresh.
        final BaseModel model = getModel(baseModelEvent);
        endTrackTime(eventType, model, null);
        removeModel(baseModelEvent);
    }

    /**
     * Also called by the background listener; the flush itself runs on the queue.
     */
    public void flush() {
        mExecService.execute(new Runnable() {
            @Override
            public void run() {
                trackerPlatform.flush();
            }
        });
    }

    /**
     * onResume and onStop work on the same held AliveDurationModel, which stays held until
     * onDestroy removes it.
     */
    public void onResume(Context context) {
        AliveDurationModel model = (AliveDurationModel) KKTrackAgent.getInstance().getModel(EventType.AliveDuration);
        model.onResume(context);
    }

    public void onStop(Context context) {
        AliveDurationModel model = (AliveDurationModel) KKTrackAgent.getInstance().getModel(EventType.AliveDuration);
        model.onStop(context);
    }

    public void onDestroy() {
        KKTrackAgent.getInstance().removeModel(EventType.AliveDuration);
    }

    @Override
    public void onNetworkChanged(NetWorkChangeInfo info) {
        String currentNetworkType = info.getCurrentNetworkType();

        // Updates the held StableStatus model, which removeModel never drops; $wifi is true only
        // when the type string is exactly "WIFI".
        StableStatusModel statusModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        statusModel.$wifi = "WIFI".equals(currentNetworkType);
        statusModel.$network_type = currentNetworkType;
    }

    /**
     * The registered creator is asked first; if it is absent or returns null, only AliveDuration
     * and StableStatus have built-in models, and any other type yields null.
     */
    private <T extends BaseModel> T newModel(EventType eventType) {
        BaseModel baseModel = null;
        if (sModelCreator != null) {
            baseModel = sModelCreator.createModel(eventType);
        }
        if (baseModel == null) {
            switch (eventType) {
                case AliveDuration:
                    baseModel = new AliveDurationModel(eventType);
                    break;
                case StableStatus:
                    baseModel = new StableStatusModel(eventType);
                    break;
                default:
                    break;
            }
        }
        //noinspection unchecked
        return (T) baseModel;
    }

    /**
     * Gson target for the remote config JSON; platform picks the ITrackerPlatform service to load.
     */
    static class TrackConfigModel {
        @SerializedName("platform")
        public String platform;
        @SerializedName("token")
        public String token;
    }
}
