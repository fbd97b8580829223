/*
 * Lets the user pick a gallery image, crop it to the shape of the status-bar strip, and save it
 * for the edge-light service. On creation it shows any picture saved earlier, which is stored as
 * Base64 PNG text under "my_pic" in shared preferences. A pick returns through onActivityResult.
 * There the image file is located, its EXIF rotation applied, and the result loaded into the
 * CropView. The crop button stores the cut-out in croppedBitmap. Apply encodes that bitmap back
 * into preferences and starts StatusBar_Service. All on-screen sizes are scaled from a 1080x1920
 * reference layout.
 */
package com.jalbetra.edgelight.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lyft.android.scissors.CropView;
import com.jalbetra.edgelight.AdjustBitmap;
import com.jalbetra.edgelight.R;
import com.jalbetra.edgelight.RealPathUtil;
import com.jalbetra.edgelight.StatusBar_Service;
import com.jalbetra.edgelight.Utill;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class Picture_Actiivty extends AppCompatActivity  {

    /**
     * Request code passed with the gallery pick and matched again in onActivityResult to recognise
     * its result.
     */
    public static final int PICK_IMAGE_REQUEST = 100;
    ImageView img_main, img_back, btn_upload, btn_cancel, btn_crop, btn_apply;
    ImageView btn_brightness, btn_preview;
    Button btn_done, btn_reset;
    RelativeLayout relative_image, relative_main,relative_crop,relative_toolbar;
    CropView cropView;
    DisplayMetrics metrics;
    /**
     * Set only by the crop button. It stays null until a crop is made, and apply refuses to save
     * while it is null, so a picked but uncropped image is never stored.
     */
    Bitmap croppedBitmap;
    int screenwidth, screenheight;
    String pic_str;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    Dialog d_trans;
    float r_brght, r_trans;
    SeekBar seek_brght, seek_tran;

    TextView tv_toolbar;
    TextView tv_bright, tv_tran;
    /**
     * Strip height in pixels. It is the toolbar's top margin when the main switch is on, and the
     * denominator of the crop viewport ratio.
     */
    int st_height = 0;
    boolean is_main_on = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        relative_toolbar = findViewById(R.id.relative_toolbar);

        tv_toolbar = findViewById(R.id.tv_toolbar);
        tv_toolbar.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/font.otf"));

        pref = getSharedPreferences("Staus_Bar_Edge",MODE_PRIVATE);
        et = pref.edit();

        is_main_on = pref.getBoolean("main_status",false);
        // A stored "status_height" takes precedence; the Utill helper only supplies the default
        // when the key is absent.
        st_height = pref.getInt("status_height",Utill.getStausBarHeight(Picture_Actiivty.this));

        // With the main switch on, the toolbar is pushed down by st_height pixels. Otherwise only
        // its width and height are reset and the layout's own margins are kept.
        if(is_main_on)
        {
            RelativeLayout.LayoutParams relative_toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            relative_toolbar_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relative_toolbar_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar_params.setMargins(0,st_height,0,0);
            relative_toolbar.setLayoutParams(relative_toolbar_params);
        }
        else{
            RelativeLayout.LayoutParams relative_toolbar_params = (RelativeLayout.LayoutParams) relative_toolbar.getLayoutParams();
            relative_toolbar_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            relative_toolbar_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            relative_toolbar.setLayoutParams(relative_toolbar_params);
        }

        // Writes "Func" = 3 each time this screen is created, before anything else is read from
        // the editor.
        et.putInt("Func",3);
        et.commit();
        et.apply();

        // Null when no picture has been saved yet; in that case the main image is cleared further
        // down.
        String picData = pref.getString("my_pic",null);

        img_main = findViewById(R.id.img_main);
        img_back = findViewById(R.id.img_back);
        btn_upload = findViewById(R.id.btn_upload);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_apply = findViewById(R.id.btn_apply);
        btn_crop = findViewById(R.id.btn_crop);
        relative_image = findViewById(R.id.relative_image);
        relative_main = findViewById(R.id.relative_main);
        relative_crop = findViewById(R.id.relative_crop);

        cropView = findViewById(R.id.cropview);

        relative_crop.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
        btn_crop.setVisibility(View.GONE);

        // The preview area, the crop container and the CropView itself are all forced to the full
        // screen size in pixels.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relative_image.getLayoutParams();
        params1.width = screenwidth;
        params1.height = screenheight;
        relative_image.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) relative_crop.getLayoutParams();
        params2.width = screenwidth;
        params2.height = screenheight;
        relative_crop.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        params3.width = screenwidth;
        params3.height = screenheight;
        cropView.setLayoutParams(params3);

        // Integer maths multiplies before dividing. On a 720x1280 screen: 90*720/1080 = 60 wide
        // and 90*1280/1920 = 60 high.
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        params4.width = 90*screenwidth/1080;
        params4.height = 90*screenheight/1920;
        params4.gravity = Gravity.CENTER;
        img_back.setLayoutParams(params4);


        // The same LayoutParams object is shared by the back, crop and cancel buttons, so any
        // later change to params4 resizes all three.
        btn_crop.setLayoutParams(params4);
        btn_cancel.setLayoutParams(params4);

        // Example on a 720-px-wide screen: 581*720/1080 = 387 px wide.
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) btn_upload.getLayoutParams();
        params5.width = 581*screenwidth/1080;
        params5.height = 92*screenheight/1920;
        params5.gravity = Gravity.CENTER;
        btn_upload.setLayoutParams(params5);


        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) btn_apply.getLayoutParams();
        params6.width = 271*screenwidth/1080;
        params6.height = 91*screenheight/1920;
        params6.gravity = Gravity.CENTER;
        btn_apply.setLayoutParams(params6);


       // decodeBase64 can return null if the stored text is not a decodable image, which leaves
       // the view empty.
       if(picData!= null){
            Bitmap mybitmap = decodeBase64(picData);
            img_main.setImageBitmap(mybitmap);
        }
        else {
            img_main.setImageBitmap(null);
        }


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Picture_Actiivty.this, Selection_Activity.class);
                startActivity(intent);
                finish();
            }
        });

        // Cancel only hides the crop UI and reveals the main image, which then shows the uncropped
        // pick. croppedBitmap is left as it was, so apply still uses the last crop, if any.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_crop.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_crop.setVisibility(View.GONE);
                img_main.setVisibility(View.VISIBLE);
            }
        });

        // The crop result replaces both the stored croppedBitmap and the preview; it is what apply
        // later saves.
        btn_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relative_crop.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_crop.setVisibility(View.GONE);
                img_main.setVisibility(View.VISIBLE);
                croppedBitmap = cropView.crop();
                img_main.setImageBitmap(croppedBitmap);
            }
        });

        // Opens a chooser for an image pick; the answer arrives in onActivityResult tagged with
        // PICK_IMAGE_REQUEST.
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
            }
        });

        // The cropped bitmap is PNG-encoded to Base64 and written under "my_pic", which is the
        // same key onCreate reads back. The service is then started.
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (croppedBitmap != null) {
                    pic_str = BitmapToString(croppedBitmap);
                    et.putString("my_pic", BitmapToString(croppedBitmap));
                    et.commit();

                    Intent intent_service = new Intent(Picture_Actiivty.this, StatusBar_Service.class);
                    // From Android 8.0 the foreground start call is used; older versions start the
                    // service normally.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent_service);
                    }
                    else {
                        startService(intent_service);
                    }
                } else {
                    Toast.makeText(Picture_Actiivty.this, getResources().getString(R.string.crop_first), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code with a content Uri is handled. A
        // cancelled pick or any other request does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
                && data.getData() != null) {

            Uri filePath = data.getData();
            if (filePath != null) {
                String path = null;
                try {
                    // Any Throwable from the path lookup is caught, leaving path null, so the pick
                    // is silently ignored.
                    path = RealPathUtil.getRealPath(this, filePath);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (path != null) {

                    // The EXIF orientation is read from the file before decoding, because the
                    // decoded bitmap no longer carries that tag.
                    int rotate = getCameraPhotoOrientation(Picture_Actiivty.this,path);

                    // Hints the VM to reclaim memory before a new, possibly large bitmap is
                    // allocated.
                    System.gc();
                    File imageFile = new File(path);
                    // The screen width is passed as both size bounds for the decode.
                    Bitmap bitmap = AdjustBitmap.decodeFile(imageFile, screenwidth, screenwidth);
                    if (bitmap != null) {
                        Bitmap newBitmap = rotate(bitmap, rotate);
                        if (newBitmap != null) {
                            // The main image receives the rotated bitmap but stays hidden while
                            // the crop UI is shown; cancel reveals it.
                            img_main.setImageBitmap(newBitmap);
                            img_main.setVisibility(View.GONE);
                            relative_crop.setVisibility(View.VISIBLE);
                            btn_cancel.setVisibility(View.VISIBLE);
                            btn_crop.setVisibility(View.VISIBLE);
                            // Example for the ratio below: a 1080-px-wide screen with a 63-px
                            // strip gives 1080/63 ≈ 17.14, a long thin crop box.
                            cropView.setImageBitmap(newBitmap);
                            // The crop keeps the strip's shape: screen width to status height.
                            cropView.setViewportRatio((float) screenwidth / st_height);
                        }
                    }

                }
            }
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension. If the resource is not found, it falls
     * back to 24 dp (Android 6.0 and later) or 25 dp, times density. Example: density 3.0 gives
     * ceil(24*3.0) = 72 px.
     */
    private int getStausBarHeight() {
        Resources res = getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        // Fallback: default status bar height in dp, scaled by density
        return (int) Math.ceil((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * res.getDisplayMetrics().density);
    }

    /**
     * Rotates about the origin; createBitmap shifts the result so it starts at (0,0). For 90 or
     * 270 degrees a 400x300 input becomes 300x400. Filtering is on for smoother pixels.
     */
    public static Bitmap rotate(Bitmap in, int angle) {
        int width = in.getWidth();
        int height = in.getHeight();
        Matrix mat = new Matrix();
        mat.setRotate(angle);
        return Bitmap.createBitmap(in, 0, 0, width, height, mat, true);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, flipped,
     * transposed or missing values give 0, and any exception while reading the file also returns
     * 0.
     */
    public int getCameraPhotoOrientation(Context context, String imagePath){
        int rotate = 0;

        try {

            File imageFile = new File(imagePath);

            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed text, and BitmapFactory returns
     * null if the bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * PNG is lossless, so the quality of 100 is ignored. DEFAULT Base64 adds line breaks, which
     * decodeBase64 accepts with the same flag, so the two round-trip.
     */
    public static String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] array = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(array, Base64.DEFAULT);
    }

    /**
     * super.onBackPressed already finishes this screen; the explicit restart makes the back key
     * return to Selection_Activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Picture_Actiivty.this,Selection_Activity.class);
        startActivity(intent);
        finish();
    }
}
