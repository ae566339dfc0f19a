package com.dordero.asia.fareast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.app.floatwindow.HomeFloatWindowPriorityManager;
import com.cyvetec.comic.library.history.db.HistoryDBManager;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.downloader.facade.KKDownloaderFacade;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountListenerManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel;
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface;
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.dordero.asia.fareast.backend.LocalBackend;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * A local backend for each test, with the app's network setting (the mock environment) pointed at it; and the
 * waits while the app's requests are answered on their threads and handed back to the main looper.
 */
public final class BackendRule extends ExternalResource {

    private LocalBackend backend;

    /**
     * The tests' KKMHApp (robolectric.properties), with its network setting pointed at the backends' port before its
     * onCreate runs, as after the app's own environment switch, which asks for a restart: the app reads its list of
     * domains (DomainConfig, the interceptors' white list: cookies kept and sent) once, at its first request.
     */
    public static class App extends com.cyvetec.KKMHApp {
        @Override
        public void onCreate() {
            try {
                // The port comes from LocalBackend itself, before any test's backend is started,
                // so the domains the app reads at its first request already name the backend each
                // test starts.
                NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
                NetWorkEnvHelper.INSTANCE.applyMockHost("http://127.0.0.1:" + LocalBackend.port() + "/");
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so a failure here stops the
                // application's creation.
                throw new UncheckedIOException(e);
            }
            // Only after the setting is in place, so nothing the app starts on creation reads the
            // default environment.
            super.onCreate();
        }
    }

    @Override
    protected void before() throws Throwable {
        // Started before the setting is applied, which takes its address from the running backend.
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
        // No reading history yet, as on a new install: the history database is built once for the process, so a
        // reader of an earlier test, leaving its chapter, would have the next test's reader open where it stopped
        Thread clear = new Thread(() -> HistoryDBManager.INSTANCE.getDatabase().clearAllTables());
        clear.start();
        clear.join();
    }

    @Override
    protected void after() {
        // The next test starts as a new process: the activities left open leave the app's record of activities
        for (Activity activity : ActivityRecordMgr.getInstance().getActivities()) {
            ActivityRecordMgr.getInstance().onActivityDestroyed(activity);
        }
        // and the account listeners of this test's pages and managers go with them
        try {
            // The list is static, so without clearing it listeners of closed pages would still be
            // called in later tests.
            java.lang.reflect.Field listeners = IAccountListenerManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // and the home page's window queue starts empty, with no window of this test's pages still counted as shown
        try {
            for (String name : new String[] {"baseQueue", "cornerQueue", "timeQueue", "shownBase", "shownTime", "shownCorner"}) {
                java.lang.reflect.Field field = HomeFloatWindowPriorityManager.class.getDeclaredField(name);
                field.setAccessible(true);
                // Set to null on the one shared instance, dropping whatever this test queued or
                // marked as shown.
                field.set(HomeFloatWindowPriorityManager.getInstance(), null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // and the app's last click is forgotten: it is kept as the device's uptime, which restarts with each test, so
        // a click late in one test refused every guarded click of the next ones until their clock passed it
        try {
            // The field is static and private, so it is reached by reflection; a missing field
            // fails the test rather than passing silently.
            java.lang.reflect.Field lastClick = com.cyvetec.library.businessbase.util.UIUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // and the app's start-up work on its pool (the downloader's set-up among it) ends with this test, which
        // would otherwise set the downloader up with this test's files after the reset below
        try {
            java.lang.reflect.Field executor = ThreadPoolUtils.class.getDeclaredField("sExecutor");
            executor.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(null);
            // Waits up to 100 rounds of 100 ms, ten seconds in all, while any task runs or waits
            // in the queue; a null pool was never started. After ten seconds the reset goes on
            // regardless.
            for (int i = 0; i < 100 && pool != null && pool.getActiveCount() + pool.getQueue().size() > 0; i++) {
                Thread.sleep(100);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the rest of the reset still runs.
            Thread.currentThread().interrupt();
        }
        // and the downloader, set up once with this test's application (if this test's pages set it up), is set up
        // again with the next one's, whose service it binds anew
        if (FileDownloadHelper.getAppContext() != null && FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().unBindService();
        }
        try {
            java.lang.reflect.Field init = KKDownloaderFacade.class.getDeclaredField("isInit");
            init.setAccessible(true);
            // Cleared so the next test's first use of the facade sets it up again.
            init.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // Closed last, after the app's pooled work has stopped sending to it.
            backend.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public LocalBackend backend() {
        return backend;
    }

    /** The email code sign-in as the account pages make it: the code mailed to the address signs it in. */
    public void signIn(Context context, String email) throws InterruptedException {
        // Both callbacks are empty: the code is read back from the backend below, not from the
        // response.
        AccountInterface.Companion.getAccountInterface().sendEmailCode(email, "register_signin").enqueue(new UiCallBack<AccountBaseModel>() {
            @Override
            public void onSuccessful(AccountBaseModel response) {
            }

            @Override
            public void onFailure(NetException e) {
            }
        });
        // Ten rounds of 500 ms move the looper clock five seconds in about one second of real
        // time.
        idle(10, Duration.ofMillis(500));
        QuickLoginManager.getInstance().loginWithAccount(context, 3, email, backend.codeSentTo(email), response -> {
            // A null response leaves the account signed out.
            if (response != null) {
                AccountManager.INSTANCE.handleLoginResponse(response);
            }
        });
        idle(10, Duration.ofMillis(500));
    }

    /** Rounds of 100 ms of waiting, each followed by that much looper time. */
    public static void idle(int rounds, Duration step) throws InterruptedException {
        // The real sleep is always 100 ms whatever the step; the step sets only how far the looper
        // clock moves.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /**
     * As {@link #idle}, ending early once the condition no longer holds; on a slower machine, whose requests answer
     * later, it then waits up to ten more seconds without moving the clock.
     */
    public static void idleWhile(int rounds, Duration step, BooleanSupplier waiting) throws InterruptedException {
        // The condition is checked before each round, so one false at the start neither sleeps nor
        // moves the clock.
        for (int i = 0; i < rounds && waiting.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
        // idle() runs only the tasks already due, so callbacks that arrive late are delivered
        // without timers firing early.
        for (int i = 0; i < 100 && waiting.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the view or one below it is a text view showing exactly this text. */
    public static boolean shows(View view, String text) {
        // The text must match exactly, spans ignored; a matching text view that is hidden counts
        // as not shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
