package com.belmedex.permission.notify;

import com.belmedex.permission.notify.option.NotifyOption;
import com.belmedex.permission.source.Source;

public class NotifyOptionImpl implements NotifyOption {

    private final Source source;

    public NotifyOptionImpl(Source source) {
        this.source = source;
    }

    @Override
    public PermissionRequest permission() {
        // Each call returns a new request holding its own callbacks.
        return new NotifyRequest(source);
    }
}
