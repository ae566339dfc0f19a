/*
 * Java bindings to native functions in the mp3lame library, loaded once when the class is first
 * initialized; the static methods set up and run MP3 encoding, and the instance methods take a
 * long handle from createNSInstance.
 */
package com.cyvetec.lib.audio;

public class LameUtil {
    static {
        System.loadLibrary("mp3lame");
    }
    /**
     * @param sampleRate    采样率，跟左声道、右声道没关系，只是数据源的采样率
     * @param channelCount  通道数
     * @param mp3SampleRate 输出mp3文件的采样率
     * @param bitrate 压缩后mp3文件每秒的bit数
     */
    public static native void init(int sampleRate, int channelCount, int mp3SampleRate, int bitrate);
    public static native int encodeFile(String source, String target);
    //噪音抑制降噪的API
    //创建降噪的实例
    public native long createNSInstance();
    public native int initNSInstance(long NS_inst, long fs);
    public native int setNSPolicy(long NS_inst, int mode);
    public native int nsProcess(long NS_inst, short[] speechFrame, short[] inFrameHigh,short[] out_speechFrame, short[] outFrameHigh);
    public native void nsFree(long NS_inst);
}
