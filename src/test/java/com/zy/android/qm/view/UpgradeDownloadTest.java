/*
 * Robolectric tests for the update prompt NotificationPendingIntent. It shows the hint in an
 * AlertDialog and, on OK, fetches downUrl in the background. Progress and the final status go to
 * notification 10001; on success the file is written under external storage and an installer
 * Intent is started. A JDK HttpServer on a free local port serves a real body, an empty body or
 * nothing, so both the success and the failure endings are reached. startServer must run before
 * each test and stopServer after it.
 */
package com.zy.android.qm.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.zy.android.qm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDownloadTest {
    /**
     * Filled with i cast to byte, so the values run 0..255 and wrap; a byte-for-byte comparison
     * then catches truncated or shifted data.
     */
    private static final byte[] APK = new byte[10000];
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Marks external storage as mounted for the code under test; the download writes to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int i = 0; i < APK.length; i++) APK[i] = (byte) i;
        // Port 0 lets the system choose a free port; the backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qm.apk", exchange -> {
            // The declared length matches the body written next, so the client sees a complete
            // 10000-byte response.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(APK); }
        });
        // A length of -1 sends headers with no body, so this download receives zero bytes. Any
        // path without a context, such as /none.apk, gets a 404 from the server.
        server.createContext("/empty.apk", exchange -> exchange.sendResponseHeaders(200, -1));
        server.start();
        // Built from the port actually bound, since it is only known after create.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) returns without waiting for exchanges in progress.
        server.stop(0);
    }

    private NotificationPendingIntent prompt(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationPendingIntent.class)
                .putExtra("hint", "发现新版本").putExtra("downUrl", url);
        return Robolectric.buildActivity(NotificationPendingIntent.class, intent).setup().get();
    }

    /** Clicks OK, then waits for the worker thread and the handler; returns the final status text. */
    private String download(String url) throws Exception {
        NotificationPendingIntent activity = prompt(url);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling run; the activity is expected to finish right away,
        // while the download continues elsewhere.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times with 50 ms sleeps, about five seconds. Each pass idles the main
        // looper so messages from the worker thread can update the notification.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification n = shadowOf(nm).getNotification(10001);
            // The notification's RemoteViews are inflated here only to read the status text and
            // the visibility of the progress block.
            View view = n.contentView.apply(activity, null);
            String status = ((TextView) view.findViewById(R.id.download_notification_down_progress)).getText().toString();
            // A status beginning with 下载 is taken as the end, either success or failure, and by
            // then the progress block must be hidden.
            if (status.startsWith("下载")) {
                assertEquals(View.GONE, view.findViewById(R.id.download_notification_progressblock).getVisibility());
                return status;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("download did not end");
    }

    @Test
    public void cancelClosesThePromptWithoutDownloading() {
        NotificationPendingIntent activity = prompt(base + "/qm.apk");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel must leave no notification at all, so no download was started.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void okDownloadsTheFileAndHandsItToTheInstaller() throws Exception {
        assertEquals("下载完成，点击安装。", download(base + "/qm.apk"));
        File apk = new File(Environment.getExternalStorageDirectory(), "ZYqimen/奇门排盘.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        Application app = RuntimeEnvironment.getApplication();
        // The installer is started from the application context, so its shadow rather than the
        // activity's holds the Intent.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void missingFileOrRefusedConnectionEndsInFailure() throws Exception {
        // Three failure paths in turn: a 404 for an unmapped path, a 200 with an empty body, and a
        // refused connection once the server is stopped.
        assertEquals("下载失败，请重新下载。", download(base + "/none.apk"));
        assertEquals("下载失败，请重新下载。", download(base + "/empty.apk"));
        server.stop(0);
        assertEquals("下载失败，请重新下载。", download(base + "/qm.apk"));
        // None of the three failures may queue an installer start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
