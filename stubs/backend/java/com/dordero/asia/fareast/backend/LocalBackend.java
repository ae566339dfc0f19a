package com.dordero.asia.fareast.backend;

// Local stand-in for the app's backend: an HTTP server on 127.0.0.1 (okhttp's MockWebServer with a
// dispatcher that computes each answer from backend/data.json). Tests and the run command start it
// and point the app at baseUrl() through the app's own network environment setting (mock
// environment with this host). Started alone: java ... LocalBackend [port].

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockWebServer;

public final class LocalBackend implements AutoCloseable {

    /**
     * The port start() gives every server of this process (one at a time). The app builds each client once with
     * the host it finds, so later servers keep the first one's port to be reached by them.
     */
    private static int lastPort;

    private final MockWebServer server = new MockWebServer();
    private final BackendStore store;

    private LocalBackend(BackendStore store) {
        this.store = store;
    }

    /** Starts a server with a fresh copy of the data set on 127.0.0.1, on a free port the first time. */
    public static LocalBackend start() throws IOException {
        return start(port());
    }

    /** The port of this process's servers, a free one picked the first time. */
    public static int port() throws IOException {
        if (lastPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                lastPort = free.getLocalPort();
            }
        }
        return lastPort;
    }

    public static LocalBackend start(int port) throws IOException {
        LocalBackend backend = new LocalBackend(BackendStore.load());
        BackendDispatcher dispatcher = new BackendDispatcher(backend.store);
        backend.server.setDispatcher(dispatcher);
        backend.server.start(InetAddress.getByName("127.0.0.1"), port);
        dispatcher.setBaseUrl(backend.baseUrl());
        return backend;
    }

    /** "http://127.0.0.1:PORT/", the host every base URL of the app is to use. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The last sign-in code mailed to the address, or null: what the user would read in the mail. */
    public String codeSentTo(String email) {
        return store.codeSentTo(email);
    }

    /** Orders the app created, all unpaid. */
    public List<JsonObject> orders() {
        return store.orders();
    }

    /** Pays the order as the billing would confirm it (a test's own call; the billing stand-in answers unpaid). */
    public JsonObject payOrder(String orderId) {
        return store.payOrder(orderId);
    }

    /** Tracking and log uploads received, in order. */
    public List<JsonObject> reports() {
        return store.reports();
    }

    /** The comments and replies of the data set and those the app posted, in order. */
    public List<JsonObject> comments() {
        return store.all("comments");
    }

    public int requestCount() {
        return server.getRequestCount();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        LocalBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local backend at " + backend.baseUrl());
    }
}
