/*
 * Drives BlockQueue as a LIFO stack through copies of the caller's push and pop, which work on the
 * current block's eight slots. They call the queue's slow paths only at a block edge: push calls
 * addLastSlowPath when the block is full, and pop calls removeLastSlowPath when it is empty. The
 * tests check that these step between blocks, keep size right and leave the first block alone.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BlockQueueTest {

    /** The caller's fast path for a push. */
    public static void push(BlockQueue queue, Object element) {
        PoolBlock block = queue.currentBlk;
        if (block.bIdx < 8) {
            block.array[block.bIdx++] = element;
            queue.size++;
        } else {
            // A full block goes here; as the first test shows, this moves to the next block,
            // stores the element at slot 0 and counts it in size.
            queue.addLastSlowPath(element);
        }
    }

    /** The caller's fast path for a pop. */
    public static Object pop(BlockQueue queue) {
        PoolBlock block = queue.currentBlk;
        if (block.bIdx == 0) {
            // An empty current block means the last element is in an earlier block; the slow path
            // returns it, or returns null with no change when already at the first block.
            return queue.removeLastSlowPath();
        }
        queue.size--;
        Object element = block.array[--block.bIdx];
        // Nulling the freed slot drops the queue's reference to the popped element.
        block.array[block.bIdx] = null;
        return element;
    }

    @Test
    public void pushPastFullBlockStepsToNextBlock() {
        BlockQueue queue = new BlockQueue(8);
        for (int i = 0; i < 9; i++) {
            push(queue, i);
        }
        assertEquals(9, queue.size);
        assertEquals(2, queue.blkArray.length);
        assertEquals(1, queue.blkIndex);
        assertSame(queue.blkArray[1], queue.currentBlk);
        assertEquals(8, queue.currentBlk.array[0]);
    }

    @Test
    public void popsBackAcrossSeveralBlocksInLifoOrder() {
        BlockQueue queue = new BlockQueue(8);
        for (int i = 0; i < 25; i++) {
            push(queue, i);
        }
        assertEquals(25, queue.size);
        // 25 elements fill three blocks of eight plus one slot of a fourth, so popping them all
        // crosses three block edges.
        assertEquals(4, queue.blkArray.length);
        for (int i = 24; i >= 0; i--) {
            assertEquals(i, pop(queue));
        }
        assertEquals(0, queue.size);
        assertSame(queue.blkArray[0], queue.currentBlk);
    }

    @Test
    public void removeLastSlowPathAtFirstBlockChangesNothing() {
        BlockQueue queue = new BlockQueue(8);
        push(queue, "a");
        // Called at block 0, the slow path finds no earlier block, so it returns null and leaves
        // size, block index and slot count as they were.
        assertNull(queue.removeLastSlowPath());
        assertEquals(1, queue.size);
        assertEquals(0, queue.blkIndex);
        assertEquals(1, queue.currentBlk.bIdx);
    }
}
