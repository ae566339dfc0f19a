/*
 * Resolves the distribution channel once, lazily, from the raw "lc" resource string. A
 * "selfupdate" channel defers to the "apk_channel" preference saved earlier and uses "selfupdate"
 * itself when none is stored; any other channel overwrites that preference. readPackageType
 * returns "gray" when an asset named package_type opens, "main" when it is not found, and "" on
 * other I/O errors.
 */
package com.cyvetec.app;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LazyObject;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.utils.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ChannelManager {

    private static final LazyObject<String> channelCache = new LazyObject<String>() {

        @Override
        protected String onInit() {
            return loadChannel();
        }

        protected String loadChannel() {
            final String channelFromFile = readChannelFromFile();

            String channel = null;
            // E.g. a build reading "store_a" saves it, so a later build reading "selfupdate" keeps
            // reporting "store_a".
            if ("selfupdate".equals(channelFromFile)) {
                channel = channelFromFile;
                channel = PreferencesStorageUtil.getStringPref("apk_channel", channel);
            } else {
                channel = channelFromFile;
                PreferencesStorageUtil.setStringPref("apk_channel", channel);
            }
            return channel;

        }

    };

    public static String getChannel() {
        return channelCache.get();
    }

    private static String readChannelFromFile() {
        return FileUtil.readRawString("lc");
    }

    public static String getCachedChannel() {
        return getChannel();
    }

    private static final LazyObject<String> packageTypeCache = new LazyObject<String>() {

        @Override
        protected String onInit() {
            return loadPackageType();
        }

        protected String loadPackageType() {
            return readPackageType();

        }

    };
    public static String readPackageType() {
        InputStream inputStream = null;
        try {
            inputStream = Global.getContext().getAssets().open("package_type");
            // Only the asset's presence matters; its contents are not read.
            return "gray";
        } catch (FileNotFoundException fnfe) {
            return "main";
        } catch (IOException e) {
            return "";
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static boolean isGrayEnabled() {
        return false;


    }
}
