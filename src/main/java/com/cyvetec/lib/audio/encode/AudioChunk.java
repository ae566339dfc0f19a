package com.cyvetec.lib.audio.encode;

/**
 * 一次从 AudioRecord 读出的 16 位 PCM 采样
 */
public class AudioChunk {
    private final short[] shorts;
    /**
     * Only the first readCount entries are used; the rest of the array is ignored.
     */
    private final int readCount;

    public AudioChunk(short[] shorts, int readCount) {
        this.shorts = shorts;
        this.readCount = readCount;
    }

    public short[] shorts() {
        return shorts;
    }

    public int readCount() {
        return readCount;
    }

    /**
     * 本段最大振幅；无权限或被占用时系统返回的全是 0
     */
    public int maxAmplitude() {
        int max = 0;
        for (int i = 0; i < readCount; i++) {
            // Widened to int first, so -32768 gives 32768 instead of staying negative.
            max = Math.max(max, Math.abs((int) shorts[i]));
        }
        return max;
    }

    /**
     * 小端字节序的 PCM 数据
     */
    public byte[] toBytes() {
        byte[] bytes = new byte[readCount * 2];
        for (int i = 0; i < readCount; i++) {
            // Example: sample 0x1234 is written as 0x34 then 0x12; the output is always 2 ×
            // readCount bytes.
            bytes[i * 2] = (byte) (shorts[i] & 0xff);
            bytes[i * 2 + 1] = (byte) ((shorts[i] >> 8) & 0xff);
        }
        return bytes;
    }
}
