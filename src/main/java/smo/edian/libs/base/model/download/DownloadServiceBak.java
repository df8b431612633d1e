/*
 * Downloads queued tasks in an IntentService, one task per onHandleIntent call on its worker
 * thread. startDownload binds with a DownloadConnection, and the binder puts each task into the
 * shared tasks map and starts the service. Each start then leads to one onHandleIntent call that
 * takes one entry, fetches it with OkHttp into a temporary file, renames the file and opens or
 * installs it. Start, progress, finish and error are posted through CallbackHandler to the
 * callbacks the binder holds for that key. tasks is written by the binder and drained by the
 * worker, hence the ConcurrentHashMap.
 */
package smo.edian.libs.base.model.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.Base64Util;
import smo.edian.libs.base.utils.FileUtils;
import smo.edian.libs.base.util.StorageUtils;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.binder.DownloadListener;
import smo.edian.libs.base.model.download.callback.DownloadCallback;

/**
 * 下载服务
 * 单服务,多任务
 */
public class DownloadServiceBak extends IntentService {

    /**
     * Also names the worker thread and the notification channel.
     */
    private static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "download_service";
    /**
     * One id for all tasks, so each notify replaces the single ongoing notification instead of
     * adding one.
     */
    private static final int NOTIFICATION_ID = 9999;

    /**
     * Built at field initialisation with this service, before CallbackHandler, which needs it.
     */
    private DownloadListener binder = new TaskBinder(this);
    //任务列表
    ConcurrentHashMap<String, DownloadInfo> tasks = new ConcurrentHashMap<>();
    private NotificationManager notificationManager;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the service, the main
     * thread for an Android service, so callbacks run there and not on the worker.
     */
    private CallbackHandler handler = new CallbackHandler(binder);
    String logTag = "DEV_TAG";

    public DownloadServiceBak() {
        super(TAG);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //实例化Notification Channel--适配android8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, TAG, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Placeholder notification shown as soon as the service is created, before any task runs.
        notificationManager.notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setContentTitle("下载任务准备中...")
                        .setContentText("正在连接服务器")
                        .setSmallIcon(android.R.drawable.stat_sys_download).build());
    }

    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (handler != null) {
            // The release block is posted, so it runs on the handler's thread after onDestroy
            // returns.
            handler.release(getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Logger2.log(TAG, "onHandleIntent:start");
        //取出一个下载任务执行
        Iterator<Map.Entry<String, DownloadInfo>> it = tasks.entrySet().iterator();
        // Only one task is taken per call; each addTask also starts the service once, so N queued
        // tasks give N calls. ConcurrentHashMap iteration order follows hashing, not insertion, so
        // tasks need not run in the order added.
        if (it.hasNext()) {
            Map.Entry<String, DownloadInfo> entry = it.next();
            DownloadInfo task = entry.getValue();
            String key = entry.getKey();
            runDownloadTask(key, task);
            // Posted to the same handler after notifyFinish or notifyError, so callbacks receive
            // the result before they are removed.
            handler.removeTask(getApplicationContext(), key);
            // Removes the entry through the iterator that produced it, leaving tasks added
            // meanwhile in place.
            it.remove();
        }
        //如果任务列表为空,则结束服务
        if (tasks.size() <= 0) {
            // Runs whenever the map is empty after this call, cancelling the notification and
            // unbinding all connections through release.
            notificationManager.cancel(NOTIFICATION_ID);
            handler.release(getApplicationContext());
            stopSelf();
        }
        //减缓频率
        try {
            // Sleeping here delays the next queued call by half a second.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger2.log(TAG, "onHandleIntent:end");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Logs each start id; one start arrives per task added through the binder.
        Logger2.log(TAG, "onStart:" + startId);
        super.onStart(intent, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    //执行下载任务
    private void runDownloadTask(String key, DownloadInfo task) {

        //通知下载开始
        handler.notifyStart(key);

        // notifyStart has already been posted, so for a missing URL callbacks get onStart followed
        // by onError.
        if (task == null || TextUtils.isEmpty(task.getUrl())) {
            handler.notifyError(key, "Url不能为空!");
            return;
        }

        // With no directory set on the task, files go to a folder named Download.
        File baseFolder = StorageUtils.getDir(this,
                TextUtils.isEmpty(task.getDir()) ? "Download" : task.getDir());

        if (baseFolder == null) {
            handler.notifyError(key, "下载目录创建失败!");
            return;
        }

        Request request = new Request.Builder().url(task.getUrl()).build();

        Response response = null;
        InputStream is = null;
        // One buffer reused for every read of this task.
        byte[] buffer = new byte[102400];//100K
        FileOutputStream output = null;
        File outputFile = null;
        File tempFile = null;
        long downloadSize = 0;
        File result = null;
        // Stays empty on success and is what notifyError receives otherwise.
        String errMsg = "";

        try {

            //显示等待
            notificationManager.notify(NOTIFICATION_ID,
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setOngoing(true)
                            .setContentTitle(TextUtils.isEmpty(task.getTitle()) ?
                                    "任务下载中..." : task.getTitle())
                            .setSmallIcon(android.R.drawable.stat_sys_download)
                            .setProgress(0, 0, true)
                            .build());

            //执行下载任务----------
            response = RetrofitManager.getItemClient().newCall(request).execute();
            // An error page is no download.
            if (!response.isSuccessful()) {
                // Thrown into the IOException handler below, so a 404 reaches onError as "HTTP
                // 404".
                throw new IOException("HTTP " + response.code());
            }

            // The Content-Disposition name wins; the URL-based name is only a fallback when it
            // yields nothing.
            String fileName = parseFileName(response);
            if (TextUtils.isEmpty(fileName)) {
                fileName = buildFileName(task.getUrl(), task.getType());
            }

            outputFile = new File(baseFolder, fileName);
            // Any earlier file of the same name is replaced, never renamed aside.
            if (outputFile.exists()) {
                //如果文件存在,则删除文件
                outputFile.delete();
            }
            //临时文件,下载完成后会重命名
            tempFile = new File(baseFolder, fileName + ".tmp");
            if (tempFile.exists()) {
                //如果文件存在,则删除文件
                tempFile.delete();
            }
            // Bytes go to name.tmp first, so outputFile only appears once the whole body is
            // written.
            tempFile.createNewFile();

            // OkHttp reports -1 when the length is unknown.
            long fileSize = response.body().contentLength();
            is = response.body().byteStream();

            output = new FileOutputStream(tempFile);
            int len_read = 0;
            while ((len_read = is.read(buffer)) != -1) {
                output.write(buffer, 0, len_read);
                // A zero-length read adds nothing, so it is skipped before the count and progress
                // post.
                if (len_read < 1) {
                    continue;
                }
                downloadSize += len_read;
                // -1: the length is not known, so there is no share to report.
                if (fileSize > 0) {
                    // Posted once per buffer read, so a 1 MB body in 100K chunks gives about ten
                    // progress posts.
                    handler.notifyProgress(key, downloadSize, fileSize);
                }
            }
            //刷新输出流
            output.flush();

            //重命名
            boolean flag = tempFile.renameTo(outputFile);
            // On a failed rename the temp file is deleted and result stays null, so callbacks get
            // onError with this message.
            if (!flag) {
                errMsg = "文件重命名失败!";
                tempFile.delete();
                result = null;
            } else {
                result = outputFile;
                errMsg = "";
            }

        } catch (IOException e) {
            // Only IOException lands here; the partial temp file is removed so no .tmp file is
            // left behind.
            if (tempFile != null) {
                //如果临时文件存在,则删除临时文件
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
            result = null;
            e.printStackTrace();
            errMsg = e.getLocalizedMessage();
            Logger2.log(this, e.getLocalizedMessage());
        } finally {
            //关闭IO
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null) {
                response.close();
            }
        }

        Logger2.log(TAG, "runDownloadTask:" + result);
        // result is null on any failure path, so exactly one of error or finish is posted per
        // task.
        if (result == null) {
            handler.notifyError(key, errMsg);
        } else {
            // openFile runs on the worker thread before notifyFinish is posted.
            openFile(result, task.getType());
            handler.notifyFinish(key, result);
        }

    }

    /**
     * The name check is case-insensitive, so "a.APK" is installed even when type is 3; type 2
     * opens the file; other types open nothing but still return true.
     */
    public boolean openFile(File file, int type) {
        if (file == null) {
            return false;
        }
        String name = file.getName().toLowerCase();
        if (type == 1 || name.endsWith(".apk")) {
            ApkInstaller.install(this, file);
        } else if (type == 2) {
            FileUtils.openFile(this, file);
        }
        return true;
    }

    private static String buildFileName(String url, int type) {
        String result = null;
        try {
            int i = url.lastIndexOf("/");
            result = url.substring(i + 1, url.length());
        } catch (Exception e) {
            //url无效时按无文件名处理
        }
        if (TextUtils.isEmpty(result)) {
            result = null;
        }
        switch (type) {
            case 1:
                if (result == null) {
                    // Name built from the current time, so two apk tasks falling back in the same
                    // millisecond get the same name.
                    result = Base64Util.encode("" + System.currentTimeMillis())
                            + ".apk";
                } else if (!result.toLowerCase().endsWith(".apk")) {
                    result = result + ".apk";
                }
                break;
            case 2:
            // Types 2 and 4 keep jpeg, jpg, png, gif or bmp names and get .jpeg added otherwise.
            case 4:
                if (result == null) {
                    result = Base64Util.encode("" + System.currentTimeMillis())
                            + ".jpeg";
                } else if (!result.toLowerCase().endsWith(".jpeg")
                        && !result.toLowerCase().endsWith(".jpg")
                        && !result.toLowerCase().endsWith(".png")
                        && !result.toLowerCase().endsWith(".gif")
                        && !result.toLowerCase().endsWith(".bmp")) {
                    result = result + ".jpeg";
                }
                break;
            // Type 3 adds no extension and only falls back to the time-based name.
            case 3:
                if (result == null) {
                    result = Base64Util.encode("" + System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * For "attachment; filename=\"a.pdf\"" the first replacements miss because of the space, the
     * split on "; " gives "filename=\"a.pdf\"" as the second part, and stripping the prefix and
     * quotes leaves a.pdf. For "attachment;filename=a.pdf" the split yields one part, so "" is
     * returned and the URL name is used.
     */
    private String parseFileName(Response response) {
        String fileName = "";
        String ex = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(ex)) {
            ex = ex.replace("attachment;filename=", "");
            ex = ex.replace("filename*=utf-8", "");
            String[] strings = ex.split("; ");
            if (strings.length > 1) {
                ex = strings[1];
                ex = ex.replace("filename=", "");
                ex = ex.replace("\"", "");
                //只保留文件名,去掉路径部分
                fileName = new File(ex).getName();
            }
        }
        return fileName;
    }

    public static void bindService(Context context, ServiceConnection conn) {
        Intent intent = new Intent(context, DownloadServiceBak.class);
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(intent, conn, BIND_AUTO_CREATE);
    }

    public static void startDownload(Context context, DownloadInfo task, DownloadCallback cb) {
        // Every call binds a new DownloadConnection, one per task.
        bindService(context, new DownloadConnection(task, cb, context));
    }

    /**
     * Posts every notification to its looper; the binder is held weakly and each block does
     * nothing once it has been collected.
     */
    static class CallbackHandler extends Handler {

        private WeakReference<DownloadListener> listenerRef;

        public CallbackHandler(DownloadListener listener) {
            this.listenerRef = new WeakReference<DownloadListener>(listener);
        }

        /**
         * Returns null when the binder is gone, and each notify block then returns without calling
         * anything.
         */
        private ArrayList<DownloadCallback> getCallbacks(String key) {
            if (listenerRef == null) {
                return null;
            }
            DownloadListener listener = listenerRef.get();
            return listener != null ? listener.getCallbacks(key) : null;
        }

        public void notifyStart(final String key) {
            post(() -> {
                ArrayList<DownloadCallback> callbacks = getCallbacks(key);
                if (callbacks == null) {
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    if (cb != null) {
                        cb.onStart();
                    }
                }
            });
        }

        public void notifyProgress(final String key, final long downloadSize, final long fileTotalSize) {
            post(() -> {
                ArrayList<DownloadCallback> callbacks = getCallbacks(key);
                if (callbacks == null) {
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    if (cb != null) {
                        // Percentage of bytes read, capped at 100: 51200 of 204800 gives 25.0.
                        // Only called with fileTotalSize above zero.
                        cb.onProgress(Math.min(100, 100f * downloadSize / fileTotalSize), fileTotalSize);
                    }
                }
            });
        }

        public void notifyFinish(final String key, final File file) {
            post(() -> {
                ArrayList<DownloadCallback> callbacks = getCallbacks(key);
                if (callbacks == null) {
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    if (cb != null) {
                        cb.onFinish(file);
                    }
                }
            });
        }

        public void notifyError(final String key, final String msg) {
            post(() -> {
                ArrayList<DownloadCallback> callbacks = getCallbacks(key);
                if (callbacks == null) {
                    return;
                }
                for (DownloadCallback cb : callbacks) {
                    if (cb != null) {
                        cb.onError(msg);
                    }
                }
            });
        }

        /**
         * Asks the binder to drop the key's callbacks and unbind its task connection, on the
         * handler's thread.
         */
        public void removeTask(Context context, final String key) {
            post(() -> {
                if (listenerRef == null) {
                    return;
                }
                DownloadListener listener = listenerRef.get();
                if (listener != null) {
                    listener.removeCallbacks(key);
                    listener.unbindTask(context, key);
                }
            });
        }

        /**
         * Asks the binder to clear every callback and unbind all connections.
         */
        public void release(Context context) {
            post(() -> {
                if (listenerRef == null) {
                    return;
                }
                DownloadListener listener = listenerRef.get();
                if (listener != null) {
                    listener.clearCallbacks();
                    listener.unbindAll(context);
                }
            });
        }
    }

}
