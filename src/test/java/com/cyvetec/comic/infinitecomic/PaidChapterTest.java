package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.cyvetec.comic.infinitecomic.controller.VerticalController;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.pay.comic.layer.base.view.BaseLayer;
import com.cyvetec.pay.kkb.wallet.manager.WalletManager;
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

/** A paid chapter (Ch. 2 of Night Market Detective, 30 coins) opens under the app's pay layer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PaidChapterTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ComicInfiniteActivity> controller;

    /**
     * The email picks the backend account. The first account has coins enough for this chapter,
     * and the second does not.
     */
    private ComicInfiniteActivity openChapter(String email) throws InterruptedException {
        server.signIn(app, email);
        LaunchComicDetail.forComicId(4005L).setTopicId(302L).launch(app);
        controller = Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return controller.get();
    }

    @After
    public void closeTheReader() {
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * This returns null if the text never shows within the wait, so callers assert on the result.
     */
    private static View await(ComicInfiniteActivity activity, String text) throws InterruptedException {
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> find(activity.getWindow().getDecorView(), text) == null);
        return find(activity.getWindow().getDecorView(), text);
    }

    private static BaseLayer layerOf(View view) {
        // The view must sit inside a BaseLayer. Otherwise the walk reaches a null parent and
        // throws.
        ViewParent parent = view.getParent();
        while (!(parent instanceof BaseLayer)) parent = parent.getParent();
        return (BaseLayer) parent;
    }

    private static List<Object> pages(ComicInfiniteActivity activity) {
        List<Object> pages = new ArrayList<>();
        VerticalController list = activity.mainController.findController(VerticalController.class);
        for (ViewItemData item : list.getAdapter().getViewItems()) {
            // Only items with index 101 and item id 4005 are kept. Their data are the page URLs
            // compared below.
            if (item.getIndex() == 101 && item.getItemId() == 4005L) pages.add(item.getData());
        }
        return pages;
    }

    @Test
    public void buyingWithCoinsOpensThePagesAndLeavesNinetyCoins() throws InterruptedException {
        ComicInfiniteActivity activity = openChapter("reader@reader.test");
        View buy = await(activity, "Buy for 30 coins");
        assertNotNull(buy);
        assertNotNull(find(activity.getWindow().getDecorView(), "30kk币"));

        buy.performClick();
        // The three pages arrive after the purchase reply, so the test waits for all of them.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> pages(activity).size() < 3);
        String page = server.backend().baseUrl() + "img/page/4005-";
        // The pages must be in order, 1 to 3, each with the same size query.
        assertEquals(List.of(page + "1.png?w=720&h=1000", page + "2.png?w=720&h=1000", page + "3.png?w=720&h=1000"), pages(activity));
        assertNull(find(activity.getWindow().getDecorView(), "Buy for 30 coins"));

        // The wallet is fetched again after the purchase. 90 left after a 30-coin buy means the
        // account held 120 before it.
        WalletManager.getInstance().fetchWallet(app, true, false);
        BackendRule.idle(10, Duration.ofMillis(500));
        assertEquals(90L, WalletManager.getInstance().getWallet(app).getNiosBalance());
    }

    @Test
    public void withoutCoinsTheLayerStartsATopUp() throws InterruptedException {
        ComicInfiniteActivity activity = openChapter("second@reader.test");
        View topUp = await(activity, "Top up and buy");
        assertNotNull(topUp);
        // The layer's top-up good comes after the layer shows; until then the button opens the recharge center.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> layerOf(topUp).getLayerData().getSelectedRechargeGood() == null);

        topUp.performClick();
        BackendRule.idle(4, Duration.ofMillis(500));
        // The top-up starts its activity from the application, so the application's next started
        // intent is the one to check.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TranslucentPayActivity.class.getName(), next.getComponent().getClassName());
        // The chapter stays locked: its three pages never arrive.
        assertTrue(pages(activity).size() < 3);
    }
}
