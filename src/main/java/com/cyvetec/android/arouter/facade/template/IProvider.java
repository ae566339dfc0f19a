package com.cyvetec.android.arouter.facade.template;

import android.content.Context;

/**
 * A service that the router creates once, initialises and hands out by its interface.
 */
public interface IProvider {
    /**
     * Called once on the single instance before it is handed out.
     */
    void init(Context context);
}
