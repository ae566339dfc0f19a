package com.luck.picture.lib.compress;

import com.minotia.resultbean.MediaResultBean;

import java.util.List;

/**
 * A compression of picked images; a() starts it.
 */
public interface CompressInterfaceForMediaResult {

    /**
     * Returns at once; the outcome reaches the CompressListener later.
     */
    void a();

    interface CompressListener {
        /** All images compressed (or left as they were when they needed nothing). */
        void a(List<MediaResultBean> images);

        /** Compression failed; the images are handed back as they are. */
        void a(List<MediaResultBean> images, String msg);
    }
}
