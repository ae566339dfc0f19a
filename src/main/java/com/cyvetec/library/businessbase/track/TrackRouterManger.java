/*
 * Tracks which page the user is on within a page tree read from the asset track_router.json, and
 * answers which pages lie on the path from the top level down to it. The singleton's constructor
 * starts loading on an io thread; until that finishes initialized is false and setCurrent and
 * getCurrentPage do nothing. Nodes are stored flat in nodeMap by id and linked upward by parentId,
 * which getPath and depthOf follow. Callers pick the current node by id, may attach temporary
 * nodes and remove them by parent, and RouterHelper reads the resulting path.
 */
package com.cyvetec.library.businessbase.track;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.businessbase.util.IOUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内部埋点路由管理器
 *
 */

public class TrackRouterManger {
    private static final String TAG = "TrackRouterManger";
    /**
     * Only gates the path logging in logState.
     */
    private static boolean enabled = true;
    /**
     * Written on the io thread by loadRouterConfig and read on caller threads, hence volatile.
     */
    private static volatile boolean initialized = false;
    private static TrackRouterManger instance;
    /**
     * Every known node by id, at any depth; a ConcurrentHashMap, so the io thread can fill it
     * while other threads read it.
     */
    private final ConcurrentHashMap<String, Node> nodeMap = new ConcurrentHashMap<>();
    private Node currentNode;
    /**
     * Id of the node that was current before the last setCurrent; setCurrent decides when it
     * moves.
     */
    private String previousNodeId;
    private Application application;


    /**
     * Returns before the config is loaded; the load finishes later on an io thread.
     */
    private TrackRouterManger() {
        initAsync(Global.getApplication());
    }

    public static TrackRouterManger getInstance() {
        if (instance == null) {
            synchronized (TrackRouterManger.class) {
                if (instance == null) {
                    instance = new TrackRouterManger();
                }
            }
        }
        return instance;
    }

    /**
     * The emitter never emits, so the consumer never runs; the work is the load inside subscribe
     * on the io scheduler.
     */
    private void initAsync(final Application application) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                loadRouterConfig(application);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    private void loadRouterConfig(Application application) {
        this.application = application;
        long t = System.nanoTime();


        RouterModel routerModel;
        // If the asset is missing or unreadable, json is null and nodeMap stays empty, yet
        // initialized still turns true below.
        String json = readAssetText(this.application, "track_router.json");
        if (json != null) {
            routerModel = GsonUtil.fromJsonLegacy(json, RouterModel.class);
            if (routerModel != null && routerModel.root != null) {
                indexNodes(routerModel.root);
            }
        }

        // Set only after indexing, so once setCurrent passes its check it sees the full map.
        initialized = true;
        LogUtil.info(TAG,
                String.format(Locale.US, "init TrackRouterManger cost %.1fms",
                        (System.nanoTime() - t) / 1000000d));
    }

    /**
     * Breadth-first walk: each dequeued node is indexed, children without children of their own
     * are indexed at once, and children with children are queued and indexed when dequeued. Null
     * entries in the top-level list are skipped.
     */
    private void indexNodes(List<Node> kids) {
        LinkedList<Node> nodes = new LinkedList<>();
        nodes.addAll(kids);
        while (!nodes.isEmpty()) {
            Node node = nodes.removeFirst();
            if (node == null) continue;
            // A repeated id replaces the earlier node.
            nodeMap.put(node.id, node);
            int size = Utility.sizeOf(node.children);
            for (int i = 0; i < size; i++) {
                Node child = node.children.get(i);
                if (Utility.isEmpty(child.children)) {
                    nodeMap.put(child.id, child);
                } else {
                    nodes.add(child);
                }
            }
        }
    }


    /**
     * Any failure is printed and gives null; the stream is closed whether or not reading succeeds.
     */
    private String readAssetText(Context context, String asset) {
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(asset);
            byte[] bytes = Utility.readBytes(in);
            return bytes == null ? null : IOUtils.bytesToString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * 获取当前页面名
     *
     * @return 当前页面名
     */
    public String getCurrentPage() {
        // Also null when the last setCurrent id matched no node.
        if (!initialized) {
            LogUtil.d(TAG, "wait next time.");
            return null;
        }
        return currentNode != null ? currentNode.page : null;
    }

    /**
     * Numeric ids are matched as strings, so 12 finds the node "12"; unknown ids are ignored.
     */
    public void setPageForId(int id, String page) {
        setPage(String.valueOf(id), page);
    }


    public void setPage(String id, String page) {
        Node node = nodeMap.get(id);
        if (node != null) {
            node.page = page;
        }
    }

    public void setCurrentById(int id) {
        setCurrent(String.valueOf(id));
    }

    /**
     * Only selects the node with the formatted id, e.g. prefix "home" and child 3 select "home_3";
     * it adds nothing to the map.
     */
    public void addNode(String prefix, int child) {
        setCurrent(Node.formatId(prefix, child));
    }

    public synchronized void setCurrent(String id) {
        if (!initialized) {
            LogUtil.d(TAG, "wait next time.");
            return;
        }

        // previousNodeId moves to the old current id only if it differs: from A, setCurrent(B)
        // makes previous A; calling setCurrent(B) again makes previous B, so getPreviousPage then
        // returns null.
        if (currentNode != null && !TextUtils.equals(previousNodeId, currentNode.id)) {
            previousNodeId = currentNode.id;
        }

        // An unknown id leaves currentNode null, so getPath returns null, while previousNodeId is
        // kept.
        currentNode = nodeMap.get(id);
        logState();
    }

    private void logState() {
        if (enabled && currentNode != null) {
            List<Node> nodes = getPath();

            List<String> pages = new ArrayList<>();
            // Logs the pages of the first three levels, with null for levels the path lacks.
            for (int i = 0; i < 3; i++) {
                Node node = Utility.getOrNull(nodes, i);
                pages.add(node == null ? null : node.page);
            }
            LogUtil.logVerboseTagged(TAG, String.format(Locale.US, "level: %d, current node: %s, levels: %s",
                    depthOf(currentNode), currentNode, pages));
        }
    }

    /**
     * Follows parentId links up from the current node until the parent id is rootId, inserting
     * each node at the front: current C with parent B, B with parent A, and A with parent "-1"
     * gives [A, B, C]. Every parent id on the way must be in nodeMap. Returns null when nothing is
     * current.
     */
    public List<Node> getPath() {
        if (currentNode == null) return null;
        List<Node> nodes = new ArrayList<>();
        Node node = currentNode;
        String pid = node.parentId;
        while (!Node.rootId.equals(pid)) {
            nodes.add(0, node);
            node = nodeMap.get(pid);
            pid = node.parentId;
        }
        nodes.add(0, node);
        return nodes;
    }

    /**
     * Top-level nodes have depth 1; unlike getPath, the walk stops quietly at a parent that is not
     * in nodeMap.
     */
    private int depthOf(Node node) {
        if (node == null) return -1;

        int level = 1;
        String pid = node.parentId;
        while (!Node.rootId.equals(pid)) {
            Node parent = nodeMap.get(pid);
            if (parent == null) break;
            pid = parent.parentId;
            level++;
        }
        return level;
    }

    /**
     * Gives the previous node's page only when that node lies on the current path: with path [A,
     * B, C] and previous B it returns B's page, while a previous node elsewhere gives null.
     */
    public String getPreviousPage() {
        if (currentNode != null) {
            if (TextUtils.equals(previousNodeId, currentNode.id)) return null;
        }
        List<Node> nodes = getPath();
        int size = Utility.sizeOf(nodes);
        for (int i = 0; i < size; i++) {
            Node node = nodes.get(i);
            if (node != null && TextUtils.equals(previousNodeId, node.id)) {
                return node.page;
            }
        }
        return null;
    }

    /**
     * Adds or replaces by id; a node made by createChildNode links to its parent through parentId,
     * so getPath can reach it.
     */
    public void addNode(Node node) {
        if (node != null) {
            nodeMap.put(node.id, node);
        }
    }

    public void removeTemporaryChildren(int parentId) {
        removeTemporaryChildren(String.valueOf(parentId));
    }

    /**
     * Removes only temporary nodes whose parentId equals parentId, e.g. parent 5 removes temporary
     * nodes with parent "5"; their own children stay in the map.
     */
    private void removeTemporaryChildren(final String parentId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Node> entry : nodeMap.entrySet()) {
            String id = entry.getKey();
            Node node = entry.getValue();
            if (node != null && TextUtils.equals(node.parentId, parentId) && node.isTemporary()) {
                ids.add(id);
            }
        }
        for (String id : ids) {
            if (id != null) nodeMap.remove(id);
        }
    }

    /**
     * Level 0 to 2 picks a path entry from the top; the loop just advances to index level, so with
     * path [A, B, C] level 1 renames B, and a path shorter than level plus one changes nothing.
     */
    public void setLevelPage(int level, String srcPage) {
        if (level < 0 || level > 2) {
            LogUtil.e(TAG, "setNodeLevelValue, level out of range!");
            return;
        }

        List<Node> nodes = getPath();
        int size = Utility.sizeOf(nodes);
        int i = 0;
        while (i < size) {
            if (level != i) {
                i++;
                continue;
            }
            Node node = nodes.get(i);
            if (node != null) node.page = srcPage;
            break;
        }
    }

    public static class Node {
        /**
         * Parent id that marks a node as top-level and ends the upward walks.
         */
        public static String rootId = "-1";

        /**
         * Builds a temporary node: prefix "tab", parent 7 and child 2 give id "tab_2" with parent
         * id "7".
         */
        public static Node createChildNode(String prefix, int parentId, int child) {
            String pid = String.valueOf(parentId);
            String id = formatId(prefix, child);
            return newTemporaryNode(pid, id);
        }

        public static Node newTemporaryNode(String parentId, String id) {
            Node node = new Node();
            node.parentId = parentId;
            node.id = id;
            node.type = 1;
            return node;
        }

        public static String formatId(String prefix, int child) {
            return String.format(Locale.US, "%1$s_%2$d", prefix, child);
        }

        @SerializedName("id")
        public String id;

        @SerializedName("parent_id")
        public String parentId;

        /**
         * Children arrive under the JSON key "kid"; indexNodes flattens them into nodeMap.
         */
        @SerializedName("kid")
        public List<Node> children;

        @SerializedName("page")
        public String page;

        /**
         * 0普通节点，1为临时节点
         */
        public int type = 0;

        public boolean isTemporary() {
            return type == 1;
        }

        @Override
        public String toString() {
            return "{" +
                    "id=" + id +
                    ", parentId=" + parentId +
                    ", page='" + page + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Shape of track_router.json: a top-level "root" array of nodes.
     */
    static class RouterModel {
        @SerializedName("root")
        public List<Node> root;
    }
}
