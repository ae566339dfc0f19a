package com.luck.picture.lib.compress;

import com.minotia.resultbean.MediaResultBean;

import java.util.List;

/**
 * A compression of picked images; start() starts it.
 */
public interface CompressInterfaceForMediaResult {

    void start();

    interface CompressListener {
        /** All images compressed (or left as they were when they needed nothing). */
        void onCompressSuccess(List<MediaResultBean> images);

        /** Compression failed; the images are handed back as they are. */
        void onCompressError(List<MediaResultBean> images, String msg);
    }
}
