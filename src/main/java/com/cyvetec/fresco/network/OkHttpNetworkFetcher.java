/*
 * Fetches images for the Fresco pipeline through an INetWorkClient. fetch builds a non-storing
 * request, adds a Range header when the image request asks for a byte range, and hands it to
 * fetchWithRequest, which attaches header-timing and cancellation listeners, enqueues the call and
 * passes a successful body stream to Fresco's callback. Timing stamps, error code, latency, host
 * and path collect in the per-request OkHttpNetworkFetchState; onFetchCompletion adds the last
 * stamp and getExtraMap turns them all into strings. Failures go through handleException, which
 * reports canceled calls as cancellations.
 */
package com.cyvetec.fresco.network;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.imagepipeline.common.BytesRange;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.net.cache.CacheControlBuilder;
import com.cyvetec.library.net.call.ClientCall;
import com.cyvetec.library.net.client.INetWorkClient;
import com.cyvetec.library.net.event.INetEventListener;
import com.cyvetec.library.net.event.NetEventType;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.net.request.NetRequest;
import com.cyvetec.library.net.request.NetRequestBuilder;
import com.cyvetec.library.net.response.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Network fetcher that uses an INetWorkClient as a backend.
 */
public class OkHttpNetworkFetcher extends
        BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpNetworkFetchState> {

    private static final String TAG = "OkHttpNetworkFetchProducer";

    /**
     * Creates one ClientCall per fetch; fixed at construction.
     */
    private final INetWorkClient mCallFactory;
    /**
     * Keys of the extra map built by getExtraMap.
     */
    public static final String QUEUE_TIME   = "queue_time";
    public static final String FETCH_TIME   = "fetch_time";
    public static final String TOTAL_TIME   = "total_time";
    public static final String IMAGE_SIZE   = "image_size";
    public static final String ERROR_CODE   = "error_code";
    public static final String NETWORK_LATENCY   = "network_latency";

    public OkHttpNetworkFetcher(INetWorkClient callFactory) {
        mCallFactory = callFactory;
    }

    @Override
    public OkHttpNetworkFetchState createFetchState(
            Consumer<EncodedImage> consumer,
            ProducerContext context) {
        return new OkHttpNetworkFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpNetworkFetchState fetchState, final Callback callback) {
        // Start stamp on the elapsed-realtime clock; queue and total times are measured from it.
        fetchState.submitTime = SystemClock.elapsedRealtime();
        final Uri uri = fetchState.getUri();
        try {
            NetRequestBuilder builderRequest = NetRequestBuilder.newInstance()
                    .setCacheControl(new CacheControlBuilder().noStore())
                    .setUrl(uri.toString());
            final BytesRange range = fetchState.getContext().getImageRequest().getBytesRange();
            if (range != null) {
                builderRequest.addHeader("Range", range.toHttpRangeHeaderValue());
            }
            fetchWithRequest(fetchState, callback, builderRequest.build());
        } catch (Exception e) {
            // Errors while building the request go straight to onFailure, without the cancellation
            // check in handleException.
            callback.onFailure(e);
        }
    }


    @Override
    public void onFetchCompletion(final OkHttpNetworkFetchState fetchState, final int byteSize) {
        // Closes the fetch-time and total-time intervals used by getExtraMap.
        fetchState.fetchCompleteTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpNetworkFetchState fetchState, int byteSize) {
        Map<String, String> queryMap = new HashMap<>(6);
        // Example: submit 1000, response 1250 and completion 1400 give queue 250, fetch 150 and
        // total 400 ms.
        queryMap.put(QUEUE_TIME, Long.toString(fetchState.responseTime - fetchState.submitTime));
        queryMap.put(FETCH_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.responseTime));
        queryMap.put(TOTAL_TIME, Long.toString(fetchState.fetchCompleteTime - fetchState.submitTime));
        queryMap.put(IMAGE_SIZE, Integer.toString(byteSize));
        queryMap.put(ERROR_CODE, Integer.toString(fetchState.errorCode));
        // Stays -1 unless the header-end event arrived; domain and path stay null when the request
        // had no URL.
        queryMap.put(NETWORK_LATENCY, Long.toString(fetchState.networkLatency));
        queryMap.put(NetworkConstant.DOMAIN, fetchState.domain);
        queryMap.put(NetworkConstant.URI_PATH, fetchState.uriPath);

        return queryMap;
    }



    protected void fetchWithRequest(
            final OkHttpNetworkFetchState fetchState,
            final Callback callback,
            final NetRequest usualRequest) {
        // One call per request; the listeners and callbacks below are attached before enqueue.
        final ClientCall call = mCallFactory.newCall(usualRequest);



        // Latency is the wall-clock gap between the start and the end of reading response headers;
        // the anonymous listener keeps the start time between the two events.
        call.addEventListeners(CollectionUtils.asArrayList(NetEventType.RESPONSE_HEADER_START, NetEventType.RESPONSE_HEADER_END), new INetEventListener() {
            long requestEndTime;
            @Override
            public void onEvent(NetEventType netEventType, NetRequest netRequest) {
                if (netEventType == NetEventType.RESPONSE_HEADER_START) {
                    requestEndTime = System.currentTimeMillis();
                } else if (netEventType == NetEventType.RESPONSE_HEADER_END) {
                    fetchState.networkLatency = System.currentTimeMillis() - requestEndTime;
                }
            }
        });


        // Registered before enqueue so that a cancellation during the request reaches this call;
        // the canceled state then makes handleException report onCancellation.
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // Off the main thread the call is cancelled directly. On the main thread
                // cancelAsync hands the cancel to the client's executor.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    call.cancel();
                } else {
                    call.cancelAsync();
                }
            }
        });
        if (usualRequest.getUrl() != null) {
            fetchState.domain = usualRequest.getUrl().getHost();
            fetchState.uriPath = usualRequest.getUrl().getPath();
        }

        call.enqueue(new com.cyvetec.library.net.callback.Callback<NetResponse>() {
            @Override
            public void onFailure(NetException e) {
                // Keeps the client's extra code so that getExtraMap can report it.
                fetchState.errorCode = e.getExtraCode();
                handleException(call, e, callback);
            }

            @Override
            public void onSuccessful(NetResponse response) {
                // Set on every success path, including HTTP error responses handled below.
                fetchState.responseTime = SystemClock.elapsedRealtime();
                try {
                    // A non-successful HTTP status becomes an HTTP NetException built from its
                    // code and message.
                    if (!response.isSuccessful()) {
                        handleException(
                                call,
                                NetException.createHttpError(response.getCode(), response.getMessage(), null),
                                callback);
                        return;
                    }
                    BytesRange responseRange = BytesRange.fromContentRangeHeader(
                            response.getHeader("Content-Range"));
                    // A range from 0 to Integer.MAX_VALUE counts as the whole image; any other,
                    // such as one starting at byte 100, marks the result as partial for Fresco.
                    if (responseRange != null &&
                            (responseRange.from != 0 ||
                                    responseRange.to != Integer.MAX_VALUE)) {
                        fetchState.setResponseBytesRange(responseRange);
                        fetchState.setOnNewResultStatusFlags(Consumer.IS_PARTIAL_RESULT);
                    }


                    // A negative content length is passed to Fresco as 0; otherwise the long is
                    // cast to int.
                    long contentLength = response.getContentLength();
                    if (contentLength < 0) {
                        contentLength = 0;
                    }
                    callback.onResponse(response.getBodyStream(), (int) contentLength);
                } catch (Exception e) {
                    // Errors while handing over the body are converted to an error code before
                    // reporting.
                    fetchState.errorCode = NetException.toErrorCode(e);
                    handleException(call, e, callback);
                } finally {
                    // Closes the response after onResponse returns, so the body stream has to be
                    // consumed within that call.
                    response.close();
                }
            }
        });
    }

    /**
     * Chooses between Fresco's cancellation and failure paths by the call's canceled flag.
     */
    private void handleException(final ClientCall call, final Exception e, final Callback callback) {
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }

    /**
     * Per-request state written from the fetch and network callbacks and read by getExtraMap; all
     * time fields use elapsed realtime except networkLatency.
     */
    public static class OkHttpNetworkFetchState extends FetchState {
        public long submitTime;
        public long responseTime;
        public long fetchCompleteTime;
        public int  errorCode;
        /**
         * -1 means no latency was measured.
         */
        public long networkLatency = -1;
        public String domain;
        public String uriPath;

        public OkHttpNetworkFetchState(
                Consumer<EncodedImage> consumer,
                ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }
}
