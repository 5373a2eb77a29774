/*
 * Drives a set of app widgets and helpers under Robolectric, one test each, by calling them
 * directly and checking what they leave behind in views, listeners, parcels, bitmaps and packet
 * bytes. Each test builds its own objects from the shared application context, so no test depends
 * on another running first. Several tests set public fields by hand before the call under test.
 * Others record every callback into a list and compare the whole list, so an extra or a missing
 * call fails as surely as a wrong value.
 */
package info.zalvirex.smartbtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bottombar.FabAnimationListener;
import app.bottombar.FabTranslationCallback;
import app.player.DispatchRunnable;
import app.player.ui.PercentCropTransformation;
import app.textview.LineHeightTextView;
import app.transport.PacketBuffer;
import app.transport.SessionPacketBuilder;
import info.zalvirex.btvstb.global.ui.VerticalSeekBar;
import app.player.ui.PlayerCallbacks;
import info.zalvirex.megatv.baseplayer.player.PlayerFragment;
import savedstate.ExtendableSavedState;
import ui.fab.FabPreDrawListener;
import ui.fab.LollipopFabImpl;

/** The widgets and helpers nothing in the app uses yet, each at work through its stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test and Robolectric sets up a fresh application for
     * each, so objects made from this context are never shared between tests.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void verticalSeekBarMovesWithDpadKeysAndTellsOnlyItsOwnListener() {
        VerticalSeekBar bar = new VerticalSeekBar(context, null);
        bar.setMax(100);
        // With max 100 and steps of 5, two right presses and one left press walk the progress
        // through 5, 10 and 5, and each key move must reach the listener flagged as coming from
        // the user.
        bar.setKeyProgressIncrement(5);
        List<String> changes = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changes.add(progress + " " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.setEnabled(true);
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(5, bar.getProgress());
        assertEquals(List.of("5 true", "10 true", "5 true"), changes);
        // Exact specs of 40 by 300 must come back unchanged, so the bar must not swap width and
        // height when it measures.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(List.of(40, 300), List.of(bar.getMeasuredWidth(), bar.getMeasuredHeight()));
        // Touches need a laid-out height: y 150 is half of 300 and gives 50 of 100, and y 400 lies
        // past the bottom and gives 0, so the bottom end of the bar is zero.
        bar.layout(0, 0, 40, 300);
        changes.clear();
        // The list expects a single entry for the two moves at 150, so a move that leaves the
        // progress where it was must not be reported; x 20 is the middle of the 40-pixel width.
        for (float y : new float[]{150, 150, 400}) bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 20, y, 0));
        assertEquals(List.of("50 true", "0 true"), changes);
    }

    @Test
    public void lineHeightTakesTheFirstDimensionTheViewGives() {
        // The android lineHeight and the app's own lineHeight are both given, with different
        // values, so the results show which one is taken.
        AttributeSet both = Robolectric.buildAttributeSet().addAttribute(android.R.attr.lineHeight, "10px").addAttribute(R.attr.lineHeight, "24px").build();
        AttributeSet fromTheme = Robolectric.buildAttributeSet().addAttribute(R.attr.lineHeight, "?android:attr/listPreferredItemHeight").build();
        TypedArray first = context.obtainStyledAttributes(both, common.XmlHelper.TEXT_VIEW_ATTRS);
        TypedArray themed = context.obtainStyledAttributes(fromTheme, common.XmlHelper.TEXT_VIEW_ATTRS);
        // With indexes 1 and 2 the result is 10, the android value, while index 2 alone gives 24,
        // so the indexes are tried in the order passed and the first one present is used.
        assertEquals(10, LineHeightTextView.getFirstDimensionPixelSize(context, first, 1, 2));
        assertEquals(24, LineHeightTextView.getFirstDimensionPixelSize(context, first, 2));
        // The theme's item height depends on the theme in use, so the expected size is resolved
        // the same way here instead of being written as a number.
        TypedValue item = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, item, true);
        assertEquals(TypedValue.complexToDimensionPixelSize(item.data, context.getResources().getDisplayMetrics()),
                LineHeightTextView.getFirstDimensionPixelSize(context, themed, 1, 2));
        // The constructor keeps the same order: the 10px android attribute wins over the 24px app
        // one.
        assertEquals(10, new LineHeightTextView(context, both).getLineHeight());
    }

    @Test
    public void extendableSavedStateSurvivesAParcelRoundTrip() {
        ExtendableSavedState state = new ExtendableSavedState();
        Bundle player = new Bundle();
        player.putInt("position", 42);
        state.states.put("player", player);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading would start where writing ended unless the position is rewound to 0 first.
        parcel.setDataPosition(0);
        // The cast lets the two-argument createFromParcel, which takes a class loader, be the one
        // called.
        ExtendableSavedState read = ((android.os.Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(parcel, getClass().getClassLoader());
        // One entry, under the same key, with its int intact, shows that both keys and Bundle
        // values survive the trip.
        assertEquals(1, read.states.size());
        assertEquals("player", read.states.keyAt(0));
        assertEquals(42, read.states.valueAt(0).getInt("position"));
        parcel.recycle();
    }

    @Test
    public void fabPiecesPadAnimateAndFollowRotation() {
        FloatingActionButton fab = new FloatingActionButton(context);
        LollipopFabImpl impl = new LollipopFabImpl(fab, new FloatingActionButton.b_2(fab));
        Rect padding = new Rect();
        impl.b = true;
        fab.sizeDimension = -40;
        impl.f(padding);
        assertEquals(new Rect(20, 20, 20, 20), padding);
        fab.sizeDimension = 56;
        impl.f(padding);
        assertEquals(new Rect(), padding);
        impl.j(6f, 8f, 12f);
        assertNotNull(impl.stateListAnimator);
        // The animator must be the one installed on the fab, not only built and kept on the impl.
        assertSame(impl.stateListAnimator, fab.getStateListAnimator());
        fab.setRotation(45f);
        // For a pre-draw listener, a true result lets the current draw pass go ahead; false would
        // cancel that frame.
        assertTrue(new FabPreDrawListener(impl).onPreDraw());
        assertEquals(45f, impl.j, 0f);
    }

    @Test
    public void bottomBarListenersSwapTheMenuAndMoveTheFab() {
        BottomAppBar bar = new BottomAppBar(context);
        // Both views are laid out first, since a view that was never laid out has zero width.
        bar.layout(0, 0, 1000, 56);
        androidx.appcompat.widget.ActionMenuView menu = new androidx.appcompat.widget.ActionMenuView(context);
        menu.layout(0, 0, 100, 56);
        bar.l0 = R.menu.menu_main;
        // A listener that has seen a cancel must do nothing on the end that follows, so bar.l0
        // still holds R.menu.menu_main afterwards.
        FabAnimationListener cancelled = new FabAnimationListener(bar, menu, BottomAppBar.o0, true);
        cancelled.onAnimationCancel(new ValueAnimator());
        cancelled.onAnimationEnd(new ValueAnimator());
        assertEquals(R.menu.menu_main, bar.l0);
        // A fresh listener that sees only the end sets bar.l0 to 0, after which the bar's menu
        // holds the action_settings item from R.menu.menu_main.
        new FabAnimationListener(bar, menu, BottomAppBar.o0, true).onAnimationEnd(new ValueAnimator());
        assertEquals(0, bar.l0);
        assertNotNull(bar.getMenu().findItem(R.id.action_settings));
        assertEquals(-900f, menu.getTranslationX(), 0f);

        FloatingActionButton fab = new FloatingActionButton(context);
        // The fab starts GONE, so the VISIBLE check below shows that the callback showed it and
        // that it was not simply visible by default.
        fab.setVisibility(View.GONE);
        new FabTranslationCallback(bar, BottomAppBar.o0).a(fab);
        // The expected translation comes from the bar itself with the same argument, not from a
        // fixed number.
        assertEquals(bar.y(BottomAppBar.o0), fab.getTranslationX(), 0f);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void dispatchRunnableSettlesASideSheetOrStartsThePlayerListener() {
        View sheet = new View(context);
        // The sheet is 300 wide, and the hidden state is expected to push it right by that full
        // width.
        sheet.layout(0, 0, 300, 600);
        SideSheetBehavior behavior = new SideSheetBehavior(sheet);
        // run() is called directly, and the checks follow at once, so each runnable must do its
        // work synchronously on the calling thread.
        new DispatchRunnable(SideSheetBehavior.STATE_EXPANDED, 0, behavior).run();
        assertEquals(SideSheetBehavior.STATE_EXPANDED, behavior.state);
        new DispatchRunnable(SideSheetBehavior.STATE_HIDDEN, 0, behavior).run();
        assertEquals(300f, sheet.getTranslationX(), 0f);

        List<String> calls = new ArrayList<>();
        PlayerFragment fragment = new PlayerFragment();
        // The handler records each method name and returns null in both branches. That suits void
        // methods, but a callback with a primitive return type would throw NullPointerException
        // through this proxy.
        fragment.playerListener = (PlayerCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PlayerCallbacks.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        new DispatchRunnable(0, 1, fragment).run();
        // Exactly one call is expected, so any other callback the runnable made would show up in
        // the list.
        assertEquals(List.of("onPlaybackStart"), calls);
    }

    @Test
    public void previewCropAndSessionPacketFollowTheirRules() {
        // The strip is 1600 by 90, wide enough for a hundred 16-pixel tiles side by side.
        Bitmap strip = Bitmap.createBitmap(1600, 90, Bitmap.Config.ARGB_8888);
        strip.setPixel(384, 10, Color.RED);
        // With 30 of 120 the tile is expected to start at x 384 of the strip, so the red pixel
        // there lands at the tile's x 0, still on row 10.
        Bitmap tile = new PercentCropTransformation(30, 120).c(null, strip, 16, 90);
        assertEquals(List.of(16, 90), List.of(tile.getWidth(), tile.getHeight()));
        assertEquals(Color.RED, tile.getPixel(0, 10));
        // 30/120 and 60/240 are both a quarter and must be equal, while 60/120 is a half and must
        // not be.
        assertEquals(new PercentCropTransformation(30, 120), new PercentCropTransformation(60, 240));
        assertFalse(new PercentCropTransformation(30, 120).equals(new PercentCropTransformation(60, 120)));
        // the very start, and a duration not yet known, take the strip's first and last frames
        strip.setPixel(0, 10, Color.BLUE);
        assertEquals(Color.BLUE, new PercentCropTransformation(0, 120).c(null, strip, 16, 90).getPixel(0, 10));
        // Only the width is checked, because apart from x 0 and x 384 the strip is blank, and its
        // last tile has no pixel to tell it apart.
        assertEquals(16, new PercentCropTransformation(30, 0).c(null, strip, 16, 90).getWidth());

        // The body is 2 + 8 + 2 + 2 = 14 bytes, because each empty string takes a two-byte zero
        // length. The 14, 0 pair shows that lengths are written low byte first.
        PacketBuffer packet = SessionPacketBuilder.buildSessionPacket();
        // tag 8, 14 bytes (empty string, a long, a short, empty string), then 117 - 8
        assertEquals("[8, 0, 14, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 109]", packet.toString());
        // a string too long for the room left is written as an empty one
        PacketBuffer tagged = PacketBuffer.obtain();
        // The tag's length, 6, sits ahead of the body yet counts it: 2 bytes for the empty string
        // left in place of the long one, then 2 for the length of "ok" and 2 for its letters.
        // finishTag must therefore come after the writes.
        tagged.startTag((short) 8);
        tagged.writeString("x".repeat(5000));
        // The string that did not fit leaves the buffer usable, and this short one after it is
        // still written in full.
        tagged.writeString("ok");
        tagged.finishTag();
        assertEquals("[8, 0, 6, 0, 0, 0, 2, 0, 111, 107]", tagged.toString());
    }
}
