/*
 * Routes hybrid calls by host name to cached Event handlers and forwards activity lifecycle
 * callbacks to them. dispatchEvent looks up or creates the handler for a host and runs an
 * asynchronous permission check against the web view's current URL. If the check allows the call,
 * the granted scope is stored on the handler and handle is called; otherwise the page gets a 403
 * envelope. Handlers are created lazily, one per host per controller, and kept in eventCache, so
 * lifecycle callbacks and the free-flow EventBus events reach only handlers that already exist.
 * onCreate registers with EventBus and onDestroy unregisters.
 */
package com.cyvetec.comic.hybrid.protocol.kkhybrid.event;

import android.content.Intent;

import androidx.collection.ArrayMap;

import com.cyvetec.comic.event.FreeFlowStatusChangeEvent;
import com.cyvetec.comic.hybrid.protocol.kkhybrid.EventProcessor;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.librarybase.listener.ActivityLifeCycle;
import com.cyvetec.librarybase.listener.OnActivityResultListener;
import com.cyvetec.librarybase.listener.OnCreateListener;
import com.cyvetec.librarybase.listener.OnDestroyListener;
import com.cyvetec.librarybase.listener.OnPauseListener;
import com.cyvetec.librarybase.listener.OnResumeListener;
import com.cyvetec.librarybase.listener.OnStartListener;
import com.cyvetec.librarybase.listener.OnStopListener;
import com.library.hybrid.sdk.IHybridPresenter;
import com.library.hybrid.sdk.permission.PermissionCheckResult;
import com.library.hybrid.sdk.permission.PermissionManager;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class EventController implements ActivityLifeCycle {
    public static final String TAG = "EventController";
    /**
     * Maps host names to handlers; null until the first lookup, and entries are only ever added.
     */
    private ArrayMap<String, Event> eventCache;
    private EventProcessor processor;
    private IHybridPresenter presenter;

    public EventController(EventProcessor processor, IHybridPresenter presenter) {
        this.processor = processor;
        this.presenter = presenter;
    }

    /**
     * An unknown host gets an errno 1 reply at once; for a known host the reply comes later from
     * the handler or from the permission callback, never from this return value.
     */
    public boolean dispatchEvent(final String host, final String callbackId, final String param) {
        final Event matched = getOrCreateEvent(host);

        // Captured at dispatch time: the callback moves to the main thread only when this call was
        // made off it, and otherwise runs on whatever thread delivers the result.
        final boolean onMainThread = ThreadPoolUtils.isMainThread();

        if (matched == null) {
            processor.sendCallback(callbackId,
                    Event.buildResponse(null, 1,
                            "can not recognise the host: " + host));
        } else {
            // matched is passed as the IHybridPermission, so its requestedPermissions and
            // permissionLevel feed the check.
            PermissionManager.INSTANCE.createPermissionChecker().checkPermissionAsync(
                    processor.getWebView().getUrl(), host, matched, "", new PermissionManager.CheckCallback() {
                        @Override
                        public void onResult(final PermissionCheckResult result) {
                            if (!onMainThread) {
                                ThreadPoolUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.getProtocolAllowed()) {
                                            // The scope has to be set before handle so
                                            // hasPermission sees this call's grants.
                                            matched.setPermissionScope(result.getGrantedPermissions());
                                            matched.handle(callbackId, param);
                                        } else {
                                            processor.sendCallback(callbackId, Event.buildResponseWithCode(403, "permission denied!", null));
                                        }
                                    }
                                });
                            } else {
                                // Same steps as the branch above: set the scope first, then call
                                // handle.
                                if (result.getProtocolAllowed()) {
                                    matched.setPermissionScope(result.getGrantedPermissions());
                                    matched.handle(callbackId, param);
                                } else {
                                    processor.sendCallback(callbackId, Event.buildResponseWithCode(403, "permission denied!", null));
                                }
                            }
                        }
                    });

        }
        // always return true;
        return true;
    }

    /**
     * Hosts match as exact strings; an unmatched host returns null and caches nothing, so it is
     * tried again on every call. A new handler that implements OnCreateListener gets onCreate at
     * once, because the controller's own onCreate may already have run.
     */
    private Event getOrCreateEvent(String host) {
        if (eventCache == null) {
            eventCache = new ArrayMap<>();
        }

        Event ret = eventCache.get(host);
        if (ret == null) {
            switch (host) {
                case "forward":
                    ret = new Forward(processor);
                    break;
                case "header":
                    ret = new Header(processor, presenter);
                    break;
                case "bottom":
                    ret = new Bottom(processor, presenter);
                    break;
                case "finish":
                    ret = new Finish(processor);
                    break;
                case "album":
                    ret = new Album(processor);
                    break;
                case "sys":
                    ret = new Sys(processor);
                    break;
                case "login_result":
                    ret = new LoginResult(processor);
                    break;
                case "logout":
                    ret = new Logout(processor);
                    break;
                case "locations":
                    ret = new Locations(processor);
                    break;
                case "camera":
                    ret = new Camera(processor);
                    break;
                case "linkDesk":
                    ret = new Shortcut(processor);
                    break;
                case "login_win":
                    ret = new LoginWin(processor);
                    break;
                case "common":
                    ret = new Common(processor);
                    break;
                case "get_user_id":
                    ret = new OpenPage(processor);
                    break;
                case "copy_text":
                    ret = new CopyText(processor);
                    break;
                case "navAction":
                    ret = new H5NavAction(processor);
                    break;
                case "cameraUpload":
                    ret = new CameraUpload(processor);
                    break;
                case "uploadFile":
                    ret = new UploadFile(processor);
                    break;
                case "setNavRightButtons":
                    ret = new SetNavRightButtons(processor);
                    break;
                case "setNavRightViews":
                    ret = new SetNavRightViews(processor);
                    break;
                case "requestapi":
                    ret = new RequestAPI(processor);
                    break;
                case "set_action_bar_share":
                    ret = new ActionBarShare(processor, presenter);
                    break;
                case "onBrowserClose":
                    ret = new OnBrowserClose(processor);
                    break;
                case "play_ad_videos":
                    ret = new AdPlayVideoEvent(processor);
                    break;
                case "preloading_ad_videos":
                    ret = new AdPreLoadVideoEvent(processor);
                    break;
                case "registViewStatus":
                    ret = new RegistViewStatus(processor, presenter);
                    break;
                case "recivefreecardinfo":
                    ret = new RegisterFreeFlowStatus(processor);
                    break;
                case "refreshPayPage":
                    ret = new RefreshPayPage(processor);
                    break;
                case "activateTencentKingCard":
                    ret = new ActivateTKCard(processor);
                    break;
                case "thirdlogin":
                    ret = new ThirdLoginEvent(processor, presenter);
                    break;
                case "get_user_installed_applist":
                    ret = new GetUserInstallAppList(processor);
                    break;
                case "is_ready_videos":
                    ret = new AdIsReadyVideoEvent(processor);
                    break;
                case "game_appointment":
                    ret = new GameAppointment(processor);
                    break;
                case "get_game_appointment_ids":
                    ret = new GameAppointmentIds(processor);
                    break;
                case "get_game_appointments":
                    ret = new GameAppointments(processor);
                    break;
                case "h5PayToNative":
                    ret = new H5PayToNative(processor);
                    break;
                case "checkinmessageupdate":
                    ret = new CheckInMessageUpdateEvent(processor);
                    break;
                case "checkinhomeinfoupdate":
                    ret = new CheckInHomeInfoUpdateEvent(processor);
                    break;
                case "couponSelected":
                    ret = new CouponSelectedEvent(processor);
                    break;
                case "couponList":
                    ret = new CouponListEvent(processor);
                    break;
                case "nativetoh5reload":
                    ret = new ReloadEvent(processor);
                    break;
                case "notify_danmustyle_ischanged":
                    ret = new DanmuBubbleRefreshEvent(processor);
                    break;
            }
            if (ret != null) {
                eventCache.put(host, ret);
                if (ret instanceof OnCreateListener) {
                    ((OnCreateListener) ret).onCreate();
                }
            }
        }

        return ret;
    }

    @Override
    public void onCreate() {
        // Subscribes for free-flow status changes; onDestroy unsubscribes.
        EventBus.getDefault().register(this);
        // Handlers that were created before this call also receive onCreate here.
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnCreateListener) {
                        ((OnCreateListener) event).onCreate();
                    }
                }
            }
        }
    }

    /**
     * Like the other lifecycle methods, this forwards only to cached handlers that implement the
     * matching listener interface.
     */
    @Override
    public void onStart() {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnStartListener) {
                        ((OnStartListener) event).onStart();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnResumeListener) {
                        ((OnResumeListener) event).onResume();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnPauseListener) {
                        ((OnPauseListener) event).onPause();
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnStopListener) {
                        ((OnStopListener) event).onStop();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before the handlers' onDestroy stops free-flow events from reaching
        // handlers that are being destroyed.
        EventBus.getDefault().unregister(this);
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnDestroyListener) {
                        ((OnDestroyListener) event).onDestroy();
                    }
                }
            }
        }
    }

    /**
     * Every cached handler that implements OnActivityResultListener receives the same result;
     * nothing here filters by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event event : list) {
                    if (event instanceof OnActivityResultListener) {
                        ((OnActivityResultListener) event).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this while the controller is registered, on the posting thread by default. It
     * pushes the new status to a RegisterFreeFlowStatus only if the page has already called
     * "recivefreecardinfo".
     */
    @Subscribe
    public void handleFreeFlowChangeEvent(FreeFlowStatusChangeEvent event) {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event eve : list) {
                    if (eve instanceof RegisterFreeFlowStatus) {
                        ((RegisterFreeFlowStatus) eve).sendFlowType(event.getStatus());
                    }
                }
            }
        }
    }

    /**
     * Returns true once an "onBrowserClose" call has created its handler, even if the permission
     * check then denied that call, because the handler is created before the check.
     */
    public boolean hasBrowserCloseEvent() {
        if (eventCache != null) {
            Collection<Event> list = eventCache.values();
            if (list != null) {
                for (Event eve : list) {
                    if (eve instanceof OnBrowserClose) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
