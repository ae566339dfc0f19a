package com.dordero.asia.fareast.backend;

// Local stand-in for the app's backend: an HTTP server on 127.0.0.1 (okhttp's MockWebServer with a
// dispatcher that computes each answer from backend/data.json). Tests and the run command start it
// and point the app at baseUrl() through the app's own network environment setting (mock
// environment with this host). Started alone: java ... LocalBackend [port].

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockWebServer;

public final class LocalBackend implements AutoCloseable {

    private final MockWebServer server = new MockWebServer();
    private final BackendStore store;

    private LocalBackend(BackendStore store) {
        this.store = store;
    }

    /** Starts a server with a fresh copy of the data set on a free port of 127.0.0.1. */
    public static LocalBackend start() throws IOException {
        return start(0);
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

    /** Tracking and log uploads received, in order. */
    public List<JsonObject> reports() {
        return store.reports();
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
