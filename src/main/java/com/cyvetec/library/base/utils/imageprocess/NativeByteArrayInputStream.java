package com.cyvetec.library.base.utils.imageprocess;

import java.io.IOException;
import java.io.InputStream;

/**
 * 以native的方式实现byte stream，读取native buffer中的数据
 */
public class NativeByteArrayInputStream extends InputStream {

    static {
        //加载native库
        System.loadLibrary("kkutils");
    }

    private final long nativeHandle;
    private boolean closed;

    /**
     * @param nativeHandle handle of a native buffer; this stream owns it and frees it on close
     */
    public NativeByteArrayInputStream(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    @Override
    public int read() throws IOException {
        checkOpen();
        return nativeRead(nativeHandle);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        checkOpen();
        if (count == 0) {
            // A zero-length read returns 0 without reaching native code, as the InputStream
            // contract asks.
            return 0;
        }
        return nativeRead(nativeHandle, buffer, offset, count);
    }

    @Override
    public int available() throws IOException {
        checkOpen();
        return nativeAvailable(nativeHandle);
    }

    @Override
    public void close() {
        // The flag makes close idempotent, so the native buffer is freed once even when finalize
        // closes again.
        if (closed) return;
        closed = true;
        nativeClose(nativeHandle);
    }

    private void checkOpen() throws IOException {
        // Every read after close fails here instead of passing a freed handle to native code.
        if (closed) {
            throw new IOException("stream closed");
        }
    }

    @Override
    public void finalize() {
        // Frees the native buffer if the stream was never closed.
        close();
    }

    /*********************************native methods************************************/

    private native int nativeRead(long handle);

    private native int nativeRead(long handle, byte[] buffer, int offset, int count);

    private native int nativeAvailable(long handle);

    private native void nativeClose(long handle);
}
