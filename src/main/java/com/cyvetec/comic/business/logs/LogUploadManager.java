/*
 * Uploads diagnostic logs, either the newest crash logs or a freshly built network test log, one
 * file at a time, and reports the collected URLs or an error code to one listener. startUpload
 * starts a worker HandlerThread whose TaskHandler walks through integer-coded messages: 1001 or
 * 1002 gathers files, 1010 and 1011 upload the head of the pending list, 2000 reports success and
 * 2001 reports failure. The uploading flag, listener, pendingFiles and uploadedUrls are shared by
 * the caller, the worker thread, upload callbacks and the main thread. notifyResult delivers the
 * outcome on the main thread and then tears the worker down. A delayed 2001 limits each run to two
 * minutes.
 */
package com.cyvetec.comic.business.logs;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.fileuploader.internal.KeyFactoryHelper;
import com.cyvetec.library.libgoogleupload.libapi.FileType;
import com.cyvetec.library.libgoogleupload.libapi.TXUploadManager;
import com.cyvetec.library.libgoogleupload.libapi.UpLoadListener;
import com.cyvetec.library.libgoogleupload.libapi.UpLoadState;
import com.cyvetec.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One process-wide instance runs at most one upload; uploading stays true from startUpload until
 * notifyResult resets it with any code other than 2005.
 */
public final class LogUploadManager {
    /*single*/
    private static LogUploadManager instance;
    private static final String TAG = "LogUploadManager";
    private boolean uploading = false;
    private TaskHandler handler;
    private HandlerThread thread;
    /**
     * Cleared to empty on every run; requestQiniuToken moves on to 1011 whether it is empty or
     * not.
     */
    private String token;
    private LogUploadListener listener;
    private final List<File> pendingFiles = Collections.synchronizedList(new ArrayList<File>()); //多线程访问
    private final List<String> uploadedUrls = Collections.synchronizedList(new ArrayList<String>());

    private LogUploadManager() {
    }

    /**
     * Double-checked creation; startUpload can null the instance to force a fresh one.
     */
    public static LogUploadManager getInstance() {
        if (instance == null) {
            synchronized (LogUploadManager.class) {
                if (instance == null) {
                    instance = new LogUploadManager();
                }
            }
        }
        return instance;
    }

    public boolean startUpload(LogType logType, LogUploadListener listener) {
        // A run still marked uploading with no worker thread or handler can never finish, so the
        // instance is dropped and the call is replayed on a new instance, whose uploading flag
        // starts false.
        if ((handler == null || thread == null) && uploading) {
            instance = null;
            return getInstance().startUpload(logType, listener); //handler或线程异常时，重建实例后重新启动
        }
        // The worker is created before the listener check so that even the failure message has a
        // handler to travel through.
        initHandler();
        // The 400 failure still reaches notifyResult, which finds no listener but still resets
        // state and stops the thread.
        if (listener == null) {
            sendDefaultFailure();
            return false;
        }
        if (uploading) {
            notifyAlreadyUploading(listener);
            return false;
        }
        // Timeout message with arg1 0, which handleMessage maps to 400. If a result comes first,
        // releaseHandler quits the looper, and that discards this pending message.
        handler.sendEmptyMessageDelayed(2001, 1000 * 60 * 2); //上传最多两分钟
        // clearTaskState also nulls the listener, so the new listener must be stored after it.
        clearTaskState();
        uploading = true;
        this.listener = listener;
        switch (logType) {
            case CrashLog:
                sendTask(1001);
                return true;
            case NetworkTestLog:
                sendTask(1002);
                return true;
            default: //没类型，就是失败
                sendDefaultFailure();
                return false;
        }
    }

    /**
     * Ends a run: frees the single upload slot, drops listener, token and lists, and stops the
     * worker.
     */
    private void resetState() {
        uploading = false;
        clearTaskState();
        releaseHandler();
    }

    private void clearTaskState() {
        listener = null;
        token = "";
        Utility.clear((Collection) pendingFiles);
        Utility.clear((Collection) uploadedUrls);
    }

    /**
     * Reuses an existing thread and handler; getLooper waits until the started thread's looper is
     * ready.
     */
    private void initHandler() {
        if (thread == null) {
            thread = new HandlerThread("CrashLogUploadManagerThread");
            thread.start();
        }
        if (handler == null) {
            handler = new TaskHandler(thread.getLooper());
        }
    }

    /**
     * After this, handler is null, so later sendTask and sendFailedMessage calls, such as late
     * upload callbacks, are silently dropped.
     */
    private void releaseHandler() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Posted to the main thread. The listener gets a copy of uploadedUrls, so clearing the list in
     * resetState does not empty what it received.
     */
    private void notifyResult(final int code, final String message) {
        Utility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(code, new ArrayList<String>(uploadedUrls), message);
                }
                if (code != 2005) { //正在上传中，不重置状态
                    resetState();
                }
            }
        });
    }

    /**
     * Answers only the rejected caller; the running job's listener and state stay untouched.
     */
    private void notifyAlreadyUploading(final LogUploadListener callback) {
        Utility.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(2005, uploadedUrls, UIUtil.getString(R.string.logs_error_already_uploading));
                }
            }
        });
    }

    /**
     * Maps codes to messages, e.g. 600014 gives the too-frequent text, while 400 or any unlisted
     * code gives the generic upload failure text.
     */
    private void notifyError(int code) {
        notifyResult(code,
                code == 1002 ? UIUtil.getString(R.string.logs_error_network_not_available) :
                        code == 404 ? UIUtil.getString(R.string.logs_error_no_exist) :
                                code == 600014 ? UIUtil.getString(R.string.logs_error_upload_operation_frequently) :
                                        code == 1001 ? UIUtil.getString(R.string.logs_error_request_token_failed) :
                                                code == 2005 ? UIUtil.getString(R.string.logs_error_already_uploading) :
                                                        UIUtil.getString(R.string.logs_upload_failure));
    }

    private void sendDefaultFailure() {
        sendFailedMessage(400);
    }

    /**
     * Failure travels as what 2001 with the code in arg1, handled on the worker thread.
     */
    private void sendFailedMessage(int failedCode) {
        //发送失败消息
        Message message = new Message();
        message.what = 2001;
        message.arg1 = failedCode;
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    private void sendTask(int taskCode) {
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(taskCode);
    }

    /**
     * Both branches send 1011, so uploading starts right away.
     */
    private void requestQiniuToken() {
        if (!TextUtils.isEmpty(token)) {
            sendTask(1011);
            return;
        }
        sendTask(1011);
    }

    /**
     * Runs on the worker thread, as listRecentCrashLogs requires.
     */
    private void readCrashLogs() {
        uploadFiles(listRecentCrashLogs());
    }

    private void requestNetworkTestLog() {
        NetworkTestLogCreater.getInstance().start(new NetworkTestLogCreater.LogCreateListener() {
            @Override
            public void onResult(int errorCode, String logPath) {
                // 0 with an existing file uploads it; 2005 sends nothing; any other code becomes a
                // 2001 carrying that code.
                switch (errorCode) {
                    case 0:
                        File log = new File(logPath);
                        if (!FileUtil.exists(log)) {
                            sendDefaultFailure();
                            return;
                        }
                        uploadFiles(new File[]{log});
                        break;
                    case 2005:
                        //正在上传中，不反馈错误
                        break;
                    default:
                        sendFailedMessage(errorCode);
                }
            }
        });
    }

    private void uploadFiles(File[] files) {
        // A missing crash directory gives null here, and it takes the same 404 path as an empty
        // one.
        if (files == null || files.length == 0) {
            sendFailedMessage(404);
            return;
        }
        // The pending list is replaced, not appended to, and is checked again in case nothing was
        // added.
        Utility.clear((Collection) pendingFiles);
        Utility.addAll(pendingFiles, files);
        if (Utility.isEmpty((Collection<?>) pendingFiles)) {
            sendDefaultFailure();
            return;
        }
        sendTask(1010);
    }

    private void uploadNext() {
        // Once the queue is empty, at least one collected URL means success (2000); none means
        // failure 400.
        if (Utility.isEmpty((Collection<?>) pendingFiles)) {
            if (Utility.isEmpty((Collection<?>) uploadedUrls)) {
                sendDefaultFailure();
                return;
            }
            //全部上传完成
            sendTask(2000);
            return;
        }

        final File file = Utility.getFirstOrNull(pendingFiles);
        // A null head entry re-dispatches 1011 instead of uploading.
        if (file == null) {
            sendTask(1011);
            return;
        }

        // The shared uploader's listener is replaced for each file, and the callback captures this
        // file so it can be removed on completion. Progress is ignored.
        TXUploadManager.INSTANCE.setListener(new UpLoadListener() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void uploadState(UpLoadState upLoadState, String s) {
                switch (upLoadState) {
                    case COMPLETED:
                        if (!TextUtils.isEmpty(s)) {
                            uploadedUrls.add(s);
                        }
                        // A completed upload removes the file from pendingFiles and moves on to
                        // the next one. 2000 is sent once the queue is empty.
                        pendingFiles.remove(file);
                        sendTask(1011);
                        break;
                    case FAILED:
                        // One failed file fails the whole run; notifyResult still passes any URLs
                        // gathered before it.
                        sendDefaultFailure();
                        break;
                }
            }
        });
        // A .log file is renamed in its own directory to kklog_ plus a generated key before
        // upload. pendingFiles still holds the original File object, so the remove on completion
        // matches it.
        if ((FileUtil.getExtension(file.getPath())).equals("log")) {
            String mPicName = "kklog_" + KeyFactoryHelper.generateKey() + ".log";
            String refileName = file.getParentFile().getPath() + "/";
            refileName = refileName + mPicName;
            File refile = new File(refileName);
            file.renameTo(refile);
            TXUploadManager.INSTANCE.upload(Global.getContext(), FileType.Log, refile);
        } else {
            TXUploadManager.INSTANCE.upload(Global.getContext(), FileType.Log, file);
        }
    }

    /**
     * 此方法为耗时操作，请勿在UI线程进行操作
     */
    private File[] listRecentCrashLogs() {
        File crashDir = new File(CrashHandleManager.crashDir);
        if (!FileUtil.isDirectory(crashDir)) {
            return null;
        }
        File[] fileList = crashDir.listFiles(createLogFileFilter());
        // Five or fewer files come back unsorted, in listFiles order.
        if (fileList.length <= 5) {
            return fileList;
        }
        Arrays.sort(fileList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByModifiedTime((File) o1, (File) o2);
            }

            // Sorts newest first: lhs modified at 2000 ms and rhs at 1000 ms gives a diff of 1000,
            // which returns -1 and puts lhs ahead.
            public int compareByModifiedTime(File lhs, File rhs) {
                long diff = lhs.lastModified() - rhs.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public boolean equals(Object object) {
                return this == object || object != null && getClass() == object.getClass();

            }
        });
        // After the descending sort, the first five are the most recently modified, e.g. 5 of 8
        // logs.
        File[] files = new File[5]; //最多上传最近的5个日志文件
        System.arraycopy(fileList, 0, files, 0, 5);
        return files;
    }

    private FilenameFilter createLogFileFilter() {
        return new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".log");
            }
        };
    }

    public enum LogType {CrashLog, NetworkTestLog}

    /**
     * errorCode is 0 on success; otherwise it is one of the failure codes that notifyError maps,
     * or 2005 when a run is already active.
     */
    public interface LogUploadListener {
        void onResult(int errorCode, List<String> urls, String errorMessage);
    }

    /**
     * Runs on the worker looper, so the steps of one run are handled in order on a single thread.
     */
    private class TaskHandler extends Handler {

        TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The network check comes before every message, including 2000 and 2001, so lost
            // connectivity turns even a finished upload into error 1002.
            if (!NetworkUtil.isNetworkConnectedRecorded()) {
                notifyError(1002);
                return;
            }
            switch (msg.what) {
                case 1001:
                    LogUtil.logTagged(TAG, "Read crash logs");
                    readCrashLogs();
                    break;
                case 1002:
                    LogUtil.logTagged(TAG, "Prepare network test log");
                    requestNetworkTestLog();
                    break;
                case 1010:
                    LogUtil.logTagged(TAG, "Prepare to request Qiniu token");
                    requestQiniuToken();
                    break;
                case 1011:
                    LogUtil.logTagged(TAG, "Prepare to upload logs");
                    uploadNext();
                    break;
                case 2001:
                    int code = msg.arg1;
                    LogUtil.logTagged(TAG, "Log upload failed, code = " + code);
                    // The timeout message carries arg1 0, so it reports the generic failure 400.
                    int finalCode = code != 0 ? code : 400;
                    notifyError(finalCode);
                    break;
                case 2000:
                    LogUtil.logTagged(TAG, "Log upload success");
                    notifyResult(0, UIUtil.getString(R.string.logs_upload_success));
                    break;
            }
        }
    }

}
