package com.dordero.asia.fareast.backend;

// Local stand-in for the app's backend: the data it serves, loaded from backend/data.json, and what
// the app adds to it while the server runs (favourites, comments, history, sessions, orders).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class BackendStore {

    static final String DATA_RESOURCE = "backend/data.json";

    private final JsonObject data;
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> codesByEmail = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> trades = new ArrayList<>();
    private final Map<String, Integer> favs = new HashMap<>();
    private final Set<String> closedReminds = new HashSet<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private final SecureRandom random = new SecureRandom();

    BackendStore(JsonObject data) {
        this.data = data;
    }

    static BackendStore load() throws IOException {
        try (InputStream in = BackendStore.class.getClassLoader().getResourceAsStream(DATA_RESOURCE)) {
            if (in == null) {
                throw new IOException(DATA_RESOURCE + " is not on the classpath");
            }
            return new BackendStore(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(table);
        if (array != null) {
            for (JsonElement e : array) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** A top-level object of the data file, or an empty one. */
    JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    JsonObject byId(String table, long id) {
        for (JsonObject row : all(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    JsonObject discovery() {
        return data.getAsJsonObject("discovery");
    }

    JsonObject bottomIcons() {
        return data.getAsJsonObject("bottom_icons");
    }

    synchronized List<JsonObject> comicsOf(long topicId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all("comics")) {
            if (c.get("topic_id").getAsLong() == topicId) {
                rows.add(c);
            }
        }
        rows.sort(Comparator.comparingInt(c -> c.get("serial_no").getAsInt()));
        return rows;
    }

    /** Topics whose title, description, author name or label matches the keyword, best known first. */
    List<JsonObject> searchTopics(String keyword) {
        String q = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : all("topics")) {
            StringBuilder text = new StringBuilder(t.get("title").getAsString()).append('\n')
                    .append(t.get("description").getAsString()).append('\n');
            JsonObject author = byId("users", t.get("author_id").getAsLong());
            if (author != null) {
                text.append(author.get("nickname").getAsString()).append('\n');
            }
            for (JsonElement label : t.getAsJsonArray("label_ids")) {
                JsonObject l = byId("labels", label.getAsLong());
                if (l != null) {
                    text.append(l.get("title").getAsString()).append('\n');
                }
            }
            if (!q.isEmpty() && text.toString().toLowerCase(Locale.ROOT).contains(q)) {
                hits.add(t);
            }
        }
        hits.sort((a, b) -> Long.compare(b.get("popularity").getAsLong(), a.get("popularity").getAsLong()));
        return hits;
    }

    /** Topics carrying the label (tag) and, when given, the category; 0 means any. */
    List<JsonObject> topicsByFilter(long labelId, long categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : all("topics")) {
            if ((labelId == 0 || contains(t.getAsJsonArray("label_ids"), labelId))
                    && (categoryId == 0 || contains(t.getAsJsonArray("category_ids"), categoryId))) {
                rows.add(t);
            }
        }
        return rows;
    }

    static boolean contains(JsonArray array, long id) {
        for (JsonElement e : array) {
            if (e.getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    // Favourites

    synchronized List<JsonObject> favouritesOf(long userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : all("favourites")) {
            if (f.get("user_id").getAsLong() == userId) {
                rows.add(f);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
        return rows;
    }

    synchronized boolean isFavourite(long userId, long topicId) {
        for (JsonObject f : favouritesOf(userId)) {
            if (f.get("topic_id").getAsLong() == topicId) {
                return true;
            }
        }
        return false;
    }

    synchronized int favouriteCount(long topicId) {
        int count = 0;
        for (JsonObject f : all("favourites")) {
            if (f.get("topic_id").getAsLong() == topicId) {
                count++;
            }
        }
        return count;
    }

    synchronized void addFavourite(long userId, long topicId) {
        if (isFavourite(userId, topicId)) {
            return;
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", userId);
        f.addProperty("topic_id", topicId);
        f.addProperty("created_at", System.currentTimeMillis());
        data.getAsJsonArray("favourites").add(f);
    }

    synchronized void removeFavourite(long userId, long topicId) {
        JsonArray favourites = data.getAsJsonArray("favourites");
        for (int i = favourites.size() - 1; i >= 0; i--) {
            JsonObject f = favourites.get(i).getAsJsonObject();
            if (f.get("user_id").getAsLong() == userId && f.get("topic_id").getAsLong() == topicId) {
                favourites.remove(i);
            }
        }
    }

    // Comments

    synchronized List<JsonObject> commentsOn(String targetType, long targetId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all("comments")) {
            if (c.get("target_type").getAsString().equalsIgnoreCase(targetType) && c.get("target_id").getAsLong() == targetId) {
                rows.add(c);
            }
        }
        return rows;
    }

    synchronized JsonObject addComment(long userId, String targetType, long targetId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(ids.incrementAndGet()));
        c.addProperty("target_type", targetType.toLowerCase(Locale.ROOT));
        c.addProperty("target_id", targetId);
        c.addProperty("user_id", userId);
        c.addProperty("content", content);
        c.addProperty("created_at", System.currentTimeMillis());
        c.addProperty("likes_count", 0);
        c.addProperty("replied_comment_id", "0");
        data.getAsJsonArray("comments").add(c);
        return c;
    }

    // Comment replies, pictures and likes

    /**
     * A reply to a comment: it joins the floor of the comment's root, on the root's target; replying to a reply names
     * that reply's writer. content_info holds the items the app posted (text, pictures) when it sent a JSON list.
     */
    synchronized JsonObject addReply(long userId, JsonObject to, String content, JsonArray contentInfo) {
        JsonObject root = to;
        if (!"0".equals(to.get("replied_comment_id").getAsString())) {
            root = comment(to.get("replied_comment_id").getAsString());
        }
        JsonObject c = addComment(userId, root.get("target_type").getAsString(), root.get("target_id").getAsLong(), content);
        c.addProperty("replied_comment_id", root.get("id").getAsString());
        if (to != root) {
            c.addProperty("reply_user_id", to.get("user_id").getAsLong());
        }
        if (contentInfo != null) {
            c.add("content_info", contentInfo);
        }
        return c;
    }

    synchronized JsonObject comment(String id) {
        for (JsonObject c : all("comments")) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The user's like state of a comment: 1 liked, -1 disliked, 0 neither. */
    synchronized int favState(Long userId, String commentId) {
        Integer state = userId == null ? null : favs.get(userId + "/" + commentId);
        return state == null ? 0 : state;
    }

    /** Action 0 likes, 1 takes the like back, 2 dislikes, 3 takes the dislike back; the count follows the likes. */
    synchronized int favbury(long userId, JsonObject c, int action) {
        String key = userId + "/" + c.get("id").getAsString();
        int before = favState(userId, c.get("id").getAsString());
        int after = action == 0 ? 1 : action == 2 ? -1 : (action == 1 && before == 1) || (action == 3 && before == -1) ? 0 : before;
        favs.put(key, after);
        int likes = c.get("likes_count").getAsInt() + (after == 1 ? 1 : 0) - (before == 1 ? 1 : 0);
        c.addProperty("likes_count", likes);
        return after;
    }

    /** Removes the comment when the user wrote it; false when there is none of theirs. */
    synchronized boolean removeComment(long userId, String commentId) {
        JsonArray comments = data.getAsJsonArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (c.get("id").getAsString().equals(commentId) && c.get("user_id").getAsLong() == userId) {
                comments.remove(i);
                return true;
            }
        }
        return false;
    }

    // Reading history

    synchronized List<JsonObject> historyOf(long userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : all("history")) {
            if (h.get("user_id").getAsLong() == userId) {
                rows.add(h);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("read_time").getAsLong(), a.get("read_time").getAsLong()));
        return rows;
    }

    /** Keeps one record per topic: a newer read of the topic replaces the older one. */
    synchronized void putHistory(long userId, long topicId, long comicId, long readTime, int imagePos) {
        removeHistory(userId, topicId);
        JsonObject h = new JsonObject();
        h.addProperty("user_id", userId);
        h.addProperty("topic_id", topicId);
        h.addProperty("comic_id", comicId);
        h.addProperty("read_time", readTime);
        h.addProperty("read_image_pos", imagePos);
        data.getAsJsonArray("history").add(h);
    }

    /** topicId 0 removes all of the user's history. */
    synchronized void removeHistory(long userId, long topicId) {
        JsonArray history = data.getAsJsonArray("history");
        for (int i = history.size() - 1; i >= 0; i--) {
            JsonObject h = history.get(i).getAsJsonObject();
            if (h.get("user_id").getAsLong() == userId && (topicId == 0 || h.get("topic_id").getAsLong() == topicId)) {
                history.remove(i);
            }
        }
    }

    /** The history page's reminders each reader closed, by activity type and id. */
    synchronized void closeRemind(long userId, int activityType, long activityId) {
        closedReminds.add(userId + ":" + activityType + ":" + activityId);
    }

    synchronized boolean remindClosed(long userId, int activityType, long activityId) {
        return closedReminds.contains(userId + ":" + activityType + ":" + activityId);
    }

    // Accounts

    synchronized String sendCode(String email) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codesByEmail.put(email.toLowerCase(Locale.ROOT), code);
        return code;
    }

    synchronized String codeSentTo(String email) {
        return codesByEmail.get(email.toLowerCase(Locale.ROOT));
    }

    synchronized boolean checkCode(String email, String code) {
        return code != null && code.equals(codesByEmail.get(email.toLowerCase(Locale.ROOT)));
    }

    synchronized JsonObject userByEmail(String email) {
        for (JsonObject u : all("users")) {
            if (u.get("email").getAsString().equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject createUser(String email) {
        long id = ids.incrementAndGet();
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("nickname", email.substring(0, Math.max(1, email.indexOf('@'))));
        u.addProperty("email", email);
        u.addProperty("avatar_url", "/img/avatar/" + id + ".png");
        u.addProperty("grade", 0);
        u.addProperty("vip_type", 0);
        u.addProperty("author", false);
        u.addProperty("intro", "");
        data.getAsJsonArray("users").add(u);
        return u;
    }

    /** Uses the code once and opens a session for the user. */
    synchronized String openSession(String email, long userId) {
        codesByEmail.remove(email.toLowerCase(Locale.ROOT));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, userId);
        return token;
    }

    synchronized Long userOfSession(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    // The third-party accounts bound to a user: the data set's user "oauth" list, changed in memory
    // by this run's binds and unbinds

    synchronized List<JsonObject> oauthOf(long userId) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject u = byId("users", userId);
        if (u != null && u.has("oauth")) {
            for (JsonElement e : u.getAsJsonArray("oauth")) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Binds the provider's account to the user, in place of the one bound before. */
    synchronized JsonObject bindOauth(long userId, String provider, String nickname) {
        unbindOauth(userId, provider);
        JsonObject u = byId("users", userId);
        if (!u.has("oauth")) {
            u.add("oauth", new JsonArray());
        }
        JsonObject a = new JsonObject();
        a.addProperty("provider", provider);
        a.addProperty("nickname", nickname);
        a.addProperty("created_at", System.currentTimeMillis());
        u.getAsJsonArray("oauth").add(a);
        return a;
    }

    /** False when the user had no account of the provider bound. */
    synchronized boolean unbindOauth(long userId, String provider) {
        JsonObject u = byId("users", userId);
        JsonArray bound = u == null || !u.has("oauth") ? new JsonArray() : u.getAsJsonArray("oauth");
        for (int i = bound.size() - 1; i >= 0; i--) {
            if (bound.get(i).getAsJsonObject().get("provider").getAsString().equals(provider)) {
                bound.remove(i);
                return true;
            }
        }
        return false;
    }

    synchronized long balanceOf(long userId) {
        for (JsonObject w : all("wallets")) {
            if (w.get("user_id").getAsLong() == userId) {
                return w.get("balance").getAsLong();
            }
        }
        return 0;
    }

    // Chapters bought with coins: the coins leave the wallet, the chapters open to the user

    private final List<JsonObject> purchases = new ArrayList<>();

    synchronized boolean hasBought(long userId, long comicId) {
        for (JsonObject p : purchases) {
            if (p.get("user_id").getAsLong() == userId && p.get("comic_id").getAsLong() == comicId) {
                return true;
            }
        }
        return false;
    }

    /** Takes the price from the user's wallet and records the chapters as bought; false when the coins don't reach. */
    synchronized boolean buy(long userId, List<Long> comicIds, long price) {
        JsonObject comic = byId("comics", comicIds.get(0));
        if (!spendCoins(userId, price, comic.get("title").getAsString(), comic.get("topic_id").getAsLong(), comic.get("id").getAsLong())) {
            return false;
        }
        for (long comicId : comicIds) {
            JsonObject p = new JsonObject();
            p.addProperty("user_id", userId);
            p.addProperty("comic_id", comicId);
            purchases.add(p);
        }
        return true;
    }

    /** A danmaku the user placed on a page image, kept with the data file's. */
    synchronized JsonObject addDanmu(long userId, long comicId, String imageKey, float x, float y, String content) {
        JsonObject d = new JsonObject();
        d.addProperty("id", ids.incrementAndGet());
        d.addProperty("comic_id", comicId);
        d.addProperty("image_key", imageKey);
        d.addProperty("user_id", userId);
        d.addProperty("content", content);
        d.addProperty("x_position", x);
        d.addProperty("y_position", y);
        d.addProperty("created_at", System.currentTimeMillis());
        data.getAsJsonArray("danmus").add(d);
        return d;
    }

    // Likes of the run: a user likes a target (comic, comment) at most once

    private final List<JsonObject> likes = new ArrayList<>();

    synchronized boolean likes(long userId, String targetType, String targetId) {
        for (JsonObject l : likes) {
            if (l.get("user_id").getAsLong() == userId && l.get("target_type").getAsString().equals(targetType)
                    && l.get("target_id").getAsString().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    synchronized int likeCount(String targetType, String targetId) {
        int count = 0;
        for (JsonObject l : likes) {
            count += l.get("target_type").getAsString().equals(targetType) && l.get("target_id").getAsString().equals(targetId) ? 1 : 0;
        }
        return count;
    }

    synchronized void like(long userId, String targetType, String targetId, boolean liked) {
        likes.removeIf(l -> l.get("user_id").getAsLong() == userId && l.get("target_type").getAsString().equals(targetType)
                && l.get("target_id").getAsString().equals(targetId));
        if (liked) {
            JsonObject l = new JsonObject();
            l.addProperty("user_id", userId);
            l.addProperty("target_type", targetType);
            l.addProperty("target_id", targetId);
            likes.add(l);
        }
    }

    // Coins: the one place that changes a balance (the data set's wallets, in memory for the run) and records the
    // trade beside it, newest first: what the run bought with coins (chapters) and the top-ups that were paid.

    /** Takes the coins for what the user buys and records it; false, taking nothing, when the balance is too low. */
    synchronized boolean spendCoins(long userId, long coins, String desc, long topicId, long comicId) {
        JsonObject wallet = walletOf(userId);
        if (wallet == null || wallet.get("balance").getAsLong() < coins) {
            return false;
        }
        wallet.addProperty("balance", wallet.get("balance").getAsLong() - coins);
        JsonObject t = new JsonObject();
        t.addProperty("user_id", userId);
        t.addProperty("coins", coins);
        t.addProperty("desc", desc);
        t.addProperty("topic_id", topicId);
        t.addProperty("comic_id", comicId);
        t.addProperty("at", System.currentTimeMillis());
        trades.add(0, t);
        return true;
    }

    private JsonObject walletOf(long userId) {
        for (JsonObject w : all("wallets")) {
            if (w.get("user_id").getAsLong() == userId) {
                return w;
            }
        }
        return null;
    }

    /** The user's coin purchases of this run, newest first. */
    synchronized List<JsonObject> tradesOf(long userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : trades) {
            if (t.get("user_id").getAsLong() == userId) {
                rows.add(t);
            }
        }
        return rows;
    }

    // Orders: recorded, never paid

    synchronized JsonObject addOrder(long userId, int goodType, long goodId, int payType, long fee, long rechargeValue) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", "LO" + ids.incrementAndGet());
        o.addProperty("user_id", String.valueOf(userId));
        o.addProperty("good_type", goodType);
        o.addProperty("good_id", goodId);
        o.addProperty("pay_type", payType);
        o.addProperty("pay_status", 1);
        o.addProperty("order_fee", fee);
        o.addProperty("pay_fee", 0);
        o.addProperty("recharge_value", rechargeValue);
        orders.add(o);
        return o;
    }

    /**
     * What the billing would confirm for the order: paid (pay_status 2), and a coin good's coins (good type 1) added
     * to the balance. The billing stand-in never pays; only a test's own call does.
     */
    synchronized JsonObject payOrder(String orderId) {
        for (JsonObject o : orders) {
            if (o.get("order_id").getAsString().equals(orderId) && o.get("pay_status").getAsInt() != 2) {
                o.addProperty("pay_status", 2);
                o.addProperty("pay_fee", o.get("order_fee").getAsLong());
                o.addProperty("paid_at", System.currentTimeMillis());
                JsonObject wallet = walletOf(Long.parseLong(o.get("user_id").getAsString()));
                if (o.get("good_type").getAsInt() == 1 && wallet != null) {
                    wallet.addProperty("balance", wallet.get("balance").getAsLong() + o.get("recharge_value").getAsLong());
                }
                return o;
            }
        }
        return null;
    }

    synchronized JsonObject order(String orderId, long userId) {
        for (JsonObject o : orders) {
            if (o.get("order_id").getAsString().equals(orderId) && o.get("user_id").getAsString().equals(String.valueOf(userId))) {
                return o;
            }
        }
        return null;
    }

    synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders);
    }

    // Tracking and log uploads are kept, not interpreted.

    synchronized void report(String path, String body) {
        JsonObject r = new JsonObject();
        r.addProperty("path", path);
        r.addProperty("body", body);
        r.addProperty("at", System.currentTimeMillis());
        reports.add(r);
    }

    synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }
}
