/*
 * When the crashing thread's name contains "roomdb", deletes from the database directory every
 * file whose name starts with the Room database file name. That covers the main file and any file
 * whose name extends it. Errors are printed and ignored, and the chain always proceeds.
 */
package com.cyvetec.crash.interceptor;

import com.cyvetec.crash.NativeCrashInterceptor;
import com.cyvetec.crash.NativeCrashInterceptorChain;
import com.cyvetec.library.base.Global;

import java.io.File;
import java.io.FilenameFilter;

public class RoomDbExceptionInterceptor implements NativeCrashInterceptor {
    @Override
    public void intercept(NativeCrashInterceptorChain chain) {
        if (chain.getException().getThreadName().contains("roomdb")) {
            // 删除数据库文件
            try {
                File dbFile = Global.getContext().getDatabasePath("kkmh-room.db");
                // Only the directory is needed, since the prefix filter below catches the database
                // file together with its companion files.
                File dbParentFile = dbFile.getParentFile();
                if (dbParentFile.exists()) {
                    String[] subFiles = dbParentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith("kkmh-room.db");
                        }
                    });

                    if (subFiles != null) {
                        for (String filename : subFiles) {
                            File file = new File(dbParentFile, filename);
                            if (file.exists()) {
                                // The delete result is not checked, so a file that cannot be
                                // removed is left in place silently.
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        chain.proceed();
    }
}
