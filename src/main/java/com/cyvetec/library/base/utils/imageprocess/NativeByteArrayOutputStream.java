/*
 * OutputStream whose bytes are stored in a native buffer, named by a long handle. Instances come
 * only from the factory methods, which allocate the buffer and set the handle. Each write goes to
 * native code, and bytesWritten counts only bytes the native side accepted. close frees the handle
 * at most once, and finalize calls close in case it was never called. toInputStream lets the
 * written bytes be read back through the same handle.
 */
package com.cyvetec.library.base.utils.imageprocess;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 以native的方式实现byte stream
 */

public class NativeByteArrayOutputStream extends OutputStream {

    static {
        //加载native库
        System.loadLibrary("kkutils");
    }

    /**
     * Handle returned by nativeCreate. A value of -1 means the native allocation failed.
     */
    private long nativeHandle;
    /**
     * Running total of bytes accepted by the native buffer. It is kept on the Java side and
     * returned by getBytesWritten.
     */
    private int bytesWritten;

    /**
     * Guards the handle against a second nativeClose when close is called explicitly and again
     * from finalize.
     */
    private boolean closed;

    /**
     * The private constructor forces callers through createWithSize, so no instance exists without
     * a native allocation attempt.
     */
    private NativeByteArrayOutputStream() {
    }

    /**
     * 创建一个byte[]大小为：4096的buffer
     */
    public static NativeByteArrayOutputStream create() {
        return createWithSize(4096);
    }

    /**
     * 创建byte[]大小为当前参数的buffer
     *
     * @param size buffer size
     */
    public static NativeByteArrayOutputStream createWithSize(int size) {
        NativeByteArrayOutputStream byteArrayOutputStream = new NativeByteArrayOutputStream();
        // 0x7fffffff is Integer.MAX_VALUE, passed as the maximum length.
        byteArrayOutputStream.nativeHandle = byteArrayOutputStream.nativeCreate(size, 0x7fffffff);
        if (byteArrayOutputStream.nativeHandle == -1) {
            throw new OutOfMemoryError("No enough space to create NativeByteArrayOutputStream, need space " + 4096);
        }
        return byteArrayOutputStream;
    }

    @Override
    public void write(int oneByte) throws IOException {
        // The counter grows only when the native side reports that the byte was stored.
        if (nativeWrite(nativeHandle, oneByte)) {
            bytesWritten++;
        } else {
            throw new IOException("No enough space to write value: " + oneByte);
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        int writeLen = nativeWrite(nativeHandle, buffer, offset, count);
        // A short write throws, and the counter skips the bytes that were written. For example,
        // with count 10 and writeLen 6 an IOException is thrown and bytesWritten stays as it was.
        if (writeLen < count) {
            throw new IOException("No enough space to write " + count + " bytes, write length: " + writeLen);
        } else {
            bytesWritten += writeLen;
        }
    }

    @Override
    public void close() {
        if (closed) return;
        // The flag is set before the native call, so any later close or finalize returns at once.
        closed = true;
        nativeClose(nativeHandle);
    }

    /**
     * 获得已写入的bytes大小
     *
     * @return bytes written
     */
    public int getBytesWritten() {
        return bytesWritten;
    }

    /**
     * 转换为bytes input stream
     *
     * @return bytes input stream
     */
    public NativeByteArrayInputStream toInputStream() {
        // The returned stream is built on this stream's own native handle.
        return new NativeByteArrayInputStream(nativeHandle);
    }

    @Override
    public void finalize() {
        // Releases the native buffer when the object is garbage collected without close having
        // been called.
        close();
    }

    /*********************************native methods************************************/

    private native long nativeCreate(int size, int maxLength);

    private native void nativeClose(long handle);

    private native boolean nativeWrite(long handle, int oneByte);

    private native int nativeWrite(long handle, byte[] buffer, int offset, int count);
}
