package com.cyvetec.lib.audio.encode;

import android.os.Handler;
import android.os.Looper;

import com.cyvetec.lib.audio.LameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 创建录音器：默认录成 PCM 后用 LAME 编码为 mp3；简单模式直接写 WAV
 */
public final class KKRecorderAdapter {

    /**
     * Also written into the WAV header and passed to LAME; it must match the rate the transport
     * records at.
     */
    private static final int SAMPLE_RATE = 16000;
    /**
     * 约 1.5 秒（16 kHz 下每段约 640 个采样）全静音视为没有录音权限
     */
    private static final int SILENT_CHUNKS_LIMIT = 40;

    private KKRecorderAdapter() {
    }

    public static KKRecorder createRecorder(PullTransport transport, String filePath, KKRecorder.EncodeListener listener) {
        return new Mp3Recorder(transport, filePath, listener);
    }

    public static KKRecorder createEasyRecorder(PullTransport transport, String filePath, KKRecorder.EncodeListener listener) {
        return new WavRecorder(transport, filePath, listener);
    }

    private abstract static class BaseRecorder implements KKRecorder {
        /**
         * Shared by all recorders; pulling and finishing run off the caller's thread.
         */
        private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final PullTransport transport;
        protected final String filePath;
        private final EncodeListener encodeListener;
        protected FileOutputStream output;
        /**
         * volatile because getProcessState and stopRecording read it without the lock.
         */
        protected volatile int processState;
        private int silentChunks;
        /**
         * Latches true once the silence limit is hit; only the next startRecording clears it.
         */
        private volatile boolean permissionDenied;

        BaseRecorder(PullTransport transport, String filePath, EncodeListener encodeListener) {
            this.transport = transport;
            this.filePath = filePath;
            this.encodeListener = encodeListener;
        }

        protected abstract File recordFile();

        protected abstract void onRecordFinished() throws IOException;

        protected void writeHeader(FileOutputStream output) throws IOException {
        }

        @Override
        public void startRecording() {
            try {
                // Opened before the state becomes 1, so processChunk never sees state 1 without a
                // stream; on failure the state is left alone and the transport is not started.
                output = new FileOutputStream(recordFile());
                writeHeader(output);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            processState = 1;
            silentChunks = 0;
            permissionDenied = false;
            // transport.start runs on the pool, so it may block.
            EXECUTOR.execute(transport::start);
        }

        @Override
        public void stopRecording() {
            // 0 means never started, 2 means already stopped; either way a second stop is a no-op.
            if (processState == 0 || processState == 2) {
                return;
            }
            // Set before the transport stops, so chunks still in flight are dropped by
            // processChunk.
            processState = 2;
            transport.stop();
            // onEncodeStart is posted before the file is closed and finished.
            notifyOnMain(true);
            EXECUTOR.execute(() -> {
                try {
                    // Same lock as processChunk, so a write cannot hit a closed stream.
                    synchronized (this) {
                        output.close();
                    }
                    // Runs after close, so the file holds every written byte.
                    onRecordFinished();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Sent even when closing or finishing failed.
                notifyOnMain(false);
            });
        }

        @Override
        public synchronized void processChunk(AudioChunk chunk) {
            // output is null when start failed or never ran.
            if (processState == 2 || output == null) {
                return;
            }
            if (processState == 1) {
                // Any non-zero sample shows audio is coming in; state 3 then skips further silence
                // checks.
                if (chunk.maxAmplitude() > 0) {
                    processState = 3;
                } else if (++silentChunks >= SILENT_CHUNKS_LIMIT) {
                    permissionDenied = true;
                }
            }
            try {
                // Silent chunks are still written, so the file keeps the leading silence.
                output.write(chunk.toBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getProcessState() {
            return processState;
        }

        @Override
        public boolean hasPermission() {
            return !permissionDenied;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        private void notifyOnMain(final boolean start) {
            if (encodeListener == null) {
                return;
            }
            // Listener callbacks always arrive on the main thread.
            mainHandler.post(() -> {
                if (start) {
                    encodeListener.onEncodeStart();
                } else {
                    encodeListener.onEncodeComplete();
                }
            });
        }
    }

    /**
     * 先录 PCM 到 "filePath.pcm"，停止后编码成 mp3 写到 filePath
     */
    private static final class Mp3Recorder extends BaseRecorder {

        Mp3Recorder(PullTransport transport, String filePath, EncodeListener listener) {
            super(transport, filePath, listener);
        }

        @Override
        protected File recordFile() {
            // PCM goes to a sibling file with a .pcm suffix; the mp3 takes the plain path.
            return new File(filePath + ".pcm");
        }

        @Override
        protected void onRecordFinished() {
            File pcm = recordFile();
            LameUtil.init(SAMPLE_RATE, 1, SAMPLE_RATE, 32);
            LameUtil.encodeFile(pcm.getAbsolutePath(), filePath);
            // The PCM file is removed once encodeFile returns.
            pcm.delete();
        }
    }

    /**
     * 直接写 16 kHz 单声道 16 位 WAV，停止后补写文件头里的长度
     */
    private static final class WavRecorder extends BaseRecorder {

        WavRecorder(PullTransport transport, String filePath, EncodeListener listener) {
            super(transport, filePath, listener);
        }

        @Override
        protected File recordFile() {
            return new File(filePath);
        }

        /**
         * 先占住 44 字节的文件头，停止后再填写
         */
        @Override
        protected void writeHeader(FileOutputStream output) throws IOException {
            // Zeros reserve the header so sample data starts at byte 44; onRecordFinished
            // overwrites them.
            output.write(new byte[44]);
        }

        @Override
        protected void onRecordFinished() throws IOException {
            // Reopened after the stream is closed, so the length includes all the data.
            try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
                // Example: one second of 16 kHz mono 16-bit audio is 32000 bytes, giving a
                // 32044-byte file and a RIFF size of 36 + 32000 = 32036.
                int dataLength = (int) file.length() - 44;
                file.seek(0);
                // writeBytes keeps the low byte of each char, which is enough for these ASCII
                // tags.
                file.writeBytes("RIFF");
                // RandomAccessFile writes big-endian while WAV fields are little-endian, hence
                // reverseBytes.
                file.writeInt(Integer.reverseBytes(36 + dataLength));
                file.writeBytes("WAVEfmt ");
                // The fmt chunk size is 16, followed by format 1 (PCM) and 1 channel.
                file.writeInt(Integer.reverseBytes(16));
                file.writeShort(Short.reverseBytes((short) 1));
                file.writeShort(Short.reverseBytes((short) 1));
                file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
                // Byte rate is the sample rate × 2 bytes per mono 16-bit sample, i.e. 32000; block
                // align is 2.
                file.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
                file.writeShort(Short.reverseBytes((short) 2));
                file.writeShort(Short.reverseBytes((short) 16));
                file.writeBytes("data");
                file.writeInt(Integer.reverseBytes(dataLength));
            }
        }
    }
}
