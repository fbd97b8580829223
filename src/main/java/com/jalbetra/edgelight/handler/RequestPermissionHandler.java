package com.jalbetra.edgelight.handler;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the listener whether they were all granted.
 */
public class RequestPermissionHandler {
    /**
     * Only the latest request is tracked. A second request before the first is answered replaces
     * it.
     */
    private int mRequestCode;
    private RequestPermissionListener mListener;

    /**
     * Calls onSuccess at once when every permission is granted and returns false, else asks for
     * the missing ones and returns true; the answer comes through onRequestPermissionsResult.
     */
    public boolean requestPermission(Activity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet granted are asked for.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onSuccess();
            return false;
        }
        mRequestCode = requestCode;
        mListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for another request code are ignored. The listener stays set after an answer.
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        // A cancelled request hands back no results, which is no grant.
        boolean granted = grantResults.length > 0;
        // A single denial fails the whole request.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onSuccess();
        } else {
            mListener.onFailed();
        }
    }

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }
}
