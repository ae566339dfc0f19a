package com.cyvetec.comic.cdn;

/**
 * One tracked host from the networkTrackDomains config: a host is reported at most once per
 * individualTime seconds.
 */
public class CDNTrack {
    private String host;
    private long individualTime;

    public String getHost() {
        return host;
    }

    public long getIndividualTime() {
        return individualTime;
    }

    @Override
    public String toString() {
        return "CDNTrack{host='" + host + "', individualTime=" + individualTime + '}';
    }
}
