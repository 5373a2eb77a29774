/*
 * Launches MainActivity under Robolectric and checks what the page gets: the start URL chosen from
 * the intent, its JavaScript objects, disabled file-URL access, lifecycle scripts in order, the
 * splash screen's timing and the exit button of the connection error dialog. grantInstalls clears
 * the recorded scripts and lets pages load before each test, since both are static and shared
 * across tests.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void grantInstalls() {
        RecordingWebView.scripts.clear();
        RecordingWebView.pagesLoad = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    @Test
    public void launchShowsThePageWithItsObjectsAndTellsItTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView page = webView(controller.get());
        // Without a URL in the intent, the bundled index page is loaded.
        assertEquals("file:///android_asset/index.html", shadowOf(page).getLastLoadedUrl());
        for (String name : Arrays.asList("Player", "Device", "HomeScreenContent")) assertNotNull(shadowOf(page).getJavascriptInterface(name));
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(page.getSettings().getAllowFileAccessFromFileURLs());
        // Each lifecycle step and the back press reach the page as a script, after the start and
        // resume that setup caused.
        controller.pause().stop();
        controller.get().onBackPressed();
        assertEquals(Arrays.asList("onActivityStart()", "onActivityResume()", "onActivityPause()", "onActivityStop()", "onActivityBackPressed()"),
                RecordingWebView.scripts);
    }

    @Test
    public void urlExtraOfTheAppsSiteAndChannelLinkChooseTheStartPage() {
        // A url extra on the app's own site is loaded as given, and a channel link with a numeric
        // id opens the bundled page at that channel.
        assertEquals("http://portal.tvservice.example/tv", startPage(new Intent().putExtra("url", "http://portal.tvservice.example/tv")));
        assertEquals("file:///android_asset/index.html#/channels/7", startPage(new Intent(Intent.ACTION_VIEW, Uri.parse("content://tvapp.example/tv_channels/id/7"))));
        // Any other site, a file URL, a missing id and a non-numeric id all fall back to the
        // bundled page.
        for (Intent other : Arrays.asList(new Intent().putExtra("url", "http://portal.example/tv"), new Intent().putExtra("url", "file:///sdcard/page.html"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://tvapp.example/tv_channels/id/")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://tvapp.example/tv_channels/id/news"))))
            assertEquals("file:///android_asset/index.html", startPage(other));
    }

    static String startPage(Intent intent) {
        // The intent needs the activity class set before it can launch it.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return shadowOf(webView(Robolectric.buildActivity(MainActivity.class, intent).setup().get())).getLastLoadedUrl();
    }

    @Test
    public void splashStaysUntilThePageStartsLoadingOrFiveSecondsPass() {
        // With page loading off, the page never starts by itself, so only the explicit
        // onPageStarted or the time limit removes the splash.
        RecordingWebView.pagesLoad = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int withSplash = decor.getChildCount();
        Host.idle(1000);
        assertEquals(withSplash, decor.getChildCount());
        WebView page = webView(activity);
        shadowOf(page).getWebViewClient().onPageStarted(page, "file:///android_asset/index.html", null);
        Host.idle(1000);
        // Once loading starts, the splash, one child of the decor view, is gone within a second.
        assertEquals(withSplash - 1, decor.getChildCount());

        MainActivity unloaded = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup unloadedDecor = (ViewGroup) unloaded.getWindow().getDecorView();
        // A page that never loads keeps the splash at 4 seconds and loses it by 5.5, so the limit
        // lies between them.
        Host.idle(4000);
        assertEquals(withSplash, unloadedDecor.getChildCount());
        Host.idle(1500);
        assertEquals(withSplash - 1, unloadedDecor.getChildCount());
    }

    @Test
    public void connectionErrorDialogExitFinishesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dismissing the update brings up the connection error dialog, and its positive button
        // finishes the activity once the looper has run for 10 ms.
        activity.onUpdateDismissed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(10);
        assertTrue(activity.isFinishing());
    }
}
