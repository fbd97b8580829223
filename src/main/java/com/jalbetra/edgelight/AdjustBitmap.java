package com.jalbetra.edgelight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a picture no larger than it needs to be.
 */
public class AdjustBitmap {

    /**
     * Reads the bounds first, then decodes with the largest power-of-two sample size that keeps
     * the picture at least width x height; null when the file is no picture.
     */
    public static Bitmap decodeFile(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Bounds of 0 or less mean the file could not be read as a picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For example, 4320x7680 decoded for 1080x1920 halves to 2160x3840 and then to 1080x1920,
        // so it stops at sample 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off, so this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
