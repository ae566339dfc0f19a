/*
 * Single database controller for the message module. It joins the module's database helper, the
 * app content resolver and the provider authority, and registers the two table DAOs. The holder
 * class creates the instance on the first getInstance call, and the JVM runs that initialization
 * once, safely across threads.
 */
package com.cyvetec.comic.lib.message.util;

import com.cyvetec.comic.lib.message.model.table.KKMHDatabaseHelper;
import com.cyvetec.comic.lib.message.model.table.KKMHProvider;
import com.cyvetec.comic.lib.message.model.table.MegNotiTargetDaoImpl;
import com.cyvetec.comic.lib.message.model.table.NotiMessageDaoImpl;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.db.DatabaseController;
import com.cyvetec.library.db.DatabaseExecutor;

public class KKMHDBManager extends DatabaseController {

    private KKMHDBManager() {
        super(DatabaseExecutor.getExecutor(),
                KKMHDatabaseHelper.getInstance(Global.getContext()),
                Global.getContext().getContentResolver(),
                KKMHProvider.authority);
        setLoggingEnabled(false);
        // Both DAOs are registered in the constructor, so every caller of getInstance sees them.
        addDao(new MegNotiTargetDaoImpl());
        addDao(new NotiMessageDaoImpl());
    }

    public static final KKMHDBManager getInstance() {
        return InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        private static final KKMHDBManager instance = new KKMHDBManager();
    }
}
