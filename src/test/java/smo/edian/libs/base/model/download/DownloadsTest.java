/*
 * Runs the library's download services against the test server and against a one-off local HTTP
 * server. Downloads are started through the services' static helpers, the started service is run
 * by hand, and a Recorder collects the callbacks so the tests can check their order, their thread
 * and the resulting file. Success cases check the final file's name and the intent started to open
 * or install it. Failure cases check that the target folder holds no leftover file.
 */
package smo.edian.libs.base.model.download;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.mh.shortx.AppTest;
import com.mh.shortx.ui.common.CommonSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class DownloadsTest extends AppTest {

    /**
     * What a download reports, in order, each on the thread it arrives on.
     */
    static class Recorder implements DownloadCallback {
        /**
         * Events are appended in arrival order, so the first must be start, and a stream of
         * unknown length must give exactly start then finish.
         */
        final List<String> events = new ArrayList<>();
        File file;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onProgress(float progress, long total) {
            events.add("progress");
            // Progress must arrive on the main looper; a report from any other thread fails this
            // assertion on that thread.
            assertEquals(android.os.Looper.getMainLooper(), android.os.Looper.myLooper());
        }

        @Override
        public boolean onFinish(File file) {
            this.file = file;
            events.add("finish");
            // The tests still expect the open or install intent after this false answer.
            return false;
        }

        @Override
        public void onError(String e) {
            events.add("error");
        }
    }

    private static String files() {
        // Files share the API root, with api/rest/ swapped for files/.
        return server.getApiRoot().replace("api/rest/", "files/");
    }

    private static File downloads() {
        return StorageUtils.getDir(RuntimeEnvironment.getApplication(), "Download");
    }

    @Test
    public void theUpdateDialogsApkIsDownloadedUnderItsNameAndInstalled() throws Exception {
        CommonSettingActivity screen = open(CommonSettingActivity.class, new Intent().putExtra("ac", "setting"));
        UpdateChecker.check(screen);
        // Waits for a support-library AlertDialog; while the latest dialog is of any other type,
        // the wait goes on.
        android.support.v7.app.AlertDialog offer = waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                ? (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        // Accepting the offer starts the download service, which runNextService then runs.
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(AppTest::runNextService);
        // Other intents may be started first, so the wait skips them until a VIEW intent appears.
        Intent install = waitFor(() -> {
            Intent next = nextStarted();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
        });
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());
        // The file keeps the name shortx-1.1.apk in the Download folder, and no .tmp partial is
        // left beside it.
        assertTrue(new File(downloads(), "shortx-1.1.apk").exists());
        assertFalse(new File(downloads(), "shortx-1.1.apk.tmp").exists());
    }

    @Test
    public void aVideoReportsItsProgressOnTheMainThreadAndOpens() throws Exception {
        Recorder recorder = new Recorder();
        // The file takes its name from the URL's last segment, as the clip.mp4 check shows, and
        // the folder name is the last argument.
        DownloadService.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(5, files() + "clip.mp4", "视频", "Movies"), false, recorder);
        waitFor(AppTest::runNextService);
        waitFor(() -> recorder.events.contains("finish"));
        assertEquals("start", recorder.events.get(0));
        assertTrue(recorder.events.contains("progress"));
        assertEquals("clip.mp4", recorder.file.getName());
        Intent open = waitFor(AppTest::nextStarted);
        assertTrue(open.getType().startsWith("video/"));
    }

    @Test
    public void aFailedDownloadReportsItsErrorAndLeavesNoTmp() throws Exception {
        // With the server stopped, the connection fails, so error is the expected end.
        server.stop();
        try {
            Recorder recorder = new Recorder();
            DownloadService.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(2, files() + "img/gone.png", "", "Failed"), true, recorder);
            waitFor(AppTest::runNextService);
            waitFor(() -> recorder.events.contains("error"));
            // listFiles gives null when the folder does not exist; either way nothing may be left
            // in it.
            File[] left = StorageUtils.getDir(RuntimeEnvironment.getApplication(), "Failed").listFiles();
            assertEquals(0, left == null ? 0 : left.length);
        } finally {
            // server is shared by all tests, so it is cleared and started again in finally, even
            // when the test fails.
            server = null;
            startServer();
        }
    }

    @Test
    public void theBoundServiceDownloadsTheSameWay() throws Exception {
        // create runs only onCreate. The binder from onBind is registered with the shadow
        // application so the helper's bindService reaches this service instance.
        ServiceController<DownloadServiceBak> service = Robolectric.buildService(DownloadServiceBak.class).create();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), DownloadServiceBak.class);
        IBinder binder = service.get().onBind(bind);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadServiceBak.class), binder);
        // Creating the service must have made the download_service channel with an importance
        // other than none.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class).getNotificationChannel("download_service").getImportance());
        Recorder recorder = new Recorder();
        DownloadServiceBak.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(3, files() + "clip2.mp4", "视频", "Bound"), recorder);
        // The helper also starts the service. That start is only observed here, and its command is
        // delivered by startCommand below.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The task was taken, so its client stays bound until it ends.
        assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        // The first download is delivered as start id 1; the second uses 2, so the ids differ.
        service.startCommand(0, 1);
        waitFor(() -> recorder.events.contains("finish"));
        assertTrue(recorder.events.contains("progress"));
        assertEquals("clip2.mp4", recorder.file.getName());
        assertFalse(new File(recorder.file.getPath() + ".tmp").exists());
        // When the download ends its client unbinds, and the service then stops itself.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        // The next download comes once the service has ended its run, and with it its clean-up.
        waitFor(() -> Shadows.shadowOf(service.get()).isStoppedBySelf());

        Recorder missing = new Recorder();
        DownloadServiceBak.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(3, files() + "gone.zip", "", "Bound"), missing);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        service.startCommand(0, 2);
        waitFor(() -> missing.events.contains("error"));
        // A failed bound download leaves no gone.zip in the Bound folder the first file went to.
        assertFalse(new File(recorder.file.getParentFile(), "gone.zip").exists());
    }

    @Test
    public void anErrorPageIsNoDownloadAndAnAnswerOfUnknownLengthIsOne() throws Exception {
        Recorder missing = new Recorder();
        // The server answers gone.zip with an error page, which must end in error rather than be
        // saved as a file.
        DownloadService.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(3, files() + "gone.zip", "", "Missing"), true, missing);
        waitFor(AppTest::runNextService);
        waitFor(() -> missing.events.contains("error"));
        File[] left = StorageUtils.getDir(RuntimeEnvironment.getApplication(), "Missing").listFiles();
        assertEquals(0, left == null ? 0 : left.length);

        // Port 0 lets the system pick a free port, which is read back below.
        com.sun.net.httpserver.HttpServer chunked = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // A response length of 0 makes the JDK server send the body chunked, so no
            // Content-Length reaches the client.
            exchange.sendResponseHeaders(200, 0);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[40000]);
            }
        });
        chunked.start();
        try {
            Recorder streamed = new Recorder();
            DownloadService.startDownload(RuntimeEnvironment.getApplication(), new DownloadInfo(3,
                    "http://127.0.0.1:" + chunked.getAddress().getPort() + "/stream.bin", "", "Streamed"), true, streamed);
            waitFor(AppTest::runNextService);
            waitFor(() -> streamed.events.contains("finish") || streamed.events.contains("error"));
            // With no known length no progress is reported: the events must be exactly start and
            // finish, and all 40000 bytes must be written.
            assertEquals(java.util.Arrays.asList("start", "finish"), streamed.events);
            assertEquals(40000, streamed.file.length());
        } finally {
            // Stops the server at once, with no delay for open exchanges.
            chunked.stop(0);
        }
    }
}
