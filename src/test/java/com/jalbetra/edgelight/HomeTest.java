/*
 * Exercises MainActivity and the screens around it under Robolectric. Covered are storage
 * permission handling and the copying of the raw videos into the default video folder, the share,
 * rate, more and privacy buttons, and the Xiaomi auto-start prompt. Also covered are the feature
 * buttons, the rate and exit screens, and RealPathUtil's lookup of a content Uri. The @Before
 * executor override runs AsyncTasks on the calling thread, and idle() drains the main looper, so
 * files copied after a start or a permission answer can be checked at once. Permissions are
 * granted per test through the application shadow before MainActivity is built.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.jalbetra.edgelight.Activity.Default_Video_Wallpaper;
import com.jalbetra.edgelight.Activity.Edge_Main;
import com.jalbetra.edgelight.Activity.Exit_Screen;
import com.jalbetra.edgelight.Activity.MainActivity;
import com.jalbetra.edgelight.Activity.Rate_Screen;
import com.jalbetra.edgelight.Activity.Selection_Activity;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The home screen with its storage permission and copied videos, the rate and exit screens, and
 * the path behind a picked content: Uri.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Order matters: the request check below compares this array element by element, and the same
     * array is passed back as the answered permissions.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // AsyncTasks run on the calling thread, so the video copy completes during the start or
        // the permission callback and the test needs no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** <external storage>/<app_folder>/<default_Video> */
    static File videos() {
        Context c = RuntimeEnvironment.getApplication();
        return new File(new File(Environment.getExternalStorageDirectory(), c.getString(R.string.app_folder)), c.getString(R.string.default_Video));
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() drives the activity to resumed; idle() then runs work posted to the main thread,
        // such as dialogs and task results.
        T a = Robolectric.buildActivity(screen).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity home(boolean granted) {
        // Granted before the activity is built, so its first permission check already sees both.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return start(MainActivity.class);
    }

    static void assertNext(Activity from, Class<?> to) {
        // Each call takes one queued intent, so repeated calls on the same activity check
        // successive starts.
        assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    void assertCopied() throws Exception {
        // Each static field is read as a resource id through openRawResource and must exist as
        // <field name>.mp4 with identical bytes.
        for (Field f : R.raw.class.getFields()) {
            byte[] raw = IOUtils.toByteArray(app.getResources().openRawResource(f.getInt(null)));
            assertArrayEquals(raw, Files.readAllBytes(new File(videos(), f.getName() + ".mp4").toPath()));
        }
    }

    @Test
    public void grantedStartCopiesEveryRawVideo() throws Exception {
        home(true);
        // The folder must hold exactly one file per field; an extra or missing file fails the
        // count.
        assertEquals(R.raw.class.getFields().length, videos().list().length);
        assertCopied();
    }

    @Test
    public void asksForStorageAndCopiesOnceGranted() throws Exception {
        MainActivity a = home(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The request must use MainActivity's code and both permissions in order.
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_CODE, asked.requestCode);
        assertArrayEquals(PERMS, asked.requestedPermissions);
        // Nothing is copied before the user answers.
        assertFalse(videos().exists());
        // 0 is PackageManager.PERMISSION_GRANTED, so both permissions are granted.
        a.onRequestPermissionsResult(asked.requestCode, PERMS, new int[]{0, 0});
        idle();
        assertCopied();
    }

    @Test
    public void featureButtonWaitsForPermissionAnswerThenCopies() throws Exception {
        MainActivity a = home(false);
        a.findViewById(R.id.img_video_wall).performClick();
        // The feature screen opens at once, while the permission answer is still pending.
        assertNext(a, Default_Video_Wallpaper.class);
        // Home stays open until the answer arrives; after a grant it copies the videos and then
        // finishes.
        assertFalse(a.isFinishing());
        a.onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CODE, PERMS, new int[]{0, 0});
        idle();
        assertCopied();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedPermissionCopiesNothing() {
        // -1 is PERMISSION_DENIED for the read permission; one refusal is enough for no folder to
        // be created.
        home(false).onRequestPermissionsResult(MainActivity.MY_PERMISSIONS_REQUEST_CODE, PERMS, new int[]{0, -1});
        idle();
        assertFalse(videos().exists());
    }

    @Test
    public void shareOpensChooserWithAppLink() {
        MainActivity a = home(true);
        a.findViewById(R.id.img_share_app).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share app using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the shared intent in EXTRA_INTENT; only that intent's text is
        // checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download this app:\nEdge Light\nhttps://play.google.com/store/apps/details?id=com.jalbetra.edgelight",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateMoreAndPrivacyShowTheirMessages() {
        MainActivity a = home(true);
        int[] ids = {R.id.img_rate_app, R.id.img_more_app, R.id.img_privacy};
        // Expected toast texts, leading spaces included, matched to ids by index.
        String[] texts = {" Enter Account Details", " Enter Your Account Details", " Enter Privicy policy"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            // Only the latest toast is readable, so each click is checked before the next.
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void firstStartOnXiaomiAsksForAutoStartOnce() {
        // Build.MANUFACTURER now reads Xiaomi when the activity checks it.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity a = home(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xiaomi device detected", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button should open the security center's auto-start screen, named here by
        // package and class.
        assertEquals(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
                shadowOf(a).getNextStartedActivity().getComponent());
        // A second home start shows no new dialog, so the record that the prompt was shown
        // outlives the first activity.
        home(true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void featureButtonsOpenTheirScreens() {
        int[] ids = {R.id.img_edge, R.id.img_status_bar, R.id.img_video_wall};
        Class<?>[] screens = {Edge_Main.class, Selection_Activity.class, Default_Video_Wallpaper.class};
        for (int i = 0; i < ids.length; i++) {
            // A fresh home for each button keeps every click's intent in its own start queue.
            MainActivity a = home(true);
            a.findViewById(ids[i]).performClick();
            assertNext(a, screens[i]);
        }
    }

    @Test
    public void backOpensRateScreen() {
        MainActivity a = home(true);
        // Back on home leads to the rate screen instead of closing.
        a.onBackPressed();
        assertNext(a, Rate_Screen.class);
    }

    @Test
    public void rateNowOpensStoreThenHome() {
        Rate_Screen r = start(Rate_Screen.class);
        r.findViewById(R.id.img_now).performClick();
        // The store page is opened for a result, with a market: Uri for this app's package.
        Intent store = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalbetra.edgelight"), store.getData());
        // A cancelled result coming back sends the user on to MainActivity.
        shadowOf(r).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertNext(r, MainActivity.class);
    }

    @Test
    public void laterAndBackOpenExitScreen() {
        Rate_Screen r = start(Rate_Screen.class);
        r.findViewById(R.id.img_later).performClick();
        assertNext(r, Exit_Screen.class);
        r = start(Rate_Screen.class);
        r.onBackPressed();
        assertNext(r, Exit_Screen.class);
    }

    @Test
    public void exitYesClosesAndNoGoesHome() {
        Exit_Screen e = start(Exit_Screen.class);
        e.findViewById(R.id.img_yes).performClick();
        assertTrue(e.isFinishing());
        // Yes starts nothing else.
        assertNull(shadowOf(e).getNextStartedActivity());
        e = start(Exit_Screen.class);
        e.findViewById(R.id.img_no).performClick();
        assertNext(e, MainActivity.class);
    }

    @Test
    public void contentUriGivesItsDataColumnOrNull() {
        Robolectric.setupContentProvider(Media.class, "media.test");
        assertEquals("/sdcard/v.mp4", RealPathUtil.getRealPath(app, Uri.parse("content://media.test/1")));
        // Row 2 yields an empty cursor, and getRealPath returns null for it.
        assertNull(RealPathUtil.getRealPath(app, Uri.parse("content://media.test/2")));
    }

    /** A provider whose row 1 has a _data column. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Only the _data column; the projection argument is ignored.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            // Only the path /1 gets a row; any other Uri gives an empty cursor.
            if ("/1".equals(u.getPath())) c.addRow(new Object[]{"/sdcard/v.mp4"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
