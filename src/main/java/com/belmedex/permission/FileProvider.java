package com.belmedex.permission;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 库自己的 FileProvider（在 manifest 中以 "${applicationId}.file.path.share" 注册），用于给其它应用分享文件
 */
public class FileProvider extends androidx.core.content.FileProvider {

    /**
     * Static shortcut to the androidx method. The authority must be the one this provider is
     * registered under.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
    }
}
