/*
 * Tests self-update under Robolectric against a local server. MainActivity asks the update
 * endpoint for a version. A newer offer starts ApkInstallerActivity with the APK URL, and the
 * installer downloads through DownloadManager, shows progress and hands the file to the package
 * installer. The tests also cover an offer at the current version, an unreachable server, missing
 * install permission, failed or removed downloads, and the pause timeout of DownloadStatusTask.
 * Each test starts with a 300,000-byte APK served and install permission granted.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.Settings;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.update.DownloadClient;
import app.update.DownloadState;
import app.update.DownloadStatusTask;
import kotlin.jvm.internal.Ref;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static final byte[] APK = new byte[300_000];

    @Before
    public void serve() throws Exception {
        // Every byte is 7, so the install test can compare the downloaded content byte for byte.
        Arrays.fill(APK, (byte) 7);
        Host.server().answer("/app.apk", "application/vnd.android.package-archive", APK);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void withdraw() throws Exception {
        // An empty text answer leaves no offer behind for anything run later against the same
        // server.
        Host.server().answer("/api/v1/update", "text/plain", new byte[0]);
    }

    static void offer(int versionCode) throws Exception {
        // In these tests, versionCode 41 starts the installer and 40 starts nothing.
        Host.server().answer("/api/v1/update", "application/json",
                ("{\"versionCode\":" + versionCode + ",\"url\":\"http://update.tvservice.example/app.apk\"}").getBytes());
    }

    static Intent started(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Waits up to five seconds for a start, then takes it, so the result is null if nothing
        // started in time.
        Host.until(() -> shadow.peekNextStartedActivity() != null, 5000);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        offer(41);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent install = started(main);
        assertEquals(ApkInstallerActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("http://update.tvservice.example/app.apk", install.getStringExtra("APK_URL"));
        // The update request carries the SDK level and the Robolectric device's manufacturer and
        // model as query parameters.
        assertTrue(Host.server().requestsTo("/api/v1/update?sdk=35&manufacturer=robolectric&model=robolectric").size() > 0);

        shadowOf(main).clearNextStartedActivities();
        ApkInstallerActivity installer = Robolectric.buildActivity(ApkInstallerActivity.class, install).setup().get();
        Host.until(() -> shadowOf(installer).peekNextStartedActivityForResult() != null, 10000);
        ShadowActivity.IntentForResult installerIntent = shadowOf(installer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, installerIntent.intent.getAction());
        assertEquals("application/vnd.android.package-archive", installerIntent.intent.getType());
        assertEquals(ApkInstallerActivity.INSTALL_CODE, installerIntent.requestCode);
        // The content URI handed to the installer must give back exactly the served bytes.
        try (InputStream apk = installer.getContentResolver().openInputStream(installerIntent.intent.getData())) {
            assertArrayEquals(APK, apk.readAllBytes());
        }
        Host.idle(600);
        // After idling, the progress bar and its text must both show the finished download.
        assertEquals(100, ((android.widget.ProgressBar) installer.findViewById(R.id.progress)).getProgress());
        assertTrue(((TextView) installer.findViewById(R.id.progress_text)).getText().toString().contains("100"));
    }

    @Test
    public void theCurrentVersionOpensNothing() throws Exception {
        // 40 is taken as the installed version, so after the update request arrives, plus 500 ms,
        // no activity may have been started.
        offer(40);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        standin.LocalServer server = Host.server();
        Host.until(() -> !server.requestsTo("/api/v1/update").isEmpty(), 5000);
        Host.idle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheConnectionErrorDialogOffersExit() throws Exception {
        // With the server unreachable, launching shows an error dialog whose positive button must
        // finish MainActivity.
        Host.serverDown();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.until(() -> ShadowDialog.getLatestDialog() != null, 10000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutInstallPermissionItIsAskedForFirstAndTheCheckFollows() throws Exception {
        offer(41);
        // With permission withdrawn, MainActivity first starts the installer for result with
        // REQUIRE_PERMISSIONS, and the installer in turn opens the unknown-sources settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(ask.intent.getBooleanExtra("REQUIRE_PERMISSIONS", false));

        ApkInstallerActivity installer = Robolectric.buildActivity(ApkInstallerActivity.class, ask.intent).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(installer).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Permission is granted before RESULT_OK is delivered, so the installer finishes with
        // result code 1. Feeding that code back to MainActivity must lead to the installer being
        // started with the APK URL.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(installer).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(installer.isFinishing());
        assertEquals(1, shadowOf(installer).getResultCode());

        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(ask.intent, 1, null);
        assertEquals("http://update.tvservice.example/app.apk", started(main).getStringExtra("APK_URL"));
    }

    static ApkInstallerActivity installing(String apkUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApkInstallerActivity.class).putExtra("APK_URL", apkUrl);
        return Robolectric.buildActivity(ApkInstallerActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedOrRemovedDownloadClosesTheInstaller() throws Exception {
        ApkInstallerActivity failed = installing("http://update.tvservice.example/missing.apk");
        assertTrue(Host.until(failed::isFinishing, 5000));
        Host.idle(600);
        assertNull(shadowOf(failed).getNextStartedActivityForResult());

        // The paced download is removed by the installer's downloadId right after the activity
        // starts. In this case and the missing-file case, the installer must finish without
        // starting the package installer.
        Host.server().answer("/slow.apk", "application/vnd.android.package-archive", APK).pace("/slow.apk", 300_000);
        ApkInstallerActivity removed = installing("http://update.tvservice.example/slow.apk");
        ((DownloadManager) removed.getSystemService(Context.DOWNLOAD_SERVICE)).remove(removed.downloadId);
        assertTrue(Host.until(removed::isFinishing, 5000));
        Host.idle(1500);
        assertNull(shadowOf(removed).getNextStartedActivityForResult());
    }

    @Test
    public void aDownloadPausedOverThirtySecondsIsGivenUpEachPauseTimedFromItsOwnStart() {
        int[] status = new int[1];
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor query(DownloadManager.Query query) {
                // The query always returns one row: the status chosen for this poll, reason
                // PAUSED_WAITING_TO_RETRY, and 500 of 1000 bytes, so a poll reports 50 percent.
                MatrixCursor cursor = new MatrixCursor(new String[]{"status", "reason", "bytes_so_far", "total_size"});
                cursor.addRow(new Object[]{status[0], DownloadManager.PAUSED_WAITING_TO_RETRY, 500, 1000});
                return cursor;
            }
        };
        // Every task built by poll shares this pauseStart, which is how a pause's start carries
        // from one poll to the next.
        Ref.LongRef pauseStart = new Ref.LongRef();
        IntFunction<DownloadState> poll = state -> {
            status[0] = state;
            return (DownloadState) new DownloadStatusTask(1, new DownloadClient(manager), pauseStart, new AtomicBoolean(true)).call();
        };
        assertEquals(50, poll.apply(DownloadManager.STATUS_PAUSED).percentage);
        // Moving the recorded start back 31 seconds puts the pause over thirty seconds, so the
        // next paused poll must report an error.
        pauseStart.element -= 31_000;
        assertTrue(poll.apply(DownloadManager.STATUS_PAUSED).hasError);
        // The test expects a running poll to end the pause, and the following pause to be timed
        // afresh and so not be an error.
        assertFalse(poll.apply(DownloadManager.STATUS_RUNNING).hasError);
        assertFalse(poll.apply(DownloadManager.STATUS_PAUSED).hasError);
    }
}
