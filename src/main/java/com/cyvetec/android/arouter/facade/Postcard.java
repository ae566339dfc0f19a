package com.cyvetec.android.arouter.facade;

import android.net.Uri;
import android.os.Bundle;

import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IInterceptor;
import com.cyvetec.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * A route request: the path asked for, the extras it carries and, once completed by
 * LogisticsCenter, where it leads.
 */
public final class Postcard extends RouteMeta {
    private Uri uri;
    private String query;
    /**
     * Created with the postcard and never replaced. getExtras returns this same Bundle, so changes
     * made through it stay on the postcard.
     */
    private final Bundle extras = new Bundle();
    private IProvider provider;
    /**
     * False until greenChannel() is called, and nothing here sets it back.
     */
    private boolean greenChannel;

    public Postcard(String path, String group) {
        // Without a uri, getQuery stays null.
        this(path, group, null);
    }

    public Postcard(String path, String group, Uri uri) {
        setPath(path);
        setGroup(group);
        this.uri = uri;
        if (uri != null) {
            // Kept encoded as the uri gives it, not decoded.
            query = uri.getEncodedQuery();
        }
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The encoded query of the uri this postcard was built from, or null.
     */
    public String getQuery() {
        return query;
    }

    public Bundle getExtras() {
        return extras;
    }

    public IProvider getProvider() {
        return provider;
    }

    public Postcard setProvider(IProvider provider) {
        this.provider = provider;
        return this;
    }

    /**
     * Skips the interceptors.
     */
    public Postcard greenChannel() {
        greenChannel = true;
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    @Override
    public Postcard setLocalInterceptors(List<Class<? extends IInterceptor>> localInterceptors) {
        super.setLocalInterceptors(localInterceptors);
        return this;
    }
}
