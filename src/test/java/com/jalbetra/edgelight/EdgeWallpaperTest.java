/*
 * Checks the edge wallpaper under Robolectric with native graphics. Each test commits settings to
 * the "Edge_Light" preferences and builds an engine from My_WallService, whose surface holder
 * paints into the shared screen bitmap. It then calls show, which makes the engine draw one frame,
 * and reads pixels back from that bitmap. Within one test the same engine can be shown again after
 * a preference changes, so the next frame reflects the change. The start-button test swaps in a
 * WallpaperManager shadow that only records clear().
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jalbetra.edgelight.Activity.Edge_Main;
import com.jalbetra.edgelight.Activity.My_WallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The edge wallpaper: Edge_Main's start button chooses it, and its engine draws the edge and the
 * background picture into a 540x960 surface (half the 1080 reference, so lengths are halved).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgeWallpaperTest {
    /**
     * Surface size reported by BitmapHolder; the pixel probes below are mostly offsets from these
     * two values.
     */
    private static final int W = 540, H = 960;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Same file name and mode the tests expect the wallpaper to read; commit() writes
     * synchronously, so each value is stored before the engine is shown.
     */
    private final SharedPreferences pref = app.getSharedPreferences("Edge_Light", Context.MODE_PRIVATE);
    /**
     * Bitmap behind every canvas BitmapHolder hands out, so whatever the engine draws lands here
     * and can be probed with getPixel.
     */
    private final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);

    @Test
    @Config(shadows = ClearOnlyWallpaperManager.class)
    public void startButtonOpensChooserForEdgeWallpaper() {
        // Static flag that can survive from an earlier test in the same JVM, so it is reset and
        // only this test's click can set it.
        ClearOnlyWallpaperManager.cleared = false;
        Edge_Main activity = Robolectric.buildActivity(Edge_Main.class).setup().get();
        // The click is expected to clear the current wallpaper through the shadow before it starts
        // the live-wallpaper chooser.
        activity.findViewById(R.id.img_start).performClick();
        assertTrue(ClearOnlyWallpaperManager.cleared);
        // Robolectric records the intent instead of launching it; getNextStartedActivity takes it
        // off that queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, My_WallService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void drawsEdgeInChosenColoursOverBlack() {
        // One colour per side, in the order the sweep comment below gives.
        pref.edit().putInt("color_a", Color.CYAN).putInt("color_b", Color.MAGENTA)
                .putInt("color_c", Color.WHITE).putInt("color_d", Color.rgb(255, 128, 0)).commit();
        show(engine());
        // The sweep starts at the right and runs clockwise: right, bottom, left, top.
        assertNear(Color.CYAN, screen.getPixel(W - 3, H / 2));
        assertNear(Color.MAGENTA, screen.getPixel(W / 2, H - 3));
        assertNear(Color.WHITE, screen.getPixel(2, H / 2));
        assertNear(Color.rgb(255, 128, 0), screen.getPixel(W / 2, 2));
        // The centre stays exactly black, so nothing but the background is drawn away from the
        // border.
        assertEquals(Color.BLACK, screen.getPixel(W / 2, H / 2));
    }

    @Test
    public void showsSavedPictureSeeThroughAndDarkened() throws Exception {
        // show_bg turns on the picture layer the centre probe reads.
        pref.edit().putBoolean("show_bg", true).putInt("op_hm", 50).putInt("dk_hm", 20).commit();
        // A single colour, so the centre pixel has the same value however the 54 x 96 picture is
        // scaled onto the 540 x 960 surface.
        save(Color.rgb(200, 100, 40));
        show(engine());
        // Half see-through over black, then 20% darker: 200 * 0.5 * 0.8 = 80.
        assertNear(Color.rgb(80, 40, 16), screen.getPixel(W / 2, H / 2));
    }

    @Test
    public void edgeFollowsLockScreenDashesAndNotch() {
        // Halved as the class comment says: 20 gives a 10 px home edge and 100 gives a 50 px
        // lock-screen edge.
        pref.edit().putInt("size", 20).putInt("size_ls", 100).commit();
        WallpaperService.Engine engine = engine();
        show(engine);
        // Home: 10 px wide, unbroken, straight along the top.
        assertEquals(Color.BLACK, screen.getPixel(W - 30, H / 2));
        // Zero black pixels down the middle of the right side means the home stroke has no gaps.
        assertEquals(0, blackPixelsDownRightEdge());
        assertFalse(Color.BLACK == screen.getPixel(W / 2, 2));

        // The KeyguardManager shadow lets the test flip the locked state between two frames of the
        // same engine.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        show(engine);
        // Locked, the 50 px lock-screen edge now covers the probe 30 px in from the right, which
        // the 10 px home edge left black.
        assertFalse(Color.BLACK == screen.getPixel(W - 30, H / 2));
        // Unlocked again so later frames use the home width.
        shadowOf(keyguard).setKeyguardLocked(false);

        // Dashed: more than 100 of the 480 probed pixels down the right side fall in gaps.
        pref.edit().putBoolean("is_dash", true).commit();
        show(engine);
        assertTrue(blackPixelsDownRightEdge() > 100);

        // Dashes off, so a gap cannot explain the black pixel at the top centre.
        pref.edit().putBoolean("is_dash", false).putBoolean("show_notch", true).commit();
        show(engine);
        // The notch (300 x 60, halved) dips the top edge 30 px at the centre only.
        assertEquals(Color.BLACK, screen.getPixel(W / 2, 2));
        // 35 px down lies on the lowered edge inside the 30 px dip.
        assertFalse(Color.BLACK == screen.getPixel(W / 2, 35));
        // A fifth of the way across, 108 px, lies outside the 150 px wide notch centred at 270, so
        // the edge stays at the top there.
        assertFalse(Color.BLACK == screen.getPixel(W / 5, 2));
    }

    @Test
    public void changeImgReloadsPictureOnce() throws Exception {
        // With dk_hm 0 the expected colour is the picture's own red.
        pref.edit().putBoolean("show_bg", true).putInt("dk_hm", 0).commit();
        save(Color.RED);
        WallpaperService.Engine engine = engine();
        show(engine);
        assertNear(Color.RED, screen.getPixel(W / 2, H / 2));
        // getBoolean defaults to true here, so this passes only if the engine has stored false
        // after loading.
        assertFalse(pref.getBoolean("change_img", true));

        // A new file without the flag is not read ...
        save(Color.BLUE);
        // Set false after the save, so this frame runs with the flag off whatever saving did.
        pref.edit().putBoolean("change_img", false).commit();
        show(engine);
        assertNear(Color.RED, screen.getPixel(W / 2, H / 2));

        // ... and with it, it is read once.
        pref.edit().putBoolean("change_img", true).commit();
        show(engine);
        assertNear(Color.BLUE, screen.getPixel(W / 2, H / 2));
        // After the one reload the engine has stored false again.
        assertFalse(pref.getBoolean("change_img", true));
    }

    /** Saves a small picture of one colour as the app does, through Other. */
    private void save(int color) {
        // A tenth of the surface size in each direction.
        Bitmap picture = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // saveWallpaperBitmap takes an Activity, so a throwaway one is built just for this call.
        Other.saveWallpaperBitmap(picture, Robolectric.buildActivity(Activity.class).setup().get());
    }

    private WallpaperService.Engine engine() {
        // setupService gives a created service without a real window; onSurfaceCreated hands the
        // engine BitmapHolder so its drawing reaches screen.
        WallpaperService.Engine engine = Robolectric.setupService(My_WallService.class).onCreateEngine();
        engine.onSurfaceCreated(new BitmapHolder());
        return engine;
    }

    /** Shows the engine, which draws its first frame, and hides it again. */
    private void show(WallpaperService.Engine engine) {
        // Cleared first, so pixels the engine leaves unpainted read as 0 rather than colours from
        // the previous frame.
        screen.eraseColor(Color.TRANSPARENT);
        engine.onVisibilityChanged(true);
        // Hidden again, so that each show call is a change from hidden to visible.
        engine.onVisibilityChanged(false);
    }

    private int blackPixelsDownRightEdge() {
        int count = 0;
        // Rows 240 to 719, 480 in all, which leave out the corners where the top and bottom sides
        // meet the right side.
        for (int y = H / 4; y < H * 3 / 4; y++) {
            // Five pixels in from the right border, inside the 10 px home stroke; exact black
            // counts as a gap.
            count += screen.getPixel(W - 5, y) == Color.BLACK ? 1 : 0;
        }
        return count;
    }

    private static void assertNear(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each RGB channel may differ by at most 7; alpha is not compared.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks, so any use of
     * WallpaperManager fails; this one only records clear().
     */
    @Implements(WallpaperManager.class)
    public static class ClearOnlyWallpaperManager {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test reads the
         * flag through the class.
         */
        static boolean cleared;

        @Implementation
        protected void clear() {
            cleared = true;
        }
    }

    /** A surface whose canvas draws into the screen bitmap. */
    private class BitmapHolder implements SurfaceHolder {
        /**
         * A new Canvas over the same bitmap on every lock; unlockCanvasAndPost has nothing to post
         * because the drawing is already in screen.
         */
        @Override public Canvas lockCanvas() { return new Canvas(screen); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        /**
         * Reports the 540 x 960 size that the halved lengths in the tests rely on.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
        @Override public Surface getSurface() { return null; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }
}
