/*
 * Downloads a file described by a DownloadInfo on the IntentService worker thread while running as
 * a foreground service with a progress notification. startDownload registers the caller's callback
 * in CallbackRegistry under a key made from the URL and passes that key in the intent.
 * onHandleIntent then calls download, which reports start, progress, error or finish through the
 * registry by the same key. The file is written to a .tmp file and renamed when complete, and it
 * may then be opened by openFile. The registry entry is removed after each task and the whole
 * registry is reset when the service is destroyed.
 */
package smo.edian.libs.base.model.download;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.Base64Util;
import smo.edian.libs.base.utils.FileUtils;
import smo.edian.libs.base.util.StorageUtils;
import smo.edian.libs.base.utils.MimeUtils;

public class DownloadService extends IntentService {

    /**
     * Intent extra names shared by startDownload, which writes them, and onHandleIntent, which
     * reads them back.
     */
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_CACHE = "cache";
    private static final String CHANNEL_ID = "download_service";
    private static final String CHANNEL_NAME = "DownloadService";
    private static final int NOTIFICATION_ID = 9999;

    private NotificationManager notificationManager;

    public DownloadService() {
        super("DownloadService");
    }

    /**
     * On Android O and later a service started with startForegroundService must call
     * startForeground soon after starting. It does so here with a placeholder notification on a
     * low-importance channel created first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setOngoing(true)
                .setContentTitle("准备开始下载任务")
                .setContentText("下载服务准备中...")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build());
    }

    /**
     * Resetting the registry drops the callbacks of any tasks still queued, so they are not held
     * after the service stops.
     */
    @Override
    public void onDestroy() {
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        CallbackRegistry.reset();
        super.onDestroy();
    }

    /**
     * An explicit type is checked before the file name and content type: 1 or an .apk name
     * installs, 2 or an image content type opens a viewer, 5 or a video content type plays it.
     * Anything else does nothing. Exceptions from these calls are swallowed, and the method
     * returns true for every non-null file.
     */
    public boolean openFile(File file, int type, String contentType) {
        if (file == null) {
            return false;
        }
        String fileName = file.getName().toLowerCase();
        try {
            if (type == 1
                    || fileName.endsWith(".apk")
                    || (contentType != null && "application/vnd.android.package-archive".equals(contentType))) {
                //安装app
                ApkInstaller.install(this, file);
            } else if (type == 2
                    || (contentType != null && contentType.contains("image"))) {
                //查看图片
                FileUtils.openImage(this, file);
            } else if (type == 5
                    || (contentType != null && contentType.contains("video"))) {
                //播放视频
                FileUtils.openVideo(this, file);
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * IntentService runs these calls one at a time on its worker thread, so downloads queue and
     * never overlap. An intent missing its key, data or URL is dropped without any callback.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String key = intent.getStringExtra(EXTRA_KEY);
        DownloadInfo data = null;
        try {
            // A failed cast or read leaves data null, so the intent is ignored by the check below.
            data = (DownloadInfo) intent.getSerializableExtra(EXTRA_DATA);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(key) && data != null && !TextUtils.isEmpty(data.getUrl())) {
            boolean cache = intent.getBooleanExtra(EXTRA_CACHE, false);
            download(key, data, cache);
            // Removed after download returns, whether it ended in finish or error, so each
            // registered callback serves one task.
            CallbackRegistry.getInstance().remove(key);
        }
    }

    /**
     * Every path ends in exactly one onError or onFinish dispatch after onStart. A null file at
     * the end means failure, and error then holds the message sent.
     */
    private void download(String key, DownloadInfo data, boolean cache) {
        CallbackRegistry.getInstance().dispatch(key, DownloadCallback::onStart);
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            // Falls back to a "Download" subdirectory when DownloadInfo gives none; a null result
            // means the directory could not be made.
            File dir = StorageUtils.getDir(this,
                    TextUtils.isEmpty(data.getDir()) ? "Download" : data.getDir());
            if (dir == null) {
                CallbackRegistry.getInstance().dispatch(key, c -> c
                        .onError("下载目录创建失败, 请检查应用是否有存储权限!"));
                return;
            }
            Request request = new Request
                    .Builder()
                    .url(data.getUrl())
                    .build();
            long downloaded = 0L;
            long last = 0L;
            long progressStep = 10240L;
            String type = "";
            InputStream is = null;
            FileOutputStream fos = null;
            File file = null;
            String error = "";
            try {
                // Replaces the placeholder notification with the task title and an indeterminate
                // progress bar for the length of this download.
                startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setOngoing(true)
                        .setContentTitle(TextUtils.isEmpty(data.getTitle()) ? "任务下载中..." : data.getTitle())
                        .setSmallIcon(android.R.drawable.stat_sys_download)
                        .setProgress(0, 0, true).build());
                // The blocking execute is acceptable here because onHandleIntent already runs off
                // the main thread.
                Response response = RetrofitManager.getItemClient().newCall(request).execute();

                String name = parseFileName(response);
                // -1: the length is not known (a chunked answer), which is no failure.
                long length = response.body().contentLength();
                MediaType mediaType = response.body().contentType();
                // A length of exactly 0 or a non-2xx status is treated as failure. An unknown
                // length (-1) still downloads, but then no progress is reported.
                if (length == 0 || !response.isSuccessful()) {
                    response.close();
                    type = "";
                    file = null;
                    fos = null;
                    error = "文件获取失败!";
                } else {
                    // With no usable Content-Disposition name, the name is derived from the URL,
                    // the DownloadInfo type and the media type.
                    if (TextUtils.isEmpty(name)) {
                        name = generateFileName(data.getUrl(), data.getType(), mediaType);
                    }
                    byte[] buf = new byte[100 * 1024];
                    file = new File(dir, name);
                    // Data goes into name.tmp and is renamed only after the whole body is read, so
                    // an interrupted transfer never leaves a partial file under the final name.
                    if (file.exists()) {
                        file.delete();
                    }
                    File temFile = new File(dir, name + ".tmp");
                    if (temFile.exists()) {
                        temFile.delete();
                    }
                    temFile.createNewFile();
                    type = mediaType != null ? mediaType.toString() : "";
                    is = response.body().byteStream();
                    fos = new FileOutputStream(temFile);
                    int ch = 0;
                    while ((ch = is.read(buf)) != -1) {
                        fos.write(buf, 0, ch);
                        if (ch < 1) {
                            continue;
                        }
                        downloaded += ch;
                        // Progress is sent once more than 10240 bytes have arrived since the last
                        // report. For example, with length 1,000,000 and downloaded 20,480 after a
                        // report at 10,240, the callback receives 2.048 and the total length.
                        if (downloaded - last > progressStep && length > 0) {
                            float progress = downloaded * 100.0F / length;
                            CallbackRegistry.getInstance().dispatch(key, c -> c
                                    .onProgress(progress, length));
                            last = downloaded;
                        }
                    }
                    fos.flush();
                    boolean result = temFile.renameTo(file);
                    if (!result) {
                        temFile.delete();
                        file = null;
                        error = "文件重命名失败!";
                    }
                }
            } catch (IOException e) {
                // When failure comes after the target name is set, the matching temp file is
                // deleted; failures before that point leave file null and skip this step.
                if (file != null) {
                    new File(file.getPath() + ".tmp").delete();
                }
                e.printStackTrace();
                error = e.getLocalizedMessage();
                file = null;
            } finally {
                // Streams are closed here on success and on IOException alike; they stay null when
                // the response failed early.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (file == null) {
                String e = error;
                CallbackRegistry.getInstance().dispatch(key, c -> c.onError(e));
                return;
            }
            // In cache mode the file is only stored; otherwise it is handed to openFile using the
            // DownloadInfo type and the response content type.
            if (!cache) {
                openFile(file, data.getType(), type);
            }
            // Copied into an effectively final local because the lambda cannot capture file, which
            // is reassigned above.
            File finalFile = file;
            CallbackRegistry.getInstance().dispatch(key, c -> c.onFinish(finalFile));
        } else {
            CallbackRegistry.getInstance().dispatch(key, c -> c.onError("Url不能为空!"));
        }
    }

    /**
     * @param response
     * @Description 解析文件名
     */
    private String parseFileName(Response response) {
        // Only a name after "; " is used. For example, attachment; filename="a.apk" splits into
        // "attachment" and filename="a.apk", giving a.apk. attachment;filename=a.apk has its
        // prefix removed, leaves a single part and returns an empty string.
        String dispositionString = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(dispositionString)) {
            dispositionString = dispositionString.replace("attachment;filename=", "");
            dispositionString = dispositionString.replace("filename*=utf-8", "");
            String[] split = dispositionString.split("; ");
            if (split.length > 1) {
                return baseName(split[1].replace("filename=", "").replace("\"", ""));
            }
        }
        return "";
    }

    /**
     * Keeps only the text after the last slash or backslash, so "../x/y.apk" becomes "y.apk". A
     * result of "." or ".." is returned as an empty string.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * The URL's last path segment is kept when its first dot is not at position 0 and at most 6
     * characters from the end. For example, "app.apk" has its dot at 3 in 7 characters, giving 4,
     * so it is kept; "v1.2.3-release" gives 12 and falls through. Next an extension from the media
     * type is tried, then the type: 1 forces .apk and 2 keeps a known image extension or uses
     * .jpg. Other types return the segment unchanged.
     */
    private String generateFileName(String url, int type, MediaType mediaType) {
        String fileName = null;
        try {
            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.indexOf(".");
            if (index > 0 && fileName.length() - index <= 6) {
                return fileName;
            }
        }
        if (mediaType != null) {
            String extension = MimeUtils.getExtension(mediaType.toString());
            if (!TextUtils.isEmpty(extension)) {
                return Base64Util.encode(url) + extension;
            }
        }
        if (type == 1) {
            fileName = Base64Util.encode(url) + ".apk";
        } else if (type == 2) {
            if (TextUtils.isEmpty(fileName)) {
                fileName = Base64Util.encode(url) + ".jpg";
            } else {
                if (!fileName.toLowerCase().endsWith(".jpeg") &&
                        !fileName.toLowerCase().endsWith(".jpg") &&
                        !fileName.toLowerCase().endsWith(".png") &&
                        !fileName.toLowerCase().endsWith(".gif") &&
                        !fileName.toLowerCase().endsWith(".bmp")) {
                    fileName = Base64Util.encode(url) + ".jpg";
                }
            }
        }
        return fileName;
    }

    /**
     * Same as the full overload with cache false, so a finished file is opened.
     */
    public static boolean startDownload(Context context, DownloadInfo data,
                                        DownloadCallback callback) {
        return startDownload(context, data, false, callback);
    }

    /**
     * 开启下载
     *
     * @param context
     * @param data      下载数据
     * @param cache     是否只下载缓存 不打开文件
     * @param callback  下载进度回调
     */
    public static boolean startDownload(Context context, DownloadInfo data, boolean cache,
                                        DownloadCallback callback) {
        // Only URLs starting with "http" are accepted, which covers https; otherwise nothing
        // starts and false is returned.
        if (context != null && data != null && data.getUrl() != null
                && data.getUrl().startsWith("http")) {
            String key = Base64Util.encode(data.getUrl());
            // The callback is registered before the service starts, so the onStart dispatch in
            // download finds it under the same key.
            if (callback != null) {
                CallbackRegistry.getInstance().register(key, callback);
            }
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(EXTRA_KEY, key);
            intent.putExtra(EXTRA_DATA, data);
            intent.putExtra(EXTRA_CACHE, cache);
            // O and later require startForegroundService for a background start; onCreate then
            // meets its startForeground requirement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
            return true;
        } else {
            return false;
        }
    }
}
