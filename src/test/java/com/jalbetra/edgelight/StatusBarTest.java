/*
 * Drives the status-bar strip through its screens and its service under Robolectric.
 * Selection_Activity starts and stops StatusBar_Service, which adds overlay views whose layout,
 * background and alpha the tests read back through the window manager shadow. Settings travel
 * through the "Staus_Bar_Edge" preferences. Each test commits values, then delivers a screen's
 * start intent to the running service by calling onStartCommand again, so the strip redraws. setUp
 * grants overlay permission and calls StatusBarView.makeViewNull, whose static helper is otherwise
 * shared by every test in the JVM.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The status-bar strip: Selection_Activity's switch and buttons, Original_Activity, Setting_Activity,
 * StatusBar_Service and StatusBarView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private final SharedPreferences pref = app.getSharedPreferences("Staus_Bar_Edge", 0);

    @Before
    public void setUp() {
        // Granted by default; the permission test turns it off for its second activity.
        ShadowSettings.setCanDrawOverlays(true);
        StatusBarView.makeViewNull();
    }

    @Test
    public void switchTurnsStripOnAndOff() {
        Selection_Activity a = Robolectric.buildActivity(Selection_Activity.class).setup().get();
        // The same button toggles; the first click stores true and starts the service.
        a.findViewById(R.id.img_on).performClick();
        assertTrue(pref.getBoolean("main_status", false));
        Intent start = shadowOf(a).getNextStartedService();
        // Built from the intent the activity sent; startCommand(0, 1) delivers it with start id 1.
        ServiceController<StatusBar_Service> sc = Robolectric.buildService(StatusBar_Service.class, start).create().startCommand(0, 1);
        StatusBar_Service s = sc.get();
        // Foreground notification id 2, whose content intent reopens MainActivity.
        assertEquals(2, shadowOf(s).getLastForegroundNotificationId());
        // getSavedIntent on the PendingIntent shadow recovers the intent it wraps.
        Intent open = shadowOf(shadowOf(s).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) strip(s).getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, lp.width);
        // Full width, with the height Utill reports for the status bar.
        assertEquals(Utill.getStausBarHeight(a), lp.height);

        a.findViewById(R.id.img_on).performClick();
        assertFalse(pref.getBoolean("main_status", true));
        // The second click stores false and stops the same component it started.
        assertEquals(start.getComponent(), shadowOf(a).getNextStoppedService().getComponent());
        // destroy runs onDestroy; after it no overlay may remain in this service's window manager.
        sc.destroy();
        assertTrue(overlays(s).isEmpty());
    }

    @Test
    public void asksForOverlayPermissionOnlyWhenMissing() {
        Activity a = Robolectric.buildActivity(Selection_Activity.class).setup().get();
        // With permission already granted, nothing is launched.
        assertNull(shadowOf(a).getNextStartedActivity());

        ShadowSettings.setCanDrawOverlays(false);
        a = Robolectric.buildActivity(Selection_Activity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Selection_Activity.REQUEST_CODE, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // The settings screen targets this package through a package: Uri.
        assertEquals("package:" + app.getPackageName(), asked.intent.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Selection_Activity a = Robolectric.buildActivity(Selection_Activity.class).setup().get();
        int[] ids = {R.id.btn_settings, R.id.btn_photo, R.id.btn_original, R.id.btn_gradient, R.id.btn_premium, R.id.btn_notch, R.id.img_back};
        Class<?>[] screens = {Setting_Activity.class, Picture_Actiivty.class, Original_Activity.class, Gradient_Activity.class,
                Deafult_Image_Activity.class, Deafult_Image_Activity.class, MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // One activity serves all seven clicks; each check takes the one intent its click
            // queued.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Premium (index 4) must leave notch false and the notch button (index 5) must set it
            // true; the default is the opposite of the expected value, so each check passes only
            // if the key was written.
            if (i == 4 || i == 5) assertEquals(i == 5, pref.getBoolean("notch", i == 4));
        }
        a = Robolectric.buildActivity(Selection_Activity.class).setup().get();
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void originalShowsSolidColourOrTintedFrame() {
        pref.edit().putBoolean("main_status", true).putInt("Func", 3).commit();
        Original_Activity a = Robolectric.buildActivity(Original_Activity.class).setup().get();
        // Func was stored as 3, so reading 0 shows that opening the screen reset it.
        assertEquals(0, pref.getInt("Func", -1));
        a.findViewById(R.id.btn_solid_color).performClick();
        // Accepts the picker's starting colour, which is expected to be red.
        choose(null);
        a.findViewById(R.id.btn_frame_bg).performClick();
        // Hue 240 moves the picker off red, so the frame background differs from the solid colour
        // and from 0.
        choose(240);
        int solid = pref.getInt("solid_color", 0), bg = pref.getInt("frame_bg", 0);
        assertEquals(Color.RED, solid);
        // The frame button shows the chosen colour as its background.
        assertEquals(bg, ((ColorDrawable) a.findViewById(R.id.btn_frame_bg).getBackground()).getColor());
        assertTrue(bg != solid && bg != 0);

        a.findViewById(R.id.btn_apply).performClick();
        // Apply sends a start intent; service builds the service from it and idles.
        StatusBar_Service s = service(shadowOf(a).getNextStartedService());
        assertEquals(solid, ((ColorDrawable) strip(s).getBackground()).getColor());

        a.findViewById(R.id.btn_frame).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Idled so the dialog's RecyclerView lays out and creates holders before one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rcv = d.findViewById(R.id.rcv_frame);
        assertEquals(10, rcv.getAdapter().getItemCount());
        // Position 3 is clicked; the pick closes the dialog and stores frame 3.
        rcv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertFalse(d.isShowing());
        assertEquals(3, pref.getInt("frameNum", 0));

        a.findViewById(R.id.btn_apply).performClick();
        // Sent to the existing service as start id 2, so the running strip redraws with frame 3.
        s.onStartCommand(shadowOf(a).getNextStartedService(), 0, 2);
        Bitmap b = ((BitmapDrawable) strip(s).getBackground()).getBitmap();
        // 4/60 of the way down the frame bitmap (row 4 if it is 60 px tall) the pixel is the solid
        // colour; the centre is the frame background.
        assertEquals(solid, b.getPixel(b.getWidth() / 2, b.getHeight() * 4 / 60));
        assertEquals(bg, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void settingsSlidersResizeAndFadeTheRunningStrip() {
        pref.edit().putBoolean("main_status", true).commit();
        StatusBar_Service s = service(new Intent(app, StatusBar_Service.class));
        Setting_Activity a = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        // A finished drag to 80, through release below, is when the activity is expected to save
        // the value.
        release(a, R.id.seek_height, 80);
        release(a, R.id.seek_tran, 45);
        assertEquals(80, pref.getInt("status_height", 0));
        // Transparency progress 45 is stored as 0.45f.
        assertEquals(0.45f, pref.getFloat("trans", 0), 0);
        // Delivering the queued start makes the running strip take the 80 px height and 0.45
        // alpha.
        s.onStartCommand(shadowOf(a).getNextStartedService(), 0, 2);
        assertEquals(80, strip(s).getLayoutParams().height);
        assertEquals(0.45f, strip(s).getAlpha(), 0);
        // Reopened, a tap on each thumb that does not move it keeps the stored values.
        Setting_Activity b = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        EdgeSettingsTest.release(b, R.id.seek_height, -1);
        EdgeSettingsTest.release(b, R.id.seek_tran, -1);
        assertEquals(80, pref.getInt("status_height", 0));
        assertEquals(0.45f, pref.getFloat("trans", 0), 0);
    }

    @Test
    public void fullScreenClearsStripAndItsEndRestoresIt() {
        pref.edit().putBoolean("main_status", true).putInt("solid_color", Color.BLUE).commit();
        StatusBar_Service s = service(new Intent(app, StatusBar_Service.class));
        // Start id 2 on the running service.
        s.onStartCommand(null, 0, 2);
        StatusBarView watcher = StatusBarView.getHelper();
        // Two overlays: the strip and the StatusBarView watcher.
        assertEquals(2, overlays(s).size());
        assertTrue(watcher.isAttachedToWindow());

        // A fullscreen flag reaching the watcher blanks the strip to transparent.
        watcher.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) strip(s).getBackground()).getColor());
        // Leaving fullscreen restores the stored solid colour, blue.
        s.onToggled(false);
        assertEquals(Color.BLUE, ((ColorDrawable) strip(s).getBackground()).getColor());

        pref.edit().putBoolean("main_status", false).commit();
        // With main_status false, a start removes both overlays and clears the helper.
        s.onStartCommand(null, 0, 3);
        assertTrue(overlays(s).isEmpty());
        assertNull(StatusBarView.getHelper());
        // Turned on again, the strip and its watcher come back.
        pref.edit().putBoolean("main_status", true).commit();
        s.onStartCommand(null, 0, 4);
        assertEquals(2, overlays(s).size());
    }

    private StatusBar_Service service(Intent start) {
        // Idling runs work the service posted to the main thread before the test reads its views.
        StatusBar_Service s = Robolectric.buildService(StatusBar_Service.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    private static List<View> overlays(Context c) {
        List<View> out = new ArrayList<>();
        // Only TYPE_APPLICATION_OVERLAY views count, so other windows the shadow tracks are
        // skipped.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(v);
        }
        return out;
    }

    private static View strip(Context c) {
        // The first overlay that is a TextView is taken as the strip; null when none is attached.
        for (View v : overlays(c)) if (v instanceof TextView) return v;
        return null;
    }

    /** Moves the picker's hue (its first slider) when given, then presses its ok button. */
    private static void choose(Integer hue) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The first SeekBar found depth-first in the dialog is taken as the hue slider.
        if (hue != null) ((SeekBar) first(d.getWindow().getDecorView())).setProgress(hue);
        ArrayList<View> ok = new ArrayList<>();
        // The ok button is found by its text "Choose"; the test needs at least one match.
        d.getWindow().getDecorView().findViewsWithText(ok, "Choose", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Idled so the picker's result is handled before preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View first(View v) {
        // Depth-first, children in order; returns null when no SeekBar lies below v.
        if (v instanceof SeekBar) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = first(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void release(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly,
        // as it would be when a finger lifts.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }
}
