/*
 * Lets the tracking SDK run its database work by handing each Runnable to the app's shared
 * DatabaseExecutor queue.
 */
package com.cyvetec.comic.rest.track;

import com.cyvetec.library.businessbase.storage.db.DatabaseExecutor;
import com.cyvetec.library.tracker.sdk.IDatabaseExecutor;

public class DatabaseExecutorImpl implements IDatabaseExecutor {
    @Override
    public void execute(Runnable runnable) {
        DatabaseExecutor.post(runnable);
    }
}
