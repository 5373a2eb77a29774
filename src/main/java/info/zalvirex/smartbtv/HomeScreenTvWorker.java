/*
 * Keeps the app's TV home-screen preview channel in step with home content saved as JSON in shared
 * preferences. doWork parses that JSON. If it yields content, doWork finds or inserts the channel
 * matched by package name, writes its logo and asks for it to be made browsable. It then matches
 * the channel's stored programs to content entries by internal_provider_id: matches are updated,
 * new entries inserted and leftovers deleted. With no content, every channel with this package
 * name is deleted instead.
 */
package info.zalvirex.smartbtv;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Strictness;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import k1.d;
import k1.e_2;
import k1.g_2;
import k1.h_2;

public final class HomeScreenTvWorker extends Worker {

    /**
     * The broadcast receiver tags its work request with the same string.
     */
    private static final String TAG = "TVProviderService";

    @SuppressLint("RestrictedApi")
    @Override
    public ListenableWorker.Result.Success doWork() {
        Context context = getApplicationContext();


        String packageName = context.getPackageName();
        ContentResolver resolver = context.getContentResolver();
        e_2 channelHelper = new e_2(context);

        // channelBuilder.a is filled with the fields of the channel that is inserted only when no
        // existing one is found.
        k1.c_2.a_2 channelBuilder = new k1.c_2.a_2();
        ContentValues channelValues = channelBuilder.a;
        channelValues.put("type", "TYPE_PREVIEW");
        channelValues.put("internal_provider_id", "default_channel");
        channelValues.put("display_name", context.getString(R.string.tv_channels));
        channelValues.put("app_link_intent_uri", Uri.parse("content://tvapp.example/tv_channels").toString());
        k1.c_2 channel = new k1.c_2(channelBuilder);


        // read the home screen content stored as JSON
        SharedPreferences preferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = preferences.getString("HOME_SCREEN_CONTENT", null);
        Object parsed;
        // A missing preference gives null content, which leads to the channel-removal branch.
        if (json == null) {
            parsed = null;
        } else {
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient only for this read, so minor syntax deviations are accepted; the finally
            // block restores legacy-strict mode either way.
            reader.setStrictness(Strictness.LENIENT);
            boolean isEmpty = true;
            try {
                // On an empty document peek throws EOFException before isEmpty is cleared, so
                // empty input becomes null content. An EOF reached after data started is a syntax
                // error.
                reader.peek();
                isEmpty = false;
                parsed = gson.getAdapter(TypeToken.get(HomeScreenContent.class)).read(reader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
                parsed = null;
            } catch (IllegalStateException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e.getMessage(), e);
            } finally {
                reader.setStrictness(Strictness.LEGACY_STRICT);
            }
            if (parsed != null) {
                try {
                    // After a value is read, anything but the end of the document, such as a
                    // second JSON value, rejects the whole input.
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
        }
        // Casts to HomeScreenContent; null passes through the cast unchanged.
        HomeScreenContent screenContent = Primitives.wrap(HomeScreenContent.class).cast(parsed);

        if (screenContent != null) {
            d existingChannel = null;

            // find already created tv channel in the channel list
            for (d channel1 : channelHelper.a()) {
                // Only the first channel with this package name is reused; Objects.equals also
                // handles a missing package_name.
                if (Objects.equals(channel1.a.getAsString("package_name"), packageName)) {
                    existingChannel = channel1;
                    break;
                }
            }

            long channelId;
            if (existingChannel != null) {
                channelId = existingChannel.a();
            } else {
                // not found - create new channel
                ContentValues values = new ContentValues(channel.a);
                // Columns that older TV providers may not accept are dropped by API level:
                // app-link and flag columns below 23, provider id and ordering columns below 26,
                // and global_content_id below 30.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk < Build.VERSION_CODES.M) {
                    values.remove("app_link_color");
                    values.remove("app_link_text");
                    values.remove("app_link_icon_uri");
                    values.remove("app_link_poster_art_uri");
                    values.remove("app_link_intent_uri");
                    values.remove("internal_provider_flag1");
                    values.remove("internal_provider_flag2");
                    values.remove("internal_provider_flag3");
                    values.remove("internal_provider_flag4");
                }
                if (sdk < Build.VERSION_CODES.O) {
                    values.remove("internal_provider_id");
                    values.remove("transient");
                    values.remove("configuration_display_order");
                    values.remove("system_channel_key");
                }
                if (sdk < Build.VERSION_CODES.R) {
                    values.remove("global_content_id");
                }
                // browsable, locked and system_approved are left out of the insert on every API
                // level.
                values.remove("browsable");
                values.remove("locked");
                values.remove("system_approved");
                Uri channelUri = resolver.insert(g_2.a, values);

                // parseId reads the trailing number of the returned URI, so a URI ending in /42
                // gives channel id 42.
                channelId = ContentUris.parseId(channelUri);
            }


            // save channel logo
            {
                // The logo is written on every run, for a reused channel as well as a new one.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_screen_channel_logo);
                Uri logoUri = TvContract.buildChannelLogoUri(channelId);
                // Opens output stream for channel logo URI.
                try (OutputStream os = context.getContentResolver().openOutputStream(logoUri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } catch (SQLiteException | IOException e) {
                    Log.i("ChannelLogoUtils",
                            "Failed to store the logo to the system content provider.\n", e);
                }
            }


            // ask to make the channel browsable while none of ours is
            boolean noneBrowsable = true;
            for (d channel1 : channelHelper.a()) {
                if (Objects.equals(channel1.a.getAsString("package_name"), packageName)) {
                    Integer browsable = channel1.a.getAsInteger("browsable");
                    // getAsInteger gives null for an absent or unreadable value, which counts as
                    // not browsable.
                    if (browsable != null && browsable == 1) {
                        noneBrowsable = false;
                        break;
                    }
                }
            }
            // requestChannelBrowsable exists from API 26 on, so older devices skip the request.
            if (noneBrowsable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TvContract.requestChannelBrowsable(context, channelId);
            }


            ArrayList<k1.b_2> allProgramsForChannel = new ArrayList<>();

            // get all programs for this channel
            try (Cursor cursor = context.getContentResolver().query(h_2.a, k1.f_2.d, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        k1.b_2 stored = k1.f_2.a(cursor);
                        Long storedChannelId = stored.a.getAsLong("channel_id");
                        if ((storedChannelId == null ? -1L : storedChannelId.longValue()) == channelId) {
                            allProgramsForChannel.add(stored);
                        }
                    }
                }
            }

            // make program for each records
            for (HomeScreenContent.TvChannel programs : screenContent.getTvChannels()) {
                k1.f_2 program = null;
                for (k1.b_2 stored : allProgramsForChannel) {
                    k1.f_2 candidate = (k1.f_2) stored;
                    // Entries match by content id as a string, so an entry with id 15 matches a
                    // stored program whose internal_provider_id is "15".
                    if (Objects.equals(candidate.a.getAsString("internal_provider_id"), String.valueOf(programs.id))) {
                        program = candidate;
                        break;
                    }
                }

                k1.f_2.a_2 builder;
                if (program == null) {
                    builder = new k1.f_2.a_2();
                } else {
                    // Removing the match leaves only programs with no current entry for the final
                    // delete loop. If two entries share an id, the second finds no match and is
                    // inserted as a new row.
                    allProgramsForChannel.remove(program);
                    // Starting from the stored program keeps its other columns; the puts below
                    // overwrite only the listed ones.
                    builder = new k1.f_2.a_2(program);
                }

                // override values
                builder.a.put("channel_id", Long.valueOf(channelId));

                builder.a.put("type", Integer.valueOf(0));

                builder.a.put("title", programs.title);

                Uri posterUri = null;
                if (programs.posterUrl != null) {
                    posterUri = Uri.parse(programs.posterUrl);
                }
                // A missing poster URL stores null, which clears any earlier poster on update.
                builder.a.put("poster_art_uri", posterUri == null ? null : posterUri.toString());

                long contentId = programs.id;
                Uri intentUri = Uri.parse("content://tvapp.example/tv_channels/id/" + contentId);
                builder.a.put("intent_uri", intentUri.toString());

                // This id is what the next run matches on, and it also ends the intent URI built
                // just above.
                builder.a.put("internal_provider_id", String.valueOf(contentId));

                k1.f_2 built = new k1.f_2(builder);


                // New entries are inserted; matched ones are updated in place by their stored _id,
                // which is read as -1 when missing.
                if (program == null) {
                    Uri newProgram = resolver.insert(h_2.a, built.b());
                    Log.d(TAG, "doWork: insert uri: " + newProgram);
                } else {
                    Long storedId = program.a.getAsLong("_id");
                    long id = storedId == null ? -1L : storedId.longValue();
                    resolver.update(
                            ContentUris.withAppendedId(h_2.a,
                                    id), built.b(), null, null);
                }
            }

            // remove all rest allProgramsForChannel
            for (k1.b_2 program : allProgramsForChannel) {
                // Each leftover is a program of this channel whose id no longer appears in the
                // content; it is deleted by its _id.
                Long storedId = ((k1.f_2) program).a.getAsLong("_id");
                long id = storedId == null ? -1L : storedId.longValue();
                int count = resolver.delete(ContentUris.withAppendedId(
                        h_2.a, id), null, null);
                Log.d(TAG, "doWork: deleted rows: " + count);
            }

        } else {
            // remove channel
            for (d channel1 : channelHelper.a()) {
                // Every channel with this package name is deleted, not only the first as in the
                // lookup above.
                if (Objects.equals(channel1.a.getAsString("package_name"), packageName)) {
                    Log.d(TAG, "doWork: delete channel id: " + channel1.a());
                    channelHelper.a.getContentResolver().delete(TvContract.buildChannelUri(channel1.a()), null, null);
                }
            }
        }

        // Success is returned on every path that completes; parse exceptions propagate out of
        // doWork instead.
        return new ListenableWorker.Result.Success();
    }

    public HomeScreenTvWorker(Context context, WorkerParameters params) {
        super(context, params);
    }
}
