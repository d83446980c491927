/*
 * Exercises BlockList through a copy of the caller's fast-path add. That add works out a block and
 * a slot from the running size, and it asks the list to grow only when the block index runs past
 * the block array. The tests check reads back across blocks and the out-of-range messages. They
 * also check that growBlocks keeps the existing blocks and that reset empties the list and trims
 * it.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BlockListTest {

    /** The caller's fast path: writes into the block, growing the block array when needed. */
    public static void add(BlockList list, Object element) {
        // The current size is the index of the next free slot, and each block holds eight slots;
        // index 19 lands in block 19 >>> 3 = 2 at slot 19 & 7 = 3.
        int index = list.currentSize;
        int blockIndex = index >>> 3;
        // growBlocks is reached only when the block index has reached the array length, and its
        // result is used as the block to write; the second test shows it is the block now stored
        // at that index.
        Object[] block = blockIndex < list.blkArray.length
                ? list.blkArray[blockIndex] : list.growBlocks(blockIndex);
        block[index & 7] = element;
        list.currentSize = index + 1;
    }

    @Test
    public void storesAndReadsBackAcrossBlocks() {
        BlockList list = new BlockList(1);
        for (int i = 0; i < 20; i++) {
            add(list, "e" + i);
        }
        assertEquals(20, list.size());
        for (int i = 0; i < 20; i++) {
            assertEquals("e" + i, list.get(i));
        }
        // Both ends are checked, -1 and 20 on either side of 0..19, and each message carries the
        // index and the size.
        assertEquals("index: -1, size: 20",
                assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1)).getMessage());
        assertEquals("index: 20, size: 20",
                assertThrows(IndexOutOfBoundsException.class, () -> list.get(20)).getMessage());
    }

    @Test
    public void growBlocksDoublesUntilTargetFitsAndKeepsOldBlocks() {
        BlockList list = new BlockList(2);
        Object[][] old = list.blkArray;
        // Growing from 2 blocks to fit index 5 ends at 8 blocks; the old blocks keep their
        // positions and the returned block sits at index 5.
        Object[] target = list.growBlocks(5);
        assertEquals(8, list.blkArray.length);
        assertSame(old[0], list.blkArray[0]);
        assertSame(old[1], list.blkArray[1]);
        assertSame(list.blkArray[5], target);
    }

    @Test
    public void resetNullsSlotsAndTrimsToInitialBlocks() {
        BlockList list = new BlockList(1);
        for (int i = 0; i < 20; i++) {
            add(list, i);
        }
        Object[] first = list.blkArray[0];
        Object[] second = list.blkArray[1];
        // The first block object is reused but emptied, and the second block is dropped from the
        // array with its slots nulled too.
        list.reset();
        assertEquals(0, list.size());
        assertEquals(1, list.blkArray.length);
        assertSame(first, list.blkArray[0]);
        assertNull(first[7]);
        assertNull(second[0]);
    }
}
