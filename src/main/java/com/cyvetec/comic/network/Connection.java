/*
 * Sends one HTTP GET or POST through HttpURLConnection and copies the response into a resettable
 * sink: memory for requestBytes and requestText, or a file for downloadToFile. A caller builds a
 * Connection from a URL string, fills a Parameter (the no-arg constructor makes it the
 * connection's parameters), may switch to GET, then calls a request method. execute checks the URL
 * and recorded connectivity, lets subclasses rewrite parameters, URL and connection through three
 * hooks, and encodes the parameters into the query or a POST body. performRequest then sets
 * timeouts and headers, sends the body, maps the status to a NetworkError and streams the body.
 * Status, headers, text and bytes stay in fields for the getters.
 */
package com.cyvetec.comic.network;

import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.app.Client;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.CookieMgr;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Connection {
    private final static String TAG = "KKMH" + Connection.class.getSimpleName();

    /**
     * Result of a request; the code here yields OK, URL_ERROR, NETWORK_ERROR, AUTH_ERROR or
     * SERVER_ERROR, and any other value reaches a caller only through the error field of a
     * ConnectionException thrown by a hook.
     */
    public static enum NetworkError {
        OK, URL_ERROR, NETWORK_ERROR, AUTH_ERROR, SERVER_ERROR, RESULT_ERROR, UNKNOWN_ERROR
    }

    /**
     * Request parameters kept in a TreeMap, so keys come out in natural order: putting b=2 then
     * a=1 yields a=1&b=2.
     */
    public class Parameter {
        private TreeMap<String,String> values;
        private boolean allowEmpty = false;

        /**
         * Because Parameter is an inner class, this constructor replaces the owning connection's
         * parameters, so making a second Parameter() drops the first one's values from the
         * request.
         */
        public Parameter() {
            values = new TreeMap<String,String>();
            allowEmpty = false;
            parameters = this;
        }

        /**
         * With isDefault false the connection's parameters field is left untouched, so execute
         * does not see this instance's values through that field.
         */
        public Parameter(boolean isDefault) {
            values = new TreeMap<String,String>();
            allowEmpty = false;
            if (isDefault) {
                parameters = this;
            }
        }

        /**
         * Uses the instance's allowEmpty, which both constructors set to false and nothing here
         * changes, so null or empty values are skipped.
         */
        public Parameter putParam(String key, String value) {
            return put(key, value, allowEmpty);
        }

        /**
         * A null or empty value is stored as "" when allowEmpty is true; otherwise the call does
         * nothing and any earlier value for the key stays. A repeated key overwrites the old
         * value.
         */
        public Parameter put(String key, String value, boolean allowEmpty) {
            if (TextUtils.isEmpty(value)) {
                if (allowEmpty) {
                    value = "";
                } else {
                    return this;
                }
            }
            values.put(key, value);
            return this;
        }

        public boolean isEmpty() {
            return values.isEmpty();
        }

        @Override
        public String toString() {
            return toQueryString('&');
        }

        /**
         * Pairs are joined raw, without URL encoding. appendParam adds the separator only once the
         * builder is non-empty, so there is no leading or trailing separator: {a=1, b=x y} with
         * ',' gives "a=1,b=x y".
         */
        public String toQueryString(char separator) {
            if (values.isEmpty()) {
                return "";
            }
            StringBuilder finalQuery = new StringBuilder();
            Iterator<String> iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                finalQuery = Connection.appendParam(finalQuery, key, values.get(key), separator);
            }
            return finalQuery.toString();
        }

        public String toUtf8Query() {
            return toEncodedQuery("UTF-8");
        }

        /**
         * Same key order as toQueryString but always joined with '&', and only the values are
         * URL-encoded: {q="a b"} in UTF-8 gives "q=a+b".
         */
        public String toEncodedQuery(String encoding) {
            if (values.isEmpty()) {
                return "";
            }
            StringBuilder finalQuery = new StringBuilder();
            Iterator<String> iterator = values.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                finalQuery = Connection.appendEncodedParam(finalQuery, key, values.get(key), encoding);
            }
            return finalQuery.toString();
        }
    }

    /**
     * Sink that a request writes into. reset() discards whatever was written when reading the
     * response fails partway, so callers never get a truncated body. write, flush and close are
     * forwarded to delegate, and a null stream is rejected.
     */
    protected abstract class ResettableOutputStream extends OutputStream {
        protected OutputStream delegate;

        public ResettableOutputStream(OutputStream os) {
            if (os == null)
                throw new IllegalArgumentException("output stream is null");
            delegate = os;
        }

        public abstract void reset();

        @Override
        public void close() throws IOException {
            delegate.close();
        }

        @Override
        public void flush() throws IOException {
            delegate.flush();
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            delegate.write(buffer);
        }

        @Override
        public void write(byte[] buffer, int offset, int len) throws IOException {
            delegate.write(buffer, offset, len);
        }

        @Override
        public void write(int oneByte) throws IOException {
            delegate.write(oneByte);
        }
    }

    /**
     * In-memory sink; reset empties the wrapped ByteArrayOutputStream, so a failed read leaves
     * zero bytes.
     */
    protected class MemoryResettableOutputStream extends ResettableOutputStream {
        public MemoryResettableOutputStream(ByteArrayOutputStream os) {
            super(os);
        }

        @Override
        public void reset() {
            ((ByteArrayOutputStream) delegate).reset();
        }
    }

    /**
     * File sink. reset closes the current stream, deletes the file and opens a new
     * FileOutputStream on the same path, so the file restarts empty.
     */
    protected class FileResettableOutputStream extends ResettableOutputStream {
        private File file;

        public FileResettableOutputStream(File file) throws FileNotFoundException {
            super(new FileOutputStream(file));
            this.file = file;
        }

        @Override
        public void reset() {
            try {
                delegate.close();
            } catch (IOException e) {
            }
            file.delete();
            try {
                delegate = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
            }
        }
    }

    /**
     * Thrown by the overridable hooks to stop a request; execute and performRequest return its
     * error field as the result.
     */
    protected class ConnectionException extends Exception {
        protected NetworkError error;
    }

    /**
     * Null when the string was malformed or not http/https; execute then returns URL_ERROR before
     * anything else.
     */
    protected URL url;
    protected Parameter parameters;
    /**
     * False by default, which means POST.
     */
    protected boolean useGet;
    /**
     * Headers and status of the last connection that got a response, set by performRequest even
     * when the status is not OK.
     */
    protected Map<String,List<String>> responseHeaders;
    protected int responseCode;
    protected String result;
    /**
     * True by default; when true, applyHeaders adds cookie and device headers to each connection.
     */
    protected boolean addHeaders;

    /**
     * A malformed string is logged and treated as null instead of being thrown, so construction
     * always succeeds and the problem appears as URL_ERROR on the first request.
     */
    public Connection(String urlString) {
        URL u;
        try {
            u = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "URL error: " + e);
            u = null;
        }
        initUrl(u);
    }

    /**
     * The URL is kept only when isValidUrl accepts it, so a scheme such as ftp leaves url null.
     */
    private void initUrl(URL u) {
        useGet = false;
        addHeaders = true;
        if (isValidUrl(u)) {
            url = u;
        }
    }

    /**
     * Assigned only by requestBytes; null before the first call.
     */
    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public int getResponseCode() { return responseCode; }

    /**
     * Assigned only when requestText ends with OK, so a failed call leaves the previous text in
     * place.
     */
    public String getResult() {
        return result;
    }

    public void setUseGet(boolean useGet) {
        this.useGet = useGet;
    }

    /**
     * responseBytes is set even on failure; it may hold partial bytes only if reset was not
     * reached.
     */
    public NetworkError requestBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ResettableOutputStream ros = new MemoryResettableOutputStream(os);
        NetworkError error = request(ros);
        responseBytes = os.toByteArray();
        IOUtils.closeQuietly(os);
        return error;
    }

    /**
     * The buffer is decoded with the platform default charset by ByteArrayOutputStream.toString,
     * and it is logged before the status is checked.
     */
    public NetworkError requestText() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ResettableOutputStream ros = new MemoryResettableOutputStream(os);
        NetworkError error = request(ros);
        if (LogUtil.logEnabled) {
            Log.d(TAG, "Connection result: " + os.toString());
        }
        if (error == NetworkError.OK) {
            result = os.toString();
        } else {
            Log.e(TAG, "Connection failed : " + error);
        }
        try {
            os.close();
        } catch (IOException e) {
        }
        return error;
    }

    /**
     * A null file throws IllegalArgumentException, and a file that cannot be opened is logged and
     * rethrown. After any non-OK result the file is deleted once its stream is closed, so a failed
     * download leaves no partial file. If close throws, the delete is skipped.
     */
    public NetworkError downloadToFile(File file) throws FileNotFoundException {
        if (file == null) {
            throw new IllegalArgumentException();
        }
        ResettableOutputStream os;
        try {
            os = new FileResettableOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e);
            throw e;
        }
        NetworkError error = request(os);
        try {
            os.close();
            if (error != NetworkError.OK) {
                Log.e(TAG, "Connection failed : " + error);
                file.delete();
            }
        } catch (IOException ex) {
        }
        return error;
    }

    /**
     * Always a full request (headOnly false); subclasses can override it to change how the sink is
     * filled.
     */
    protected NetworkError request(ResettableOutputStream os) {
        return execute(os, false);
    }

    /**
     * Accepts only the protocols "http" and "https"; null gives false.
     */
    protected boolean isValidUrl(URL u) {
        if (u == null)
            return false;
        return TextUtils.equals(u.getProtocol(), "http") || TextUtils.equals(u.getProtocol(), "https");
    }

    private static StringBuilder appendEncodedParam(StringBuilder finalQuery, String key, String value,
                                                    String encoding) {
        if (finalQuery.length() > 0) {
            finalQuery.append("&");
        }
        finalQuery.append(key);
        finalQuery.append("=");
        try {
            // If the charset is unsupported, the value is left out but "key=" stays, giving for
            // example "q=".
            finalQuery.append(URLEncoder.encode(value, encoding));
        } catch (UnsupportedEncodingException e) {
            // do nothing
        }
        return finalQuery;
    }

    private static StringBuilder appendParam(StringBuilder finalQuery, String key, String value, char separator) {
        if (finalQuery.length() > 0) {
            finalQuery.append(separator);
        }
        finalQuery.append(key);
        finalQuery.append("=");
        finalQuery.append(value);
        return finalQuery;
    }

    /**
     * Hook that runs first in execute; the default returns the parameters unchanged, and the
     * returned object is what gets encoded.
     */
    protected Parameter preprocessParameters(Parameter parameters) throws ConnectionException {
        return parameters;
    }

    /**
     * Receives the URL after any GET query has been added; the returned string is the one that is
     * opened.
     */
    protected String buildUrl(String urlString, Parameter parameters) throws ConnectionException {
        return urlString;
    }

    /**
     * Runs after method, timeouts, headers and Content-Length are set and before connect; the
     * returned connection is the one that gets connected.
     */
    protected HttpURLConnection prepareConnection(HttpURLConnection c) throws ConnectionException {
        return c;
    }

    /**
     * Steps run in this order: URL check, recorded-connectivity check, default parameters,
     * preprocessParameters, GET query, buildUrl, POST body, performRequest. With headOnly set, the
     * request stops once the status and headers are stored.
     */
    protected NetworkError execute(ResettableOutputStream os, boolean headOnly) {
        if (url == null) {
            return NetworkError.URL_ERROR;
        }
        if (!NetworkUtil.isNetworkConnectedRecorded()) {
            return NetworkError.NETWORK_ERROR;
        }
        // The new Parameter() registers itself in parameters through its constructor, so later
        // calls reuse the same empty set.
        if (parameters == null) {
            parameters = new Parameter();
        }

        Parameter finalParameters;
        try {
            finalParameters = preprocessParameters(parameters);
        } catch (ConnectionException ex) {
            return ex.error;
        }
        String requestUrl = url.toString();
        if (useGet && !finalParameters.isEmpty()) {
            // 如果原始URL中有参数，要追加在后面
            String queryRawString = url.getQuery();
            requestUrl = url.toString();
            // 如果原始URL中已有?号，只添加一个&号即可，不需要再添加?号
            if (TextUtils.isEmpty(queryRawString)) {
                requestUrl = requestUrl + "?" + finalParameters.toUtf8Query();
            } else {
                requestUrl = requestUrl + "&" + finalParameters.toUtf8Query();
            }
        }

        // construct the final requestUrl
        try {
            requestUrl = buildUrl(requestUrl, finalParameters);
        } catch (ConnectionException ex) {
            return ex.error;
        }
        if (LogUtil.logEnabled) {
            Log.d(TAG, "connection url: " + requestUrl);
        }

        // calculate post body if necessary
        if (!useGet) {
            // A body left from an earlier request is dropped, so the current parameters are sent as
            // the body with no Content-Type set here.
            postBody = null;
            if (postBody != null && postBody.length > 0) {
                contentType = "application/octet-stream";
            } else if (!finalParameters.isEmpty()) {
                // The body is the encoded query turned into bytes with the platform default
                // charset, for example {a=1, b=2} gives "a=1&b=2". With no parameters postBody
                // stays null, so the POST has no body and no Content-Length.
                postBody = finalParameters.toUtf8Query().getBytes();
                if (LogUtil.logEnabled) {
                    Log.d(TAG, "[post]" + finalParameters);
                }
            }
        }

        // Timing is measured around performRequest only and is logged only when logging is on.
        long bt = System.currentTimeMillis();
        NetworkError error = performRequest(requestUrl, os, headOnly);
        NetworkError authError = NetworkError.AUTH_ERROR;
        if (LogUtil.logEnabled) {
            long at = System.currentTimeMillis();
            long tc = at - bt;
            Log.d(TAG, "Time(ms) spent in request: " + tc + ", " + requestUrl);
        }

        return error;
    }

    /**
     * A Cookie from this connection's own cookie field takes priority. Otherwise, if CookieMgr
     * holds any cookie, a string built for the target host is sent. X-Device and User-Agent are
     * added only when non-empty, and Muid is added every time.
     */
    private void applyHeaders(HttpURLConnection connection, String host) {
        if (connection == null) {
            return;
        }

        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        } else if (!TextUtils.isEmpty(CookieMgr.getInstance().getCookieString())) {
            connection.setRequestProperty("Cookie", CookieMgr.getInstance().buildCookieWithDomain(host));
        }

        if (!TextUtils.isEmpty(Client.getPrefixedAndroidId())) {
            connection.setRequestProperty("X-Device", Client.getPrefixedAndroidId());
        }

        if (!TextUtils.isEmpty(Client.getUserAgent())) {
            connection.setRequestProperty("User-Agent", Client.getUserAgent());
        }

        // init runs before getEncodedSerial so the Muid header has a value on first use.
        Client.init();
        connection.setRequestProperty("Muid", Client.getEncodedSerial());
    }

    private String contentType;
    private String cookie;

    private byte[] postBody;
    private byte[] responseBytes;



    /**
     * Goes through a list that holds only the given URL. A classified status returns at once,
     * while a malformed URL, an exception or a failed body read falls through to NETWORK_ERROR at
     * the end. The finally block disconnects the connection on every path after it is opened.
     */
    private NetworkError performRequest(String urlString, ResettableOutputStream os, boolean headOnly) {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(urlString);
        for (String url : urlList) {
            if (LogUtil.logEnabled) {
                Log.d(TAG, "hosted connection url: " + url);
            }
            URL u;
            try {
                u = new URL(url);
            } catch (MalformedURLException e) {
                Log.e(TAG, " URL error :" + e);
                continue;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) u.openConnection();
                // Connect timeout is 10 s; read timeout is 10 s on recorded Wi-Fi and 30 s
                // otherwise.
                connection.setConnectTimeout(10000);
                if (NetworkUtil.isWifiConnectedRecorded()) {
                    connection.setReadTimeout(10000);
                } else {
                    connection.setReadTimeout(30000);
                }
                if (addHeaders) {
                    applyHeaders(connection, u.getHost());
                }
                if (useGet) {
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                } else {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // POST turns caching off; Content-Length is the body size, so "a=1" gives 3.
                    connection.setUseCaches(false);
                    if (postBody != null && postBody.length > 0) {
                        connection.setRequestProperty("Content-Length", Integer.toString(postBody.length));
                    }
                    if (!TextUtils.isEmpty(contentType)) {
                        connection.setRequestProperty("Content-Type", contentType);
                    }
                }
                try {
                    // If the hook throws, the assignment never happens, so the finally block still
                    // disconnects the original connection.
                    connection = prepareConnection(connection);
                } catch (ConnectionException ex) {
                    return ex.error;
                }
                connection.connect();
                // The body is written after connect and before getResponseCode, because reading
                // the status completes the request.
                if (!useGet && postBody != null && postBody.length > 0) {
                    OutputStream connOs = connection.getOutputStream();
                    connOs.write(postBody);
                    connOs.close();
                }
                responseCode = connection.getResponseCode();
                responseHeaders = connection.getHeaderFields();
                NetworkError error = toNetworkError(responseCode);
                if (headOnly) {
                    return error;
                }
                // For statuses of 400 and above, HttpURLConnection.getInputStream throws an
                // IOException, which is caught here. For other non-200 codes the stream opens and
                // is closed unread.
                if (error != NetworkError.OK) {
                    try {
                        InputStream is = connection.getInputStream();
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException ex) {
                    }
                    return error;
                }
                // A null sink means the caller wants only the status and headers.
                if (os == null) {
                    return error;
                }
                InputStream is = null;
                try {
                    is = new BufferedInputStream(connection.getInputStream(), 8192);
                    byte[] byteBuffer = new byte[1024];
                    int byteRead = 0;
                    // Copies in 1024-byte chunks read through an 8192-byte buffer until read
                    // reports end of stream.
                    while ((byteRead = is.read(byteBuffer, 0, 1024)) > 0) {
                        os.write(byteBuffer, 0, byteRead);
                    }
                    os.flush();
                    return error;
                } catch (Exception e) {
                    Log.e(TAG, "Connection Exception for " + u.getHost() + " : read file stream error " + e);
                    os.reset();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
                continue;
            } catch (Exception e) {
                Log.e(TAG, "Connection Exception for " + u.getHost() + " :" + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return NetworkError.NETWORK_ERROR;
    }

    /**
     * Only 200 is OK and 401 is AUTH_ERROR; every other code, such as 204, 302 or 500, becomes
     * SERVER_ERROR.
     */
    private NetworkError toNetworkError(int responseCode) {
        if (responseCode == 200) {
           return NetworkError.OK;
        } else if (responseCode == 401) {
            Log.e(TAG, "Network Error : " +  responseCode);
           return NetworkError.AUTH_ERROR;
        }
        Log.e(TAG, "Network Error : " + responseCode);
        return NetworkError.SERVER_ERROR;
    }
}
