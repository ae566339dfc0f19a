/*
 * Holds a lazily created, process-wide singleton with an authority switch that starts off and an
 * expiry length in seconds that starts at 120.
 */
package com.cyvetec.community.authority;

//使用双检查获取单例
public class UserAuthorityManager {
    private static UserAuthorityManager instance;

    private boolean enabled = false;
    private long expireSeconds = 120L;

    /**
     * The instance is checked once without locking, so later calls skip the lock. It is checked
     * again inside the class lock, so two threads racing on first use create only one object.
     */
    public static UserAuthorityManager getInstance() {
        if(instance == null) {
            synchronized (UserAuthorityManager.class) {
                if(instance == null){
                    instance = new UserAuthorityManager();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
