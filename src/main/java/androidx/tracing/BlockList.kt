/*
 * Keeps list elements in an array of 8-slot blocks, element i living in block i ushr 3 at slot i
 * and 7. get bounds-checks against currentSize, growBlocks doubles the block array while keeping
 * existing blocks, and reset nulls the used slots, zeroes the size and trims back to the initial
 * block count.
 */
package androidx.tracing

import java.util.RandomAccess

// Elements are stored in fixed blocks of 8 slots each.
internal class BlockList(initialCapacity: Int) : AbstractList<Any?>(), RandomAccess {
  @JvmField
  val initialBlockCount: Int = initialCapacity.coerceAtLeast(1)

  @JvmField
  var blkArray: Array<Array<Any?>> = Array(initialBlockCount) { arrayOfNulls(8) }

  @JvmField
  var currentSize: Int = 0

  override val size: Int
    get() = currentSize

  override operator fun get(index: Int): Any? {
    if (index < 0 || index >= currentSize) {
      throwIndexOutOfBounds(index)
    }

    // For example, index 19 reads block 2, slot 3.
    return blkArray[index ushr 3][index and 7]!!
  }

  fun reset() {
    var count = currentSize
    if (count > 0) {
      var blockIndex = 0

      while (count > 0) {
        val block = blkArray[blockIndex]
        val length = minOf(8, count)
        for (idx in 0 until length) {
          block[idx] = null
        }
        count -= length
        blockIndex++
      }

      currentSize = 0

      if (blkArray.size > initialBlockCount) {
        shrinkBlocks()
      }
    }
  }

  fun growBlocks(targetBlockIndex: Int): Array<Any?> {
    val blocks = blkArray
    val oldLength = blocks.size
    // Doubles until the target index fits: with 2 blocks and target 5 the length goes 4, then 8.
    var newLength = oldLength shl 1
    while (newLength <= targetBlockIndex) {
      newLength = newLength shl 1
    }

    val newBlocks = Array(newLength) { blockIndex ->
      if (blockIndex < oldLength) blocks[blockIndex] else arrayOfNulls(8)
    }
    blkArray = newBlocks
    return newBlocks[targetBlockIndex]
  }

  fun shrinkBlocks() {
    val blocks = blkArray
    blkArray = Array(initialBlockCount) { blockIndex -> blocks[blockIndex] }
  }

  fun throwIndexOutOfBounds(index: Int): Nothing {
    throw IndexOutOfBoundsException("index: $index, size: $currentSize")
  }
}
