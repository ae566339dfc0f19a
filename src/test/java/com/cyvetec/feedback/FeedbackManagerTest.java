package com.cyvetec.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Feedback goes to the server post, its files first through the COS upload; a request is saved in the posting
 * state before it is sent, so a restart retries only the post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FeedbackManagerTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        // The COS upload goes to the local backend. tearDown clears the property so later tests do
        // not inherit it.
        System.setProperty("cos.endpoint", backend.baseUrl());
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
        System.clearProperty("cos.endpoint");
    }

    @Test
    public void feedbackWithAndWithoutAPictureReachesTheServer() throws Exception {
        // Port 0 takes any free port. Closing it at once leaves a URL that refuses connections, so
        // the post fails.
        LocalBackend offline = LocalBackend.start(0);
        offline.close();
        NetWorkEnvHelper.INSTANCE.applyMockHost(offline.baseUrl());
        // The manager's folder is fixed when the object first loads, maybe under an earlier test's files dir.
        File saved = new File((File) ReflectionHelpers.getStaticField(FeedbackManager.class, "cacheDir"), "requests");
        // The folder may sit under a files directory that no longer exists, so it is created
        // first.
        saved.getParentFile().mkdirs();
        FeedbackRequest unsent = request("no server");
        FeedbackManager.INSTANCE.submitFeedback(unsent);
        // A failed post leaves the request in the posting state, and the file written before
        // sending shows it.
        assertEquals(FeedbackRequest.STATE_POSTING_TO_SERVER, unsent.getState());
        String json = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(json, json.contains("\"fb_type\":\"no_such_type\"") && json.contains("\"state\":3"));

        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // Any non-empty file is enough for the upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        FeedbackRequest withPicture = request("see the picture");
        withPicture.setFilePath(picture.getAbsolutePath());
        // Both requests go to the reachable backend. The text-only one needs no upload.
        FeedbackManager.INSTANCE.submitFeedback(request("pages do not load"));
        FeedbackManager.INSTANCE.submitFeedback(withPicture);
        // The upload's token callback must survive a collection while the request is in flight.
        System.gc();

        List<String> posts = new ArrayList<>();
        // The loop polls up to 200 × 50 ms = 10 s, idling the main looper each round. It rebuilds
        // the list from the backend's reports until both posts arrive.
        for (int i = 0; i < 200 && posts.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            posts.clear();
            for (JsonObject r : backend.reports()) {
                if (r.get("path").getAsString().equals("/v1/feedbacks")) {
                    // Bodies are form-encoded, so they are decoded before matching.
                    posts.add(URLDecoder.decode(r.get("body").getAsString(), "UTF-8"));
                }
            }
        }
        assertEquals(posts.toString(), 2, posts.size());
        // The file went to COS first, and the post carries that same key.
        assertTrue(backend.reports().stream().anyMatch(r -> r.get("path").getAsString().equals("/cos/media/13/shot.png")));
        for (String post : posts) {
            boolean pictured = post.contains("content=see the picture");
            // Only the pictured post carries a file URL; the text-only post has none.
            assertEquals(post, pictured, post.contains("fb_file_url=[\"media/13/shot.png\"]"));
            assertTrue(post, pictured || post.contains("content=pages do not load") && !post.contains("fb_file_url"));
        }
    }

    private static FeedbackRequest request(String content) throws Exception {
        FeedbackRequest request = new FeedbackRequest();
        request.setFeedbackType("no_such_type");
        request.setExtras(new JSONObject().put("content", content));
        return request;
    }
}
