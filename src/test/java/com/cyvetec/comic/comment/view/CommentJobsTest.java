package com.cyvetec.comic.comment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvetec.comic.business.emitter.QiniuRichDataUploader;
import com.cyvetec.comic.business.emitter.RichDataUploader;
import com.cyvetec.comic.comment.view.fragment.CommentListFragment;
import com.cyvetec.comment.CommentEmitterActivity;
import com.cyvetec.community.authority.SocialConfigFetcher;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.GalleryPhoto;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.google.gson.JsonObject;
import com.minotia.localpic.default_pic.PictureSelectorDefaultActivity;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A comic's comments as a reader uses them: the two lists with their floors, a comment's detail, writing, replying, liking, deleting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CommentJobsTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void tearDown() {
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theNewestListShowsFloorsWithTheirRepliesAndLikesAndTheHottestListTheMostLikedFirst() throws Exception {
        CommentListActivity activity = openList(4001);
        RecyclerView newest = list(activity);
        assertEquals(2, newest.getAdapter().getItemCount());
        View floor = newest.getChildAt(1);
        assertTrue(shows(floor, "The lighthouse scene is lovely."));
        assertTrue(shows(floor, "Thank you for reading."));
        assertTrue(shows(floor, "12"));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        RecyclerView hottest = list(activity);
        assertTrue(shows(hottest.getChildAt(0), "Waiting for the storm!"));
        assertTrue(shows(hottest.getChildAt(0), "30"));
    }

    @Test
    public void aCommentsDetailShowsItWithItsReplies() throws Exception {
        Intent intent = new Intent().putExtra("key_request_comment_detail_id", 5001L).putExtra("key_trigger_page", "AllCommentsPage");
        Activity detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        idle();
        RecyclerView replies = laidOut(detail.findViewById(R.id.recyclerView));
        assertEquals(3, replies.getAdapter().getItemCount());
        assertTrue(shows(replies, "The lighthouse scene is lovely."));
        assertTrue(shows(replies, "And thank you for drawing it!"));
    }

    @Test
    public void aNewCommentReachesTheBackendAndShowsOnTopOfTheList() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4004);
        Activity editor = openEditor(activity, activity.findViewById(R.id.edit_text));
        ((TextView) editor.findViewById(R.id.et_inputView)).setText("Best chapter yet");
        editor.findViewById(R.id.btn_send).performClick();
        idle();

        JsonObject posted = last(server.backend().comments());
        assertEquals("Best chapter yet", posted.get("content").getAsString());
        assertEquals(4004, posted.get("target_id").getAsLong());
        assertTrue(editor.isFinishing());
        assertTrue(shows(list(activity).getChildAt(0), "Best chapter yet"));
    }

    @Test
    public void aCommentWithAPictureFromTheGalleryUploadsItAndShowsItOnTopOfTheList() throws Exception {
        long photoSize = GalleryPhoto.put(RuntimeEnvironment.getApplication()).length();
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4004);
        Activity editor = openEditor(activity, activity.findViewById(R.id.edit_text));
        ((TextView) editor.findViewById(R.id.et_inputView)).setText("My own lighthouse");
        editor.findViewById(R.id.image_add).performClick();
        idle();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(PictureSelectorDefaultActivity.class, pick).setup().get();
        idle();
        picker.findViewById(R.id.vv_isSelected).performClick();
        ArrayList<View> next = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(next, picker.getString(R.string.picture_next), View.FIND_VIEWS_WITH_TEXT);
        next.get(0).performClick();
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        editor.findViewById(R.id.btn_send).performClick();
        idle();

        JsonObject picture = last(server.backend().comments()).getAsJsonArray("content_info").get(1).getAsJsonObject();
        assertEquals(2, picture.get("type").getAsInt());
        assertTrue(picture.get("content").getAsString().startsWith("comment/image/"));
        try (java.io.InputStream stored = new java.net.URL(server.backend().baseUrl() + "qiniu/" + picture.get("content").getAsString()).openStream()) {
            assertEquals(photoSize, stored.readAllBytes().length);
        }
        View row = list(activity).getChildAt(0);
        assertTrue(shows(row, "My own lighthouse"));
    }

    @Test
    public void aReplyToAFloorReachesTheBackendAndShowsUnderIt() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4004);
        Activity editor = openEditor(activity, list(activity).getChildAt(0).findViewById(R.id.comment_layout));
        ((TextView) editor.findViewById(R.id.et_inputView)).setText("No, the ghost");
        editor.findViewById(R.id.btn_send).performClick();
        idle();

        JsonObject posted = last(server.backend().comments());
        assertEquals("No, the ghost", posted.get("content").getAsString());
        assertEquals("5004", posted.get("replied_comment_id").getAsString());
        assertTrue(shows(list(activity).getChildAt(0), "No, the ghost"));
    }

    @Test
    public void aLikeCountsUpAndASecondTapTakesItBack() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4001);
        View like = list(activity).getChildAt(0).findViewById(R.id.like_layout);
        like.performClick();
        idle();
        assertEquals("31", ((TextView) like.findViewById(R.id.comment_like_count)).getText().toString());
        like.performClick();
        idle();
        assertEquals("30", ((TextView) like.findViewById(R.id.comment_like_count)).getText().toString());
    }

    @Test
    public void deletingOnesOwnCommentFromItsMenuTakesItOffTheBackendAndOffTheList() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4004);
        assertTrue(shows(list(activity), "Who took the ladle?"));
        rowOf(laidOut(list(activity)), "Who took the ladle?").findViewById(R.id.comment_layout).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_second).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(confirm.isShowing());
        for (JsonObject c : server.backend().comments()) {
            assertFalse("5004".equals(c.get("id").getAsString()));
        }
        assertFalse(shows(list(activity), "Who took the ladle?"));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        CommentListActivity activity = openList(4004);
        int before = server.backend().comments().size();
        Activity editor = openEditor(activity, activity.findViewById(R.id.edit_text));
        ((TextView) editor.findViewById(R.id.et_inputView)).setText("   ");
        editor.findViewById(R.id.btn_send).performClick();
        idle();

        assertEquals(before, server.backend().comments().size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aVideoGoesToTheUploadAndItsFailureReachesTheListener() throws Exception {
        RichDataModel video = new RichDataModel();
        video.type = PostContentType.VIDEO.type;
        video.filePath = "/no/such/clip.mp4";
        final boolean[] failed = {false};
        new QiniuRichDataUploader().upload(java.util.Collections.singletonList(video), new RichDataUploader.RichDataUploadListener() {
            @Override public void onUploadStart(long totalSize) { }
            @Override public void onUploadProgress(PostContentType contentType, String path, double percent, long totalSize) { }
            @Override public void onUploadSuccess(String path, String filePath, String response) { }
            @Override public void onUploadError() { failed[0] = true; }
            @Override public void onUploadComplete() { }
        });
        idle();
        assertTrue(failed[0]);
    }

    @Test
    public void theBlackHouseTipsStayHiddenForAUserInGoodStanding() throws Exception {
        // The main page fetches the community config a few seconds after the start.
        SocialConfigFetcher.INSTANCE.fetchConfig();
        idle();
        CommentListActivity activity = openList(4001);
        assertEquals(View.GONE, activity.findViewById(R.id.item_black_tips).getVisibility());
    }

    private static CommentListActivity openList(long comicId) throws InterruptedException {
        Intent intent = new Intent().putExtra("comic_id", comicId).putExtra("_extra_id_", 301L);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the view and opens the comment editor it starts. */
    private static Activity openEditor(Activity host, View tap) throws InterruptedException {
        tap.performClick();
        idle();
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(CommentEmitterActivity.class.getName(), started.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(CommentEmitterActivity.class, started).setup().get();
        idle();
        return editor;
    }

    /** The list of the selected tab. */
    private static RecyclerView list(CommentListActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        int tab = pager.getCurrentItem();
        for (Fragment f : all(activity.getSupportFragmentManager())) {
            if (f instanceof CommentListFragment && f.getView() != null
                    && ((CommentListFragment) f).getArguments().getSerializable("comment_tab")
                    == (tab == 0 ? CommentListFragment.COMMENT_TAB.NEWEST : CommentListFragment.COMMENT_TAB.HOTEST)) {
                return laidOut((RecyclerView) f.getView());
            }
        }
        throw new AssertionError("no comment list shown");
    }

    /** The list with a row for each item, as on a tall screen. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        return list;
    }

    private static List<Fragment> all(FragmentManager fm) {
        List<Fragment> found = new java.util.ArrayList<>(fm.getFragments());
        for (Fragment f : fm.getFragments()) {
            found.addAll(all(f.getChildFragmentManager()));
        }
        return found;
    }

    /** The list's row that shows the words. */
    private static View rowOf(RecyclerView list, String words) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + words);
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }

    /** Whether a text view at or below the view shows text containing the words. */
    private static boolean shows(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return view.getVisibility() == View.VISIBLE;
        if (!(view instanceof ViewGroup) || view.getVisibility() != View.VISIBLE) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), words)) return true;
        }
        return false;
    }

    private static void idle() throws InterruptedException {
        BackendRule.idle(20, Duration.ofMillis(300));
    }
}
