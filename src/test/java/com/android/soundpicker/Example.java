/*
 * Runs the three pieces end to end and prints their results. It fills and resets a BlockList,
 * pushes and pops nine elements on a BlockQueue, and asks the ringtone policy about three URIs. It
 * reuses the test classes' static add, push and pop, so it goes through the same fast and slow
 * paths the tests check.
 */
package com.android.soundpicker;

import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.tracing.BlockList;
import androidx.tracing.BlockListTest;
import androidx.tracing.BlockQueue;
import androidx.tracing.BlockQueueTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's example: does the caller's part and prints what the library computed. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        BlockList list = new BlockList(1);
        for (int i = 0; i < 20; i++) {
            BlockListTest.add(list, "e" + i);
        }
        // Prints size 20 and get(19) = e19, the last element, held in block 2 at slot 3.
        System.out.println("BlockList: size " + list.size() + ", blocks " + list.blkArray.length
                + ", get(19) = " + list.get(19));
        // reset brings size back to 0 and trims the block array to one block, as the BlockList
        // test checks.
        list.reset();
        System.out.println("after reset: size " + list.size() + ", blocks " + list.blkArray.length);

        BlockQueue queue = new BlockQueue(8);
        for (int i = 0; i < 9; i++) {
            BlockQueueTest.push(queue, i);
        }
        System.out.print("BlockQueue: size " + queue.size + " after 9 pushes; pops");
        // The ninth push spilled into a second block, so the first pop takes 8 from there and the
        // next pop, on an empty block, goes through removeLastSlowPath; the output reads 8 down to
        // 0, then size 0.
        for (int i = 0; i < 9; i++) {
            System.out.print(" " + BlockQueueTest.pop(queue));
        }
        System.out.println("; size " + queue.size);

        Uri content = Uri.parse("content://media/internal/audio/media/7");
        // Expected output is true for the granted content URI, false when denied, and false for
        // the file: URI even though its checker grants.
        System.out.println("granted content URI: " + DefaultRingtoneUriPolicy.canLauncherPlayUri(
                content, 10042, (uri, uid) -> PackageManager.PERMISSION_GRANTED));
        System.out.println("denied content URI: " + DefaultRingtoneUriPolicy.canLauncherPlayUri(
                content, 10042, (uri, uid) -> PackageManager.PERMISSION_DENIED));
        System.out.println("file: URI: " + DefaultRingtoneUriPolicy.canLauncherPlayUri(
                Uri.parse("file:///sdcard/ring.ogg"), 10042,
                (uri, uid) -> PackageManager.PERMISSION_GRANTED));
    }
}
