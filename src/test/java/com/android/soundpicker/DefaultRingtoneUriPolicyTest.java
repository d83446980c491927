/*
 * Checks DefaultRingtoneUriPolicy.canLauncherPlayUri, which takes a URI, a uid and a read checker
 * and answers whether the launcher may play that URI. Only the granted content URI passes; each
 * other case shown gives false.
 */
package com.android.soundpicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working android.net.Uri for these JVM tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultRingtoneUriPolicyTest {

    private static final Uri CONTENT = Uri.parse("content://media/internal/audio/media/7");
    /**
     * Grants every request, so a false result with this checker comes from the policy's own checks
     * on the URI and uid.
     */
    private static final DefaultRingtoneUriPolicy.UriReadChecker GRANTED =
            (uri, uid) -> PackageManager.PERMISSION_GRANTED;

    @Test
    public void grantedContentUriCanBePlayed() {
        assertTrue(DefaultRingtoneUriPolicy.canLauncherPlayUri(CONTENT, 10042, GRANTED));
    }

    @Test
    public void eachRefusalGivesFalse() {
        // In turn: a null URI, uid -1, a file: scheme, a denied grant, and checkers that throw;
        // IllegalArgumentException and SecurityException both end as false instead of escaping.
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(null, 10042, GRANTED));
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(CONTENT, -1, GRANTED));
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(
                Uri.parse("file:///sdcard/ring.ogg"), 10042, GRANTED));
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(
                CONTENT, 10042, (uri, uid) -> PackageManager.PERMISSION_DENIED));
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(CONTENT, 10042, (uri, uid) -> {
            throw new IllegalArgumentException("no such uri");
        }));
        assertFalse(DefaultRingtoneUriPolicy.canLauncherPlayUri(CONTENT, 10042, (uri, uid) -> {
            throw new SecurityException("no access");
        }));
    }
}
