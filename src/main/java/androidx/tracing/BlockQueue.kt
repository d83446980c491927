/*
 * Holds a stack of elements spread across 8-slot PoolBlocks, where currentBlk is set to the block
 * at blkIndex whenever blkIndex changes. Each slow path moves one block: addLastSlowPath steps
 * forward, doubling the block array when no next block exists, and removeLastSlowPath steps back
 * to take the previous block's last element.
 */
package androidx.tracing

internal class BlockQueue(initialCapacity: Int) {
  @JvmField
  val initialCapacity: Int = initialCapacity.coerceAtLeast(1)

  @JvmField
  val initialBlkCount: Int = (this.initialCapacity + 7) ushr 3

  @JvmField
  var blkArray: Array<PoolBlock> = Array(initialBlkCount) { PoolBlock() }

  @JvmField
  var size: Int = 0

  @JvmField
  var currentBlk: PoolBlock = blkArray[0]

  @JvmField
  var blkIndex: Int = 0

  fun addLastSlowPath(element: Any?) {
    var blocks = blkArray
    val targetBlockIndex = blkIndex + 1
    val block = if (targetBlockIndex < blocks.size) {
      blocks[targetBlockIndex]
    } else {
      val oldLength = blocks.size
      val newLength = oldLength shl 1
      val newBlocks = Array(newLength) { blockIndex ->
        if (blockIndex < oldLength) blocks[blockIndex] else PoolBlock()
      }
      blocks = newBlocks
      blkArray = blocks
      blocks[targetBlockIndex]
    }

    blkIndex = targetBlockIndex
    val slotIndex = block.bIdx
    block.array[slotIndex] = element
    block.bIdx = slotIndex + 1
    currentBlk = block
    size++
  }

  fun removeLastSlowPath(): Any? {
    return if (blkIndex > 0) {
      blkIndex--
      val block = blkArray[blkIndex]
      currentBlk = block
      size--
      val slotIndex = block.bIdx - 1
      block.bIdx = slotIndex
      val array = block.array
      val element = array[slotIndex]
      array[slotIndex] = null
      element
    } else {
      // With no earlier block, returns null and leaves all state unchanged.
      null
    }
  }
}
