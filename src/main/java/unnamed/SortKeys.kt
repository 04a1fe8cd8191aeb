/*
 * Holds plain data types with public fields and no logic. Each SortComparator kind reads the
 * fields of one of them, so renaming or retyping a field changes what that kind orders by.
 */
package unnamed

// What SortComparator's kinds order by.

/** Two values best near 30 and a rank, higher first (kinds 0 and 1): a candidate grid of the connect board. */
open class RankedEntry(@JvmField val primaryValue: Float, @JvmField val secondaryValue: Float, @JvmField val rank: Int)

/** The order that kind 1 refines. */
interface EntryComparator : Comparator<Any?>

/** Hits out of a total (kind 2). */
class ScoreStats(@JvmField val hits: Int, @JvmField val total: Int)

/** A box with its top and left edge (kind 3). */
interface LayoutBox {
    fun top(): Float
    fun left(): Float
}

/** An item with its box and its order (kind 3 and the default kind). */
class PositionedItem(@JvmField val box: LayoutBox, @JvmField val order: Int)
