/*
 * Process-wide registry of SocialEvent objects, reached through getInstance(). register and
 * unregister ignore null. The copy-on-write set drops duplicates and allows changes while another
 * thread iterates.
 */
package com.cyvetec.library.social.api;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 第三方行为事件管理<br>
 * 所有关于第三方登录，分享等有回调发生的行为事件托管于此
 */
public class SocialEventManager {
    private final CopyOnWriteArraySet<SocialEvent> events = new CopyOnWriteArraySet<>();
    private static SocialEventManager instance;

    private SocialEventManager() {

    }

    /**
     * Created on first call; the second check inside the lock keeps two threads that both passed
     * the first check from each building an instance.
     */
    public static SocialEventManager getInstance() {
        if (null == instance) {
            synchronized (SocialEventManager.class) {
                if (null == instance) {
                    instance = new SocialEventManager();
                }
            }
        }
        return instance;
    }

    public void register(SocialEvent event) {
        if (event == null) {
            return;
        }
        events.add(event);
    }

    public void unregister(SocialEvent event) {
        if (event == null) {
            return;
        }
        events.remove(event);
    }
}
