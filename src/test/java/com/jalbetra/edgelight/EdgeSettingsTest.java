/*
 * Drives the settings screens the way a user would, through clicks and slider releases. It checks
 * what lands in the "Edge_Light" preferences, which screen is started next and what is written to
 * bg.png. Native graphics mode makes bitmaps real, so PNG files can be written, decoded and
 * compared pixel by pixel. Screens are opened either directly or with the intent a previous screen
 * started. A second instance of a screen shows whether stored values are read back.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Activity.BG_Image_Settings;
import com.jalbetra.edgelight.Activity.Default_BG_Activity;
import com.jalbetra.edgelight.Activity.Edge_Main;
import com.jalbetra.edgelight.Activity.MainActivity;
import com.jalbetra.edgelight.Activity.Notch_Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The edge settings screens: Edge_Main, BG_Image_Settings, Default_BG_Activity and
 * Notch_Settings, driven through their views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeSettingsTest {

    /**
     * Parallel arrays: the bar at each index saves under the key at the same index, and the two
     * arrays below pair up the same way.
     */
    static final int[] EDGE_BARS = {R.id.seek_speed, R.id.seek_size, R.id.seek_ls_size, R.id.seek_top, R.id.seek_bottom};
    static final String[] EDGE_KEYS = {"speed", "size", "size_ls", "top", "bottom"};
    static final int[] BG_BARS = {R.id.seek_blur, R.id.seek_op_hm, R.id.seek_op_ls, R.id.seek_dk_hm, R.id.seek_dk_ls};
    static final String[] BG_KEYS = {"blur", "op_hm", "op_ls", "dk_hm", "dk_ls"};

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup takes the activity through create, start and resume, so its views and listeners
        // exist.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Edge_Light", 0);
    }

    /** Moves the bar to value (or leaves it where it is when value < 0) and lifts the finger. */
    static void release(Activity a, int id, int value) {
        SeekBar s = a.findViewById(id);
        if (value >= 0) s.setProgress(value);
        // setProgress alone does not end a touch, so the listener's stop callback, where the
        // screens save, is called by hand.
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
    }

    /** Clicks the view and returns the screen it opened, checking the clicked screen finished. */
    static Intent open(Activity a, int id, Class<?> next) {
        a.findViewById(id).performClick();
        // Takes the next started intent off Robolectric's record of started activities.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), i.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return i;
    }

    static int image(Activity a, int id) {
        // Gives the id of the drawable resource the image was loaded from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static Bitmap saved(Activity a) throws Exception {
        try (FileInputStream in = new FileInputStream(new File(a.getFilesDir(), "bg.png"))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void edgeSlidersSaveOnReleaseAndShowAgain() {
        Edge_Main a = start(Edge_Main.class, null);
        // Values 11 to 15 differ from bar to bar, so a bar saving under another bar's key would
        // fail.
        for (int i = 0; i < 5; i++) release(a, EDGE_BARS[i], 11 + i);
        // A second instance checks that each bar is filled from the stored value.
        Edge_Main b = start(Edge_Main.class, null);
        for (int i = 0; i < 5; i++) {
            assertEquals(11 + i, prefs().getInt(EDGE_KEYS[i], -1));
            assertEquals(11 + i, ((SeekBar) b.findViewById(EDGE_BARS[i])).getProgress());
        }
    }

    @Test
    public void dashAndLineAreOneChoice() {
        Edge_Main a = start(Edge_Main.class, null);
        a.findViewById(R.id.layout_dash).performClick();
        assertTrue(prefs().getBoolean("is_dash", false));
        // Each click turns one radio image on and the other off.
        assertEquals(R.drawable.radio_on, image(a, R.id.img_dash));
        assertEquals(R.drawable.radio_off, image(a, R.id.img_line));
        a.findViewById(R.id.layout_line).performClick();
        assertFalse(prefs().getBoolean("is_dash", true));
        assertEquals(R.drawable.radio_off, image(a, R.id.img_dash));
        assertEquals(R.drawable.radio_on, image(a, R.id.img_line));
    }

    @Test
    public void notchAndBackgroundTogglesFlip() {
        Edge_Main a = start(Edge_Main.class, null);
        int[] ids = {R.id.btn_enable_notch, R.id.btn_enable_bg};
        String[] keys = {"show_notch", "show_bg"};
        for (int i = 0; i < 2; i++) {
            // Off at first, because nothing has been stored yet; each click flips the image and
            // the stored flag together.
            assertEquals(R.drawable.toggel_off, image(a, ids[i]));
            a.findViewById(ids[i]).performClick();
            assertTrue(prefs().getBoolean(keys[i], false));
            assertEquals(R.drawable.toggel_on, image(a, ids[i]));
            a.findViewById(ids[i]).performClick();
            assertFalse(prefs().getBoolean(keys[i], true));
            assertEquals(R.drawable.toggel_off, image(a, ids[i]));
        }
    }

    @Test
    public void edgeBackReturnsToMain() {
        open(start(Edge_Main.class, null), R.id.img_back, MainActivity.class);
        Edge_Main a = start(Edge_Main.class, null);
        // The back key must lead to MainActivity too and finish this screen.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backgroundSlidersSave() {
        // Opened with the intent Edge_Main started, as in normal use.
        Intent i = open(start(Edge_Main.class, null), R.id.layout_bg_settings, BG_Image_Settings.class);
        BG_Image_Settings a = start(BG_Image_Settings.class, i);
        for (int k = 0; k < 5; k++) release(a, BG_BARS[k], 21 + k);
        for (int k = 0; k < 5; k++) assertEquals(21 + k, prefs().getInt(BG_KEYS[k], -1));
    }

    @Test
    public void galleryPictureBecomesBackground() throws Exception {
        // Opened directly, without an intent from Edge_Main.
        BG_Image_Settings a = start(BG_Image_Settings.class, null);
        a.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The gallery request is wrapped: the ACTION_PICK intent sits inside EXTRA_INTENT of the
        // intent that is actually started.
        Intent pick = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File png = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 40x60 PNG in the cache folder is returned as the pick, through a file: Uri.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap bg = saved(a);
        // The picture keeps its 40x60 size in bg.png.
        assertEquals(40, bg.getWidth());
        assertEquals(60, bg.getHeight());
        // change_img tells My_WallService to decode bg.png again the next time it reads its
        // settings.
        assertTrue(prefs().getBoolean("change_img", false));
    }

    @Test
    public void cancelledOrUnreadablePickKeepsBackground() throws Exception {
        BG_Image_Settings a = start(BG_Image_Settings.class, null);
        a.findViewById(R.id.btn_gallery).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled result and then a file that is no picture: neither may create bg.png or set
        // change_img.
        shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
        File text = new File(a.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertFalse(new File(a.getFilesDir(), "bg.png").exists());
        assertFalse(prefs().contains("change_img"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void defaultGridSavesTappedBackground() throws Exception {
        // The Config qualifiers give 360x640 dp at xxhdpi, which is 1080x1920 px, a fixed and
        // known screen size.
        Intent i = open(start(BG_Image_Settings.class, null), R.id.btn_default, Default_BG_Activity.class);
        Default_BG_Activity a = start(Default_BG_Activity.class, i);
        RecyclerView grid = a.findViewById(R.id.rcv_bg);
        assertEquals(10, grid.getAdapter().getItemCount());
        for (int k = 0; k < 10; k++) {
            // After the scroll, measure and layout are run by hand so the holder for position k is
            // bound before it is looked up.
            grid.scrollToPosition(k);
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            View cell = grid.findViewHolderForAdapterPosition(k).itemView;
            ImageView img = cell.findViewById(R.id.img_bg);
            // Cell k shows thumbnail t_bg_(k+1), so positions 0 to 9 map to t_bg_1 to t_bg_10.
            assertEquals(a.getResources().getIdentifier("t_bg_" + (k + 1), "drawable", a.getPackageName()),
                    shadowOf(img.getDrawable()).getCreatedFromResId());
        }
        grid.findViewHolderForAdapterPosition(9).itemView.performClick();
        Bitmap bg = saved(a);
        // A tap on the last cell saves the full picture bg_10, equal pixel for pixel to the
        // decoded resource.
        assertTrue(bg.sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.bg_10)));
        assertTrue(prefs().getBoolean("change_img", false));
        // After saving, the grid screen returns to BG_Image_Settings and finishes.
        assertEquals(BG_Image_Settings.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void notchSettingsSaveAndReturnToEdge() {
        Intent i = open(start(Edge_Main.class, null), R.id.layout_notch_settings, Notch_Settings.class);
        Notch_Settings a = start(Notch_Settings.class, i);
        // With nothing stored, the sliders show the defaults of 300 and 60.
        assertEquals(300, ((SeekBar) a.findViewById(R.id.seek_width)).getProgress());
        assertEquals(60, ((SeekBar) a.findViewById(R.id.seek_height)).getProgress());
        release(a, R.id.seek_width, 420);
        release(a, R.id.seek_height, 85);
        assertEquals(420, prefs().getInt("notch_width", -1));
        assertEquals(85, prefs().getInt("notch_height", -1));
        // A new instance started with the same intent reads 420 and 85 back.
        Notch_Settings b = start(Notch_Settings.class, i);
        assertEquals(420, ((SeekBar) b.findViewById(R.id.seek_width)).getProgress());
        assertEquals(85, ((SeekBar) b.findViewById(R.id.seek_height)).getProgress());
        open(b, R.id.img_back, Edge_Main.class);
        // The back key, like the back arrow, leads to Edge_Main.
        Notch_Settings c = start(Notch_Settings.class, i);
        c.onBackPressed();
        assertEquals(Edge_Main.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.isFinishing());
    }

    /** A tap on a slider's thumb that does not move it keeps the stored value. */
    @Test
    public void releaseWithoutMoveKeepsValue() {
        // commit writes at once, so the stored values are in place before the screens load them.
        prefs().edit().putInt("speed", 33).putInt("blur", 7).putInt("notch_width", 500).commit();
        // -1 leaves each bar at the value it loaded, and the release stores that value again.
        release(start(Edge_Main.class, null), R.id.seek_speed, -1);
        release(start(BG_Image_Settings.class, null), R.id.seek_blur, -1);
        release(start(Notch_Settings.class, null), R.id.seek_width, -1);
        assertEquals(33, prefs().getInt("speed", -1));
        assertEquals(7, prefs().getInt("blur", -1));
        assertEquals(500, prefs().getInt("notch_width", -1));
    }

    /** With the status strip on, every settings screen moves its toolbar below the strip. */
    @Test
    public void toolbarMovesBelowStatusStrip() {
        // Stores a status_height of 33 px with main_status on; each screen's toolbar top margin
        // must equal it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Staus_Bar_Edge", 0).edit()
                .putBoolean("main_status", true).putInt("status_height", 33).commit();
        Class<?>[] screens = {Edge_Main.class, BG_Image_Settings.class, Default_BG_Activity.class, Notch_Settings.class};
        for (Class<?> c : screens) {
            Activity a = start(c.asSubclass(Activity.class), null);
            View bar = a.findViewById(R.id.relative_toolbar);
            // The screen's class name is the assertion message, which tells which screen failed.
            assertEquals(c.getName(), 33, ((RelativeLayout.LayoutParams) bar.getLayoutParams()).topMargin);
        }
    }
}
