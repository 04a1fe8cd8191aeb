// Stand-ins for androidx.collection internals under the recovered names: ScatterMap's storage and views as
// its iterators read them, MutableObjectList with its size field, and the read-only markers. Called members
// only; MutableScatterMap and MutableObjectList are final, so their fields are declared here.
package unnamed

import androidx.collection.MutableObjectList

/** kotlin.jvm.internal.markers `KMappedMarker`: a read-only collection or entry. */
interface ReadOnlyMarker : kotlin.jvm.internal.markers.KMappedMarker
interface ReadOnlyMapMarker : ReadOnlyMarker

/** A ScatterMap's (or ScatterSet's) storage: eight control bytes a word, keys, values. */
abstract class MapTable(
    @JvmField var controlBytes: LongArray,
    @JvmField var keys: Array<Any?>,
    @JvmField var values: Array<Any?>,
)

/** The sources the slot iterator walks: a map's entries or keys, a set's elements, a map's values. */
interface MapSource<K, V> {
    val table: MapTable
}

interface ListSource<E> {
    val table: MapTable
}

interface SetSource<E> {
    val table: Any
}

/** `MutableScatterMap`, read through its metadata, values and size fields. */
abstract class ProbingHashMap(metadata: LongArray, keys: Array<Any?>, values: Array<Any?>) : MapTable(metadata, keys, values) {
    @JvmField var metadata = metadata
    @JvmField var size = 0

    abstract fun containsKey(key: Any?): Boolean
    abstract fun containsValue(value: Any?): Boolean
    abstract fun get(key: Any?): Any?
    abstract fun isEmpty(): Boolean
    abstract fun remove(key: Any?): Any?
    abstract fun set(key: Any?, value: Any?)
}

/** A ScatterMap's entries (kind 0) or keys (kind 1) as a read-only set. */
class MapSetView(override val table: ProbingHashMap, private val kind: Byte) : AbstractSet<Any?>(), MapSource<Any?, Any?>, ReadOnlyMarker {
    override val size get() = table.size
    override fun iterator(): Iterator<Any?> = iterator { collectMapEntries(this@MapSetView, kind) }
}

/** A ScatterMap's values as a read-only collection. */
class MapValuesView(override val table: ProbingHashMap) : AbstractCollection<Any?>(), SetSource<Any?>, ReadOnlyMarker {
    override val size get() = table.size
    override fun iterator(): Iterator<Any?> = iterator { collectMapEntries(this@MapValuesView, 3) }
}

/** `MutableObjectList`, with the size field its readers read. */
class ValueList {
    private val items = MutableObjectList<Any?>()
    @JvmField var size = 0

    fun add(element: Any?) = items.add(element).also { size = items.size }
    fun addAll(other: ValueList) = items.addAll(other.items).also { size = items.size }
    operator fun get(index: Int) = items[index]
    fun removeAt(index: Int) = items.removeAt(index).also { size = items.size }
    fun isEmpty() = items.isEmpty()
    fun first() = items.first()
}
