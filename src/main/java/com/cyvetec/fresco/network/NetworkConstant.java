/*
 * Map keys the image fetcher uses to report a request's host and path.
 */
package com.cyvetec.fresco.network;

public class NetworkConstant {
    public static final String DOMAIN   = "imageTrackDomain";
    public static final String URI_PATH = "imageTrackUriPath";
}
