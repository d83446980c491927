/*
 * Decides whether a default ringtone URI may be played on behalf of the launcher, using a
 * caller-supplied read checker. A null URI, an unknown launcher uid or a non-content scheme is
 * rejected before the checker is consulted; the checker's verdict, or an exception it throws,
 * settles the rest, and every rejection returns false.
 */
package com.android.soundpicker;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.util.Log;

/**
 * Checks whether a default ringtone URI can be played by the launcher.
 */
abstract class DefaultRingtoneUriPolicy {

    private static final String TAG = "DefaultRingtoneUriPolicy";

    /** Checks whether the given uid may read the given uri. */
    interface UriReadChecker {
        /**
         * Returns a PackageManager permission result; only PERMISSION_GRANTED counts as readable.
         */
        int checkReadAccess(Uri uri, int uid);
    }

    static boolean canLauncherPlayUri(
            Uri defaultUri, int launcherUid, UriReadChecker readChecker) {
        if (defaultUri == null) {
            return false;
        }

        if (launcherUid == Process.INVALID_UID) {
            // toSafeString keeps the full URI out of the log.
            Log.w(TAG, "Unknown launcher, ignoring default ringtone " + defaultUri.toSafeString());
            return false;
        }

        if (!ContentResolver.SCHEME_CONTENT.equals(defaultUri.getScheme())) {
            Log.w(TAG, "Not a content URI, ignoring default ringtone " + defaultUri.toSafeString());
            return false;
        }

        try {
            if (readChecker.checkReadAccess(defaultUri, launcherUid)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Log.w(TAG, "Launcher uid " + launcherUid + " cannot read default ringtone "
                    + defaultUri.toSafeString());
            return false;
        } catch (IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "Cannot check launcher access to default ringtone "
                    + defaultUri.toSafeString(), e);
            return false;
        }
    }
}
