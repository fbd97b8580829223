/*
 * Lets the user adjust five background effect values (blur plus the op_ls, op_hm, dk_ls and dk_hm
 * values) with seek bars, and pick a background image from the gallery or from a built-in set.
 * Each value is restored from the "Edge_Light" preferences when the screen opens and saved only
 * when the user lifts a finger from its bar. View sizes are set in code as fractions of a
 * 1080x1920 reference layout, scaled to the real display. A gallery pick returns a URI that is
 * handed to Other.saveWallpaperFromUri. The static helpers downscale a bitmap and save it as a
 * PNG, encode a bitmap as Base64 PNG text, or rotate it. Both the back arrow and the system back
 * action go to Edge_Main.
 */
package com.jalbetra.edgelight.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalbetra.edgelight.Other;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.SensorRestartBroadcastReceiver;
import com.jalbetra.edgelight.Utill;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BG_Image_Settings extends AppCompatActivity {

    RelativeLayout relative_toolbar, relative_main;
    /**
     * is_main_on mirrors "main_status" from the "Staus_Bar_Edge" preferences and decides whether
     * the toolbar is pushed down by st_height.
     */
    boolean is_main_on = false, is_show_bg = false;
    int screenheight, screenwidth;
    TextView tv_blur,tv_dk_hm,tv_dk_ls,tv_op_hm,tv_op_ls,tv_toolbar;
    LinearLayout layout_blur,layout_dk_hm,layout_dk_ls,layout_op_hm,layout_op_ls;
    ImageView img_back, btn_gallery, btn_default;
    DisplayMetrics metrics;
    int st_height;
    SharedPreferences pref, pref_st;
    SharedPreferences.Editor et, et_st;
    SeekBar seek_blur, seek_op_ls, seek_op_hm, seek_dk_ls, seek_dk_hm;
    /**
     * Start-up copies of the stored values; they are only used to set the bars' initial progress,
     * and each listener keeps its own running value after that.
     */
    int blur, op_ls, op_hm, dk_ls, dk_hm;

    SensorRestartBroadcastReceiver receiver;

    /**
     * Request code that onActivityResult checks, so that results from other launches are ignored.
     */
    public static final int GALLERY_REQUEST = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_image_settings);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // Two preference files are used: "Edge_Light" holds the effect values and the new-image
        // flag, and "Staus_Bar_Edge" holds the toolbar layout flags.
        pref = getSharedPreferences("Edge_Light", MODE_PRIVATE);
        et = pref.edit();

        pref_st = getSharedPreferences("Staus_Bar_Edge", MODE_PRIVATE);
        et_st = pref_st.edit();
        is_main_on = pref_st.getBoolean("main_status", false);
        // If no height has been stored, the height reported by Utill is used instead.
        st_height = pref_st.getInt("status_height", Utill.getStausBarHeight(this));

        relative_toolbar = findViewById(R.id.relative_toolbar);
        relative_main = findViewById(R.id.relative_main);
        tv_blur = findViewById(R.id.tv_blur);
        tv_dk_hm = findViewById(R.id.tv_dk_hm);
        tv_dk_ls = findViewById(R.id.tv_dk_ls);
        tv_op_hm = findViewById(R.id.tv_op_hm);
        tv_op_ls = findViewById(R.id.tv_op_ls);
        tv_toolbar = findViewById(R.id.tv_toolbar);
        layout_blur = findViewById(R.id.layout_blur);
        layout_dk_hm = findViewById(R.id.layout_dk_hm);
        layout_dk_ls = findViewById(R.id.layout_dk_ls);
        layout_op_hm = findViewById(R.id.layout_op_hm);
        layout_op_ls = findViewById(R.id.layout_op_ls);

        img_back = findViewById(R.id.img_back);
        seek_blur = findViewById(R.id.seek_blur);
        seek_op_ls = findViewById(R.id.seek_op_ls);
        seek_op_hm = findViewById(R.id.seek_op_hm);
        seek_dk_ls = findViewById(R.id.seek_dk_ls);
        seek_dk_hm = findViewById(R.id.seek_dk_hm);
        btn_gallery = findViewById(R.id.btn_gallery);
        btn_default = findViewById(R.id.btn_default);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        tv_op_ls.setTypeface(typeface);
        tv_op_hm.setTypeface(typeface);
        tv_dk_ls.setTypeface(typeface);
        tv_dk_hm.setTypeface(typeface);
        tv_blur.setTypeface(typeface);
        tv_toolbar.setTypeface(typeface);

        // Defaults apply only when a key has never been saved: op_ls and dk_hm start at 50, and
        // the other three start at 0.
        blur = pref.getInt("blur", 0);
        op_hm = pref.getInt("op_hm", 0);
        op_ls = pref.getInt("op_ls", 50);
        dk_hm = pref.getInt("dk_hm", 50);
        dk_ls = pref.getInt("dk_ls", 0);

        // Progress is set before any listener is attached, so restoring these values does not
        // reach onProgressChanged and writes nothing back.
        seek_blur.setProgress(blur);
        seek_op_hm.setProgress(op_hm);
        seek_op_ls.setProgress(op_ls);
        seek_dk_hm.setProgress(dk_hm);
        seek_dk_ls.setProgress(dk_ls);

        // When the flag is on, the toolbar gets a top margin of st_height pixels, so it starts
        // below that band. Otherwise the toolbar is only resized, and any margin it already has is
        // left as it is.
        if (is_main_on) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.setMargins(0, st_height, 0, 0);
            relative_toolbar.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(params);
        }
        // Sizes scale linearly from the 1080x1920 reference, using integer division. For example,
        // on a 720x1280 screen the back icon becomes 720*90/1080 = 60 by 1280*90/1920 = 60 pixels.
        // The casts assume that each view's parent is the layout type named in the cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        params.width = screenwidth * 90 / 1080;
        params.height = screenheight * 90 / 1920;
        params.gravity = Gravity.CENTER;
        img_back.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relative_main.getLayoutParams();
        // On a 1080-wide screen the width stays 1000 pixels. On a 720-wide screen it is
        // 720*1000/1080 = 666, because the fraction is dropped.
        params1.width = screenwidth * 1000 / 1080;
        params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params1.setMargins(0, screenheight * 100 / 1920, 0, 0);
        relative_main.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) layout_op_hm.getLayoutParams();
        params2.width = screenwidth * 1000 / 1080;
        params2.height = screenheight * 200 / 1920;
        params2.setMargins(0,screenheight * 20 / 1920,0,0);
        layout_op_hm.setLayoutParams(params2);
        params2 = (RelativeLayout.LayoutParams) layout_op_ls.getLayoutParams();
        params2.width = screenwidth * 1000 / 1080;
        params2.height = screenheight * 200 / 1920;
        params2.setMargins(0,screenheight * 20 / 1920,0,0);
        layout_op_ls.setLayoutParams(params2);
        params2 = (RelativeLayout.LayoutParams) layout_dk_ls.getLayoutParams();
        params2.width = screenwidth * 1000 / 1080;
        params2.height = screenheight * 200 / 1920;
        params2.setMargins(0,screenheight * 20 / 1920,0,0);
        layout_dk_ls.setLayoutParams(params2);
        params2 = (RelativeLayout.LayoutParams) layout_dk_hm.getLayoutParams();
        params2.width = screenwidth * 1000 / 1080;
        params2.height = screenheight * 200 / 1920;
        params2.setMargins(0,screenheight * 20 / 1920,0,0);
        layout_dk_hm.setLayoutParams(params2);
        // A single params object, read from btn_gallery, is given to both buttons. Both share the
        // 581x92 reference size, and a later change to one button's params also changes the other.
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) btn_gallery.getLayoutParams();
        params3.width = screenwidth * 581 / 1080;
        params3.height = screenheight * 92 / 1920;
        params3.gravity = Gravity.CENTER;
        btn_default.setLayoutParams(params3);
        btn_gallery.setLayoutParams(params3);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow starts Edge_Main explicitly and finishes this screen, so
                // navigation does not depend on what is below it in the task.
                startActivity(new Intent(BG_Image_Settings.this, Edge_Main.class));
                finish();
            }
        });

        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), GALLERY_REQUEST);
            }
        });

        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the built-in image picker screen and closes this one.
                startActivity(new Intent(BG_Image_Settings.this, Default_BG_Activity.class));
                finish();
            }
        });

        seek_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last reported progress, which starts at the restored value, so a release
            // without a move keeps it.
            int blur_progress = seek_blur.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                blur_progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("blur", blur_progress);
                et.commit();
                et.apply();
            }
        });
        seek_op_ls.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same scheme as the blur bar: the value is kept in memory while dragging and written
            // under "op_ls" only on release.
            int op_ls_progress = seek_op_ls.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                op_ls_progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("op_ls", op_ls_progress);
                et.commit();
                et.apply();
            }
        });
        seek_op_hm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same release-to-save scheme, stored under "op_hm".
            int op_hm_progress = seek_op_hm.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                op_hm_progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("op_hm", op_hm_progress);
                et.commit();
                et.apply();
            }
        });
        seek_dk_hm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same release-to-save scheme, stored under "dk_hm".
            int dk_hm_progress = seek_dk_hm.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                dk_hm_progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("dk_hm", dk_hm_progress);
                et.commit();
                et.apply();
            }
        });
        seek_dk_ls.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Same release-to-save scheme, stored under "dk_ls".
            int dk_ls_progress = seek_dk_ls.getProgress();

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                dk_ls_progress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                et.putInt("dk_ls", dk_ls_progress);
                et.commit();
                et.apply();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The code acts only on a completed gallery pick that returned a URI. Decoding and saving
        // the image are left to Other.saveWallpaperFromUri.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                Uri imageUri = data.getData();

                if (imageUri != null) {
                    Other.saveWallpaperFromUri(imageUri, this);
                }
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display size. The
     * result goes to "mybg.png" in the external storage root, and the ".hasnewimage" flag in
     * "Edge_Light" is set.
     */
    public static void saveResizedBitmap(Bitmap original, Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "mybg.png");

        Log.e("BL##", "Decode start: " + System.nanoTime());
        Bitmap bitmap = original;
        Log.e("BL##", "Decode End: " + System.nanoTime());

        Point size = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(size);

        int dw = size.x;
        int dh = size.y;
        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", dw, bitmap.getWidth(), dh, bitmap.getHeight()));
        // The bitmap is scaled only when it is larger than the display in at least one dimension.
        // ThumbnailUtils then scales and centre-crops it to exactly dw x dh. For example, a
        // 4000x3000 photo on a 1080x2340 display becomes a 1080x2340 centre crop, while an 800x600
        // image is saved unchanged.
        if (dw < bitmap.getWidth() || dh < bitmap.getHeight()) {
            Log.e("BL##", "Image resized");
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dw, dh);
        } else {
            Log.e("BL##", "Image not resized");
        }
        try {
            OutputStream fOutputStream = new FileOutputStream(file);
            Log.e("BL##", "Compress start: "+ System.nanoTime());
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            Log.e("BL##", "Compress end: "+ System.nanoTime());
            SharedPreferences pref = context.getSharedPreferences("Edge_Light", MODE_PRIVATE);
            // The flag is set only after compress returns. If the file cannot be opened, the
            // IOException skips this line, so the flag stays as it was.
            pref.edit().putBoolean(".hasnewimage", true).apply();
            fOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bitmap as lossless PNG bytes in Base64 text. DEFAULT mode inserts line breaks
     * into the output, so a reader must decode with a mode that accepts them.
     */
    public static String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Returns a new bitmap. createBitmap sizes it to the rotated bounds, so at 90 degrees a
     * 400x300 source becomes 300x400, and filtering is on to smooth the resampled pixels.
     */
    public static Bitmap rotate(Bitmap source, int angle) {
        int width = source.getWidth();
        int height = source.getHeight();

        // Create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // Rotate the bitmap
        matrix.setRotate(angle);

        // Create a new bitmap resource from the source bitmap with the rotate setting
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and Edge_Main is then started explicitly so that back always
        // leads there.
        super.onBackPressed();
        startActivity(new Intent(BG_Image_Settings.this, Edge_Main.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver has been assigned, which avoids the exception that
        // unregisterReceiver throws for an unknown receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
