/*
 * Drives each of the three strip style screens under Robolectric with native graphics and checks
 * what each writes to the "Staus_Bar_Edge" preferences. It then starts StatusBar_Service and reads
 * the background of the TextView that the service adds to the window manager. strip() creates the
 * service controller on its first call and reuses it, so each later style re-runs the same service
 * with a new start command, and stopService ends it after the test. Bitmap styles are compared by
 * sameAs with decoded resources or with the crop the picture screen made.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Activity.Deafult_Image_Activity;
import com.jalbetra.edgelight.Activity.Gradient_Activity;
import com.jalbetra.edgelight.Activity.Picture_Actiivty;
import com.lyft.android.scissors.CropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The strip's gradient, default image and own picture styles, from their screens to the strip
 * that StatusBar_Service shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StripStylesTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * One preference store shared by the screens under test and the checks, so a value a screen
     * writes is visible at once to the asserts and to the service.
     */
    SharedPreferences pref = app.getSharedPreferences("Staus_Bar_Edge", Context.MODE_PRIVATE);
    /**
     * Null until strip() first runs, so a test that never reaches the strip has nothing to
     * destroy.
     */
    ServiceController<StatusBar_Service> service;

    @Before
    public void stripOn() {
        // Runs before every test so the strip counts as switched on; commit writes synchronously,
        // so the value is in place before any screen reads it.
        pref.edit().putBoolean("main_status", true).commit();
    }

    /** Ends the service, so that the view it attached does not outlive the test. */
    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Runs the service start the screen asked for; the background of the strip it shows. */
    Drawable strip() {
        // getNextStartedService removes the request it returns, so each strip() call consumes
        // exactly one start that the screen asked for.
        assertEquals(StatusBar_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        if (service == null) {
            // Created only on the first call; later calls send another start command to this same
            // service instead of building a second one.
            service = Robolectric.buildService(StatusBar_Service.class).create();
        }
        // Re-runs onStartCommand on every call, with flags 0 and start id 1.
        service.startCommand(0, 1);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The first TextView among the views attached to the window is taken as the strip, and its
        // background is the style under test.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v instanceof TextView) {
                return v.getBackground();
            }
        }
        // Reached only when no attached view is a TextView.
        throw new AssertionError("no strip");
    }

    static Bitmap bmp(Drawable d) {
        // Only for bitmap-based styles; a GradientDrawable passed here throws ClassCastException.
        return ((BitmapDrawable) d).getBitmap();
    }

    Bitmap res(int id) {
        // Decoded at the test density, so sameAs can compare it with what the strip or a list row
        // shows.
        return BitmapFactory.decodeResource(app.getResources(), id);
    }

    static void tapRow(RecyclerView list, int position) {
        // Runs pending main-looper work so the rows are laid out; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The colour of a gradient's end, give or take its first step. */
    static void assertNear(int expected, int actual) {
        // Checks all four 8-bit channels, each allowed a gap below 8; e.g. expected Color.BLUE
        // 0xFF0000FF and actual 0xFF0000F9 pass, since the blue channel differs by 6.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 8);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void gradientScreenSavesEachStyleAndTheStripShowsIt() {
        pref.edit().putInt("color1", Color.BLUE).putInt("color2", Color.GREEN).commit();
        Gradient_Activity a = Robolectric.buildActivity(Gradient_Activity.class).setup().get();
        // Opening the gradient screen alone already stores Func 2.
        assertEquals(2, pref.getInt("Func", -1));

        // The first apply button picks the two-colour gradient built from color1 and color2,
        // running left to right.
        click(a, R.id.btn_apply);
        assertEquals(2, pref.getInt("gradient_with", -1));
        GradientDrawable two = (GradientDrawable) strip();
        assertArrayEquals(new int[]{Color.BLUE, Color.GREEN}, two.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, two.getOrientation());

        // Tapping the top layout stores is_left 1, and the four-colour apply then runs top to
        // bottom with its own fixed red, yellow, green and blue.
        click(a, R.id.layout_top);
        assertEquals(1, pref.getInt("is_left", -1));
        click(a, R.id.btn_apply2);
        assertEquals(4, pref.getInt("gradient_with", -1));
        GradientDrawable four = (GradientDrawable) strip();
        assertArrayEquals(new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE}, four.getColors());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, four.getOrientation());

        // Choosing row 3 in the gradient dialog stores default_gradient 3 and resets gradient_with
        // to 0, and the strip becomes the gr_4 bitmap.
        click(a, R.id.btn_gradient);
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_frame), 3);
        assertEquals(3, pref.getInt("default_gradient", -1));
        assertEquals(0, pref.getInt("gradient_with", -1));
        assertTrue(bmp(strip()).sameAs(res(R.drawable.gr_4)));

        // frame_2 is a white border round a see-through middle: the border takes the gradient,
        // the middle the frame background (the picker's ok gives its first colour, red).
        click(a, R.id.layout_left);
        // is_left goes back to 0 so the framed gradient runs left to right, which the edge checks
        // at the end depend on.
        assertEquals(0, pref.getInt("is_left", -1));
        click(a, R.id.btn_frame1);
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcv_frame), 2);
        assertEquals(2, pref.getInt("frameNum", -1));
        click(a, R.id.btn_frame_bg);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling finish before frame_bg is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, pref.getInt("frame_bg", 0));
        click(a, R.id.btn_apply);
        Bitmap framed = bmp(strip());
        int w = framed.getWidth();
        // Samples the middle row: columns 1 and w-2 lie in the border, giving the gradient's end
        // colours within assertNear's tolerance, while the centre column shows the red frame
        // background.
        int h = framed.getHeight() / 2;
        assertNear(Color.BLUE, framed.getPixel(1, h));
        assertNear(Color.GREEN, framed.getPixel(w - 2, h));
        assertEquals(Color.RED, framed.getPixel(w / 2, h));
    }

    @Test
    public void defaultImagesFollowTheNotchFlagAndATapShowsOnTheStrip() {
        // Expected images of row 0 and row 3, index 0 with the notch flag off and index 1 with it
        // on.
        int[][] shown = {{R.drawable.n_bg_2, R.drawable.n_bg_5}, {R.drawable.notch_1, R.drawable.notch_4}};
        for (int notch = 0; notch < 2; notch++) {
            pref.edit().putBoolean("notch", notch == 1).commit();
            // A fresh screen each pass, so it opens with the notch flag just stored.
            Deafult_Image_Activity a = Robolectric.buildActivity(Deafult_Image_Activity.class).setup().get();
            assertEquals(1, pref.getInt("Func", -1));
            RecyclerView list = a.findViewById(R.id.rcv_default);
            assertEquals(11, list.getAdapter().getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            ImageView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_frame);
            assertTrue(bmp(first.getDrawable()).sameAs(res(shown[notch][0])));
            // Tapping row 3 stores default_image 3, and the strip then shows that row's image.
            tapRow(list, 3);
            assertEquals(3, pref.getInt("default_image", -1));
            assertTrue(bmp(strip()).sameAs(res(shown[notch][1])));
        }
    }

    @Test
    public void pictureScreenCropsAPickedImageAndTheStripShowsIt() throws Exception {
        // A stored height of 30 sets the ratio of the crop checked below.
        pref.edit().putInt("status_height", 30).commit();
        Picture_Actiivty a = Robolectric.buildActivity(Picture_Actiivty.class).setup().get();
        assertEquals(3, pref.getInt("Func", -1));
        // Applying before any crop only shows the crop_first toast and leaves my_pic unset.
        click(a, R.id.btn_apply);
        assertEquals(a.getString(R.string.crop_first), ShadowToast.getTextOfLatestToast());
        assertNull(pref.getString("my_pic", null));

        click(a, R.id.btn_upload);
        // The upload opens a chooser whose EXTRA_INTENT holds the real request, an ACTION_PICK for
        // images.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Intent ask = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, ask.getAction());
        assertEquals("image/*", ask.getType());

        // A white picture with a green band across its middle, where the strip-shaped crop falls.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // Green fills rows 80 to 119 of a 200-row picture; a centred crop less than 40 rows tall
        // stays entirely inside that band.
        new Canvas(picture).drawRect(0, 80, 300, 120, green);
        File file = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file as the chooser's result; the crop area then shows and holds the
        // decoded picture.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropView cropView = a.findViewById(R.id.cropview);
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_crop).getVisibility());
        assertTrue(bmp(cropView.getDrawable()).sameAs(picture));

        click(a, R.id.btn_crop);
        Bitmap cut = bmp(((ImageView) a.findViewById(R.id.img_main)).getDrawable());
        // The cut has the screen width to stored height ratio.
        assertEquals(300, cut.getWidth());
        // E.g. with a screen 320 pixels wide the cut is round(300*30/320) = 28 rows, cut from row
        // (200-28)/2 = 86, so rows 86 to 113 are all green.
        assertEquals(Math.round(300f * 30 / a.getResources().getDisplayMetrics().widthPixels), cut.getHeight());
        assertEquals(Color.GREEN, cut.getPixel(0, 0));
        assertEquals(Color.GREEN, cut.getPixel(299, cut.getHeight() - 1));

        click(a, R.id.btn_apply);
        // my_pic holds the cut as a string that decodeBase64 turns back into the same pixels, and
        // the strip shows that same bitmap.
        assertTrue(Picture_Actiivty.decodeBase64(pref.getString("my_pic", null)).sameAs(cut));
        assertTrue(bmp(strip()).sameAs(cut));
    }
}
