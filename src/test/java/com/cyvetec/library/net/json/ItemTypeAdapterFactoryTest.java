package com.cyvetec.library.net.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvetec.comic.rest.model.API.ComicCommentLikeDislikeResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** Parsing of the backend's code/message/data envelope into the app's response models. */
public class ItemTypeAdapterFactoryTest {

    /**
     * Every type read through this Gson is unwrapped from the code/message/data envelope by the
     * factory.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ItemTypeAdapterFactory()).create();

    @Test
    public void successfulResponseIsReadFromItsDataWithTheCodeAndMessage() {
        ComicCommentLikeDislikeResponse r = gson.fromJson(
                "{\"code\":200,\"message\":\"ok\",\"data\":{\"like_count\":12,\"favbury_res\":1}}",
                ComicCommentLikeDislikeResponse.class);
        assertEquals(12, r.getLikeCount());
        assertEquals(1, r.getFavState());
        assertEquals(200, r.getInternalCode());
        assertEquals("ok", r.getInternalMessage());
    }

    @Test
    public void failedResponseKeepsTheEnvelopeCodeAndMessage() {
        ComicCommentLikeDislikeResponse r = gson.fromJson(
                "{\"code\":500101,\"message\":\"busy\",\"data\":{\"like_count\":3}}",
                ComicCommentLikeDislikeResponse.class);
        assertEquals(500101, r.getInternalCode());
        assertEquals("busy", r.getInternalMessage());
        // The body holds like_count 3, yet it stays at its default 0.
        assertEquals(0, r.getLikeCount());
    }

    @Test
    public void aFieldOfTheWrongShapeKeepsItsDefaultAndTheRestIsRead() {
        ComicCommentLikeDislikeResponse r = gson.fromJson(
                "{\"code\":200,\"data\":{\"like_count\":\"many\",\"favbury_res\":2}}",
                ComicCommentLikeDislikeResponse.class);
        // "many" cannot be an int, so only like_count keeps its default; favbury_res beside it is
        // still read.
        assertEquals(0, r.getLikeCount());
        assertEquals(2, r.getFavState());
    }

    @Test
    public void nonObjectJsonGivesNull() {
        // A JSON array is no envelope: reading it yields null instead of throwing.
        assertNull(gson.fromJson("[1,2]", ComicCommentLikeDislikeResponse.class));
    }
}
