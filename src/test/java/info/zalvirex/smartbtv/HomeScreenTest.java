package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.work.WorkManager;
import standin.TvProvider;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    TvProvider provider;
    Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        provider = Robolectric.setupContentProvider(TvProvider.class, "android.media.tv");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** Waits until every work the app enqueued has ended; the last one's state. */
    WorkManager.State workDone() {
        WorkManager workManager = WorkManager.getInstance(app);
        // The wait ends only when at least one work is recorded and every recorded one has
        // succeeded or failed. The 10 s limit's result is not checked, so a timeout shows up in
        // the assertions instead.
        Host.until(() -> !workManager.states.isEmpty() && workManager.states.values().stream()
                .allMatch(state -> state == WorkManager.State.SUCCEEDED || state == WorkManager.State.FAILED), 10000);
        List<WorkManager.State> states = new ArrayList<>(workManager.states.values());
        // Clearing the recorded states makes the next workDone call wait only for work enqueued
        // after this one.
        workManager.states.clear();
        return states.get(states.size() - 1);
    }

    List<String> rows(android.net.Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        // Rows are sorted by _id, and each column is read with getString. A null column is
        // appended as the word null, as in the Sport row below.
        try (Cursor cursor = provider.query(uri, columns, null, null, "_id")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) row.append(i == 0 ? "" : " ").append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }

    @Test
    public void thePagesChannelsBecomeTheAppsPreviewChannelAndItsPrograms() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object content = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("HomeScreenContent");
        Host.callJs(content, "update", "{\"tvChannels\":[{\"id\":7,\"title\":\"News\",\"posterUrl\":\"http://media.tvservice.example/news.png\"},"
                + "{\"id\":9,\"title\":\"Sport\"}]}");
        assertEquals(WorkManager.State.SUCCEEDED, workDone());
        assertEquals(Arrays.asList("info.zalvirex.smartbtv TYPE_PREVIEW TV channels content://tvapp.example/tv_channels"),
                rows(TvContract.Channels.CONTENT_URI, "package_name", "type", "display_name", "app_link_intent_uri"));
        long channelId = Long.parseLong(rows(TvContract.Channels.CONTENT_URI, "_id").get(0));
        // The channel's logo must decode as an image from the path the provider stored.
        assertTrue(BitmapFactory.decodeFile(provider.logo(channelId).getPath()) != null);
        assertEquals(Arrays.asList(
                channelId + " 7 News http://media.tvservice.example/news.png content://tvapp.example/tv_channels/id/7",
                channelId + " 9 Sport null content://tvapp.example/tv_channels/id/9"),
                rows(TvContract.PreviewPrograms.CONTENT_URI, "channel_id", "internal_provider_id", "title", "poster_art_uri", "intent_uri"));

        // An update listing only channel 9 keeps the single channel, drops program 7 and renames
        // program 9. Program _id 2 stays, so that row was updated in place rather than reinserted.
        Host.callJs(content, "update", "{\"tvChannels\":[{\"id\":9,\"title\":\"Sport HD\"}]}");
        assertEquals(WorkManager.State.SUCCEEDED, workDone());
        assertEquals(1, rows(TvContract.Channels.CONTENT_URI, "_id").size());
        assertEquals(Arrays.asList("2 9 Sport HD"), rows(TvContract.PreviewPrograms.CONTENT_URI, "_id", "internal_provider_id", "title"));
    }

    @Test
    public void bootAndTheTvsInitializeBroadcastRunTheWorkerAndNoContentRemovesTheChannel() throws Exception {
        ContentValues old = new ContentValues();
        old.put("display_name", "left from before");
        // A channel that exists before boot, which the worker must remove when no content is
        // stored.
        provider.insert(TvContract.Channels.CONTENT_URI, old);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        assertEquals(WorkManager.State.SUCCEEDED, workDone());
        assertEquals(0, rows(TvContract.Channels.CONTENT_URI, "_id").size());

        // commit writes the preferences synchronously, so the content is stored before the
        // broadcast starts the worker.
        app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE).edit().putString("HOME_SCREEN_CONTENT", "{\"tvChannels\":[{\"id\":3,\"title\":\"Kids\"}]}").commit();
        app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
        assertEquals(WorkManager.State.SUCCEEDED, workDone());
        assertEquals(Arrays.asList("3 Kids"), rows(TvContract.PreviewPrograms.CONTENT_URI, "internal_provider_id", "title"));
    }

    @Test
    public void malformedOrUnfinishedContentFailsTheWorkAndWritesNothing() throws Exception {
        // One string is cut off inside an object; the other is valid JSON followed by extra text.
        // Both must fail the work.
        for (String json : Arrays.asList("{\"tvChannels\":[{\"id\":7,", "{\"tvChannels\":[]} {")) {
            app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE).edit().putString("HOME_SCREEN_CONTENT", json).commit();
            app.sendBroadcast(new Intent(TvContract.ACTION_INITIALIZE_PROGRAMS).setPackage(app.getPackageName()));
            assertEquals(json, WorkManager.State.FAILED, workDone());
        }
        // Neither failing run may leave a channel behind.
        assertEquals(0, rows(TvContract.Channels.CONTENT_URI, "_id").size());
    }
}
