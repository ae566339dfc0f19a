/*
 * Uploads a crash file or directory and returns the URL it gets back. A directory is first zipped
 * into a sibling archive, and that archive is uploaded instead. The upload goes through
 * QiniuController under a key made by buildObjectKey. The result is "" when the path is missing or
 * empty, when zipping fails, or when upload returns no response.
 */
package com.cyvetec.crash;

import com.cyvetec.comic.business.qinniu.QiniuController;
import com.cyvetec.library.base.utils.ZipUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.utils.MediaFileUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 崩溃文件保存用户上传使用
 */
public class CrashFileUploader {

    public static AtomicReference<String> lastUploadUrl = new AtomicReference<>();

    public static String uploadFile(String path) {
        File uploadFile = new File(path);
        String lastUploadUrl = "";
        if (uploadFile.exists() && uploadFile.length() != 0) {
            if (uploadFile.isDirectory()) {
                // The archive sits next to the directory, with "_compressed.zip" added to its
                // absolute path. For example, /data/crash becomes /data/crash_compressed.zip, and
                // path itself is still passed as the source to zip.
                uploadFile = new File(uploadFile.getAbsolutePath() + "_compressed.zip");
                if (!ZipUtils.zipFile(uploadFile.getAbsolutePath(), path)) {
                    return "";
                }
            }

            QiniuController qiniuController = new QiniuController(QiniuController.Type.COMMON_FILE);
            // The uploaded file is either the original file or the new archive, so the key's
            // extension comes from whichever one is sent.
            QiniuController.UploadResponse uploadResponse = qiniuController.upload(uploadFile, buildObjectKey(uploadFile));
            if (uploadResponse != null) {
                // The local result only changes when a response object exists, so a null response
                // leaves the returned value as "".
                lastUploadUrl = uploadResponse.getUrl();
            }
        }
        return lastUploadUrl;
    }

    public static String buildObjectKey(File uploadFile) {
        // Builds keys of the form crash/<nanoTime>_<random id><extension>. Both the nano time and
        // the random id go into the key, which makes two uploads unlikely to share one, and the
        // extension is whatever MediaFileUtil returns for the file name.
        return "crash/" + System.nanoTime() + "_" + Utility.generateRandomId() + MediaFileUtil.getFileExtension(uploadFile.getName());
    }
}
