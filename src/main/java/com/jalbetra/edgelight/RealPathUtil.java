package com.jalbetra.edgelight;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file path behind a picked Uri.
 */
public class RealPathUtil {

    /**
     * The path of a file: Uri, the _data column of a content: Uri's row, or null when there is
     * none.
     */
    public static String getRealPath(Context context, Uri uri) {
        // A file: Uri already carries the path and needs no query.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The query may give a null cursor. getColumnIndexOrThrow throws if the provider has no
        // _data column.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // An empty result leaves the path null.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
