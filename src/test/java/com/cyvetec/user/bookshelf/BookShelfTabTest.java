package com.cyvetec.user.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.user.bookshelf.adapter.BookShelfAdapter;
import com.cyvetec.user.bookshelf.model.BookShelfModel;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The main page's bookshelf tab lists the signed-in user's favourites from the backend, and nothing for a visitor;
 * the unread poll counts the user's messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BookShelfTabTest {

    private LocalBackend backend;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
        backend.close();
    }

    @Test
    public void theSignedInUsersFavouritesAreListedNewestFirst() throws Exception {
        signIn("reader@reader.test");
        assertEquals(Arrays.asList("Paper Cranes", "Tide Keeper"), shelfTitles());
    }

    @Test
    public void aVisitorsShelfStaysEmpty() throws Exception {
        assertTrue(shelfTitles().isEmpty());
    }

    @Test
    public void theUnreadPollCountsTheUsersAndBroadcastMessages() throws Exception {
        signIn("reader@reader.test");
        UnReadManager.getInstance().refreshUnreadAsync();
        idle();
        assertEquals(3, UnReadManager.getInstance().getNotiUnread());
    }

    /**
     * The email code sign-in as the app completes it: the session cookie kept by CookieMgr and the login answer
     * handed to AccountManager. The request is sent plainly, as the stand-in cannot read the app's encrypted fields.
     */
    private void signIn(String email) throws Exception {
        OkHttpClient http = new OkHttpClient();
        http.newCall(post("v2/passport/email/send_code", new FormBody.Builder().add("email", email).build())).execute().close();
        try (Response answer = http.newCall(post("v2/passport/email/signup_or_signin",
                new FormBody.Builder().add("email", email).add("code", backend.codeSentTo(email)).build())).execute()) {
            CookieMgr.getInstance().setCookies(controller.get(), answer.headers("Set-Cookie"), true);
            AccountManager.INSTANCE.handleLoginResponse(new Gson().fromJson(
                    JsonParser.parseString(answer.body().string()).getAsJsonObject().get("data"), LoginResponse.class));
        }
        idle();
    }

    private Request post(String path, FormBody body) {
        return new Request.Builder().url(backend.baseUrl() + path).post(body).build();
    }

    private List<String> shelfTitles() throws Exception {
        controller.get().getTabLayout().getTab(1).performClick();
        idle();
        HomeBookShelfFragment tab = (HomeBookShelfFragment) controller.get().getFragmentByTabId(2);
        RecyclerView list = tab.getFragment().getView().findViewById(R.id.rv_bookshelf);
        List<String> titles = new ArrayList<>();
        for (BookShelfModel item : ((BookShelfAdapter) list.getAdapter()).getItems()) {
            if (item.getViewType() == 1) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
