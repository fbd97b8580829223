/*
 * Saves a wallpaper image as bg.png in the app's private files folder, scaled down to the screen
 * when it is larger. One method first decodes the image behind a content Uri, and the other starts
 * from a bitmap already in memory. Both then compare it with the real display size, PNG-encode it
 * over any earlier bg.png, and on success set the change_img flag in the Edge_Light preferences.
 * The context must be an Activity, because the display size is read through its window manager.
 */
package com.jalbetra.edgelight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Other {
    public static void saveWallpaperFromUri(Uri uri, Context context) {
        // setting file object to store image
        File file = new File(context.getFilesDir() + File.separator + "bg.png");

        // nanoTime stamps around decoding and compressing let each stage be timed from the log.
        Log.e("BL##", "Decode start: " + System.nanoTime());
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the stream cannot be opened or decoded, nothing is saved.
        if (bitmap == null) {
            return;
        }

        Log.e("BL##", "Decode End: " + System.nanoTime());
        // getRealSize gives the full display in pixels, including system bars; casting a context
        // that is not an Activity throws ClassCastException.
        Point size = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(size);
        int dw = size.x;
        int dh = size.y;

        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", dw, bitmap.getWidth(), dh, bitmap.getHeight()));
        // Resizing happens when either side is larger than the screen. extractThumbnail scales the
        // image to cover dw x dh and crops the centre, so a 2000x1000 image on a 1080x1920 screen
        // becomes exactly 1080x1920. Smaller images keep their size.
        if(dw < bitmap.getWidth() || dh < bitmap.getHeight()) {
            Log.e("BL##", "Image resized");

            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dw, dh);

        } else {
            Log.e("BL##", "Image not resized");
        }

        try {
            // setting fileOutputStream
            OutputStream oS = new FileOutputStream(file);

            Log.e("BL##", "Compress start: " + System.nanoTime());

            // PNG is lossless, so the quality value of 100 has no effect; the encoded bytes go
            // straight into bg.png.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, oS);

            Log.e("BL##", compressed + "" +"Compress end: " + System.nanoTime());

            // The flag is set only after compress reports success, so a failed encode leaves it as
            // it was.
            if (compressed) {
                context.getSharedPreferences("Edge_Light", Context.MODE_PRIVATE).
                        edit().putBoolean("change_img", true).apply();
            }

            oS.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as saveWallpaperFromUri, but for a bitmap the caller already holds.
     * The bitmap must not be null, because its size is read right away.
     */
    public static void saveWallpaperBitmap(Bitmap bitmap, Context context) {
        // setting file object to store image
        File file = new File(context.getFilesDir() + File.separator + "bg.png");

        // Both decode stamps are logged back to back because no decoding happens here.
        Log.e("BL##", "Decode start: " + System.nanoTime());

        Log.e("BL##", "Decode End: " + System.nanoTime());
        Point size = new Point();
        ((Activity)context).getWindowManager().getDefaultDisplay().getRealSize(size);
        int dw = size.x;
        int dh = size.y;

        Log.e("BL##", String.format("DW: %d, OW: %d, DH: %d, OH: %d", dw, bitmap.getWidth(), dh, bitmap.getHeight()));
        // Uses the same rule as above: a bitmap larger than the screen on either side is
        // centre-cropped to the screen size.
        if(dw < bitmap.getWidth() || dh < bitmap.getHeight()) {
            Log.e("BL##", "Image resized");

            bitmap = ThumbnailUtils.extractThumbnail(bitmap, dw, dh);

        } else {
            Log.e("BL##", "Image not resized");
        }

        try {
            // setting fileOutputStream
            OutputStream oS = new FileOutputStream(file);

            Log.e("BL##", "Compress start: " + System.nanoTime());

            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, oS);

            Log.e("BL##", compressed + "" +"Compress end: " + System.nanoTime());

            // Setting change_img marks that a new bg.png has been written.
            if (compressed) {
                context.getSharedPreferences("Edge_Light", Context.MODE_PRIVATE).
                        edit().putBoolean("change_img", true).apply();
            }

            oS.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
