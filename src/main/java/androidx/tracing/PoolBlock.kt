/*
 * Eight-slot storage block; bIdx is the next free slot index.
 */
package androidx.tracing

internal class PoolBlock {
  @JvmField
  val array: Array<Any?> = arrayOfNulls(8)

  @JvmField
  var bIdx: Int = 0
}
