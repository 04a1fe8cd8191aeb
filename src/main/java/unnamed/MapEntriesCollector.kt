package unnamed

// Yields the entries, keys or values stored in the occupied slots of a hash table, chosen by [kind].
internal suspend fun SequenceScope<Any?>.collectMapEntries(source: Any, kind: Byte) {
    val ctrl: LongArray
    val k: Array<Any?>?
    val v: Array<Any?>?
@Suppress("UNCHECKED_CAST")
    when (kind.toInt()) {
        0 -> { val m = source as MapSource<Any?,Any?>; ctrl = m.table.controlBytes; k = m.table.keys; v = m.table.values }
        1 -> { val m = source as MapSource<Any?,Any?>; ctrl = m.table.controlBytes; k = m.table.keys; v = null }
        2 -> { val m = source as ListSource<Any?>; ctrl = m.table.controlBytes; k = m.table.keys; v = null }
        else -> { val m = source as SetSource<Any?>; val table = m.table as MapTable; ctrl = table.controlBytes; k = null; v = table.values }
    }
    // Has the high bit of each of the eight bytes set.
    val emptyGroup = -0x7F7F7F7F7F7F7F80L
    val lastIndex = ctrl.size - 2
    var i = 0
    while (i <= lastIndex) {
        var bits = ctrl[i]
        // Groups without any occupied slot are skipped
        if (((bits.inv() shl 7) and bits and emptyGroup) != emptyGroup) {
            // The last group holds one slot less
            val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
            var j = 0
            while (j < bitCount) {
                // A byte below 128, with its high bit clear, marks an occupied slot.
                if ((bits and 0xFFL) < 128L) {
                    // Eight slots per control word, e.g. word 2, byte 3 gives slot 19.
                    val idx = (i shl 3) + j
                    when (kind.toInt()) {
                        0 -> yield(SimpleEntry(k!![idx], v!![idx], 1))
                        1, 2 -> yield(k!![idx])
                        else -> yield(v!![idx])
                    }
                }
                bits = bits shr 8
                j++
            }
            // A short group is the last one, so iteration ends there.
            if (bitCount != 8) return
        }
        i++
    }
}
