/*
 * Checks a resource folder against a manifest and unpacks RSA-protected JSON payloads.
 * checkResources reads config.json in the folder as a JSON object mapping relative file names to
 * expected hashes. It compares each listed file's EncryptUtils.md5File result with that entry,
 * skipping bookkeeping keys. decodeSecretData base64-decodes a string and decrypts it through
 * Coder with the key embedded below. It then cuts out the span between the outermost braces and
 * parses that JSON through GsonUtil into the requested type. Both methods absorb every failure and
 * return false or null.
 */
package com.cyvetec.library.base.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class SyncResourceUtils {

    private SyncResourceUtils() {
    }

    public static boolean checkResources(String resourcePath) {
        File rootFile = new File(resourcePath);
        if (!rootFile.exists()) {
            return false;
        }

        File configFile = new File(resourcePath, "config.json");
        String configContent = null;
        try {
            configContent = IOUtils.readFileToString(configFile.getAbsolutePath());
        } catch (Exception e) {
            configContent = null;
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            configContent = null;
        }
        // A missing, unreadable or empty config.json fails the check.
        if (TextUtils.isEmpty(configContent)) {
            return false;
        }

        // Starts false, so a config whose keys are all skipped fails: {"version":"3"} never enters
        // the comparison and returns false.
        boolean pass = false;
        try {
            JSONObject cfgObj = new JSONObject(configContent);
            if (cfgObj.length() <= 0) {
                return false;
            }

            Iterator<String> keys = cfgObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Manifest and version entries, and the macOS folder metadata file, have no hash
                // to verify.
                if ("config.json".equals(key) || "version".equals(key) || ".DS_Store".equalsIgnoreCase(key)) {
                    continue;
                }

                File file = new File(rootFile, key);
                // Any listed file that is missing or unreadable fails the whole check at once.
                if (!file.exists() || !file.canRead()) {
                    return false;
                }

                String fileMd5 = EncryptUtils.md5File(file);
                String cfgMd5 = cfgObj.getString(key);

                // The loop stops at the first mismatch, so pass ends true only when every compared
                // file matched.
                pass = cfgMd5 != null && cfgMd5.equals(fileMd5);
                if (!pass) {
                    if (LogUtils.DEBUG) {
                        Log.d(SyncResourceUtils.class.getSimpleName(),
                                "checkResource, key: " + key + ", value: " + cfgMd5 + " is failure.");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            pass = false;
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // a file that could not be checked fails the whole check
            pass = false;
        }

        return pass;
    }

    public static <T> T decodeSecretData(String encodedData, Class<T> clazz) {
        if (TextUtils.isEmpty(encodedData)) {
            return null;
        }

        try {
            byte[] decodedBytes = Coder.decryptRsa("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAkkk1ax/5B4f2MWxZHsE6u9ma5b0Z0UHJKRIAUnLzYqrl8OlOa6S2PwUN/r1PYO3p4q8mPAZDOiffnXKdqyqTymfnEFAi1m8npvKoqizjOUBdge3dnjspTuZzgpulqfcECjD5xsWJQhY7vHhokK3TYtZcWjaYBFLlNkbqtP6QZHSNyYYtmtUB9PjI+UUKyWZJZobAURVyIDH1n8gO1PPns94uSvl+B5ZOXkWr5E9YAaVrvl09MMcfSfwqtlsIb6gHDieas8xItrzyMMDuGONcbG+SQV5VyM0zy5UxsTs/naa4sjX71SS0cm4lp8sq59xGULyWi05wsxUa/xVKwSOCEG4jTd7eQFNtmrdr7qQ8mcKG9iETJe6eFEgBCbUgV9OFeEiPDcUkXe9Gl+yj5P6oriEFD6bIMEQXS8fqxnt7A+7BGNK5E7lVccYqGBmV4QN/xif3i4eWs4oecDuU88wWZINXOwpNgsYMeBRcs296akrt/On7hao88mJKffbXwyna7zZgDRdmzfyXmP771PQvv+1gFd4U8KT3I/qASD9E8KLPwFMiTxmPIRXVbxmnhOUP32esBhABEQB9SUmsZAa2jA1fPkhUEEovgA1xlH3khs/OKdlRfppbUEoYpdcmVIVU720hnAZzrPZ5uAkmA0Vq2z1pIpponyT7GB0G5L5vajMCAwEAAQ==",
                    Coder.base64Decode(encodedData));
            // Decoded with the platform default charset.
            String data = new String(decodedBytes);
            // The decrypted text may carry bytes around the JSON, so only the span from the first
            // '{' to the last '}' is kept: "xx{\"a\":1}yy" gives "{\"a\":1}".
            int start = data.indexOf("{");
            int end = data.lastIndexOf("}");
            // No braces, or a '}' only before the first '{', gives null.
            if (start >= 0 && end > start) {
                String dataSecret = data.substring(start, end + 1);
                if (LogUtils.DEBUG) {
                    Log.d(clazz.getSimpleName(), "dataSecret: " + dataSecret);
                }
                return GsonUtil.fromJsonLegacy(dataSecret, clazz);
            }
            return null;
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
            return null;
        } catch (Throwable t) {
            return null;
        }
    }

}
