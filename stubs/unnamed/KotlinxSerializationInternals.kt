// Stand-ins for kotlinx.serialization internals under the recovered names: the primitive array builders'
// base, the element marker's reader, the builtin primitive descriptor and the JSON tree reader. Each hands on
// to the real kotlinx-serialization where one is served.
@file:OptIn(ExperimentalSerializationApi::class, SealedSerializationApi::class)

package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

/** `PrimitiveArrayBuilder`: a growable primitive array, its size and its trimmed copy. */
abstract class PrimitiveArrayBuilder {
    abstract fun size(): Int
    abstract fun toArray(): Any
    abstract fun ensureCapacity(requiredCapacity: Int)
}

abstract class ListBase : PrimitiveArrayBuilder()

abstract class ArrayBuilderBase : PrimitiveArrayBuilder() {
    abstract fun getSize(): Int
    override fun size() = getSize()
}

/** `ElementMarker`'s reader of an absent optional element. */
interface AbsentElementReader : (SerialDescriptor, Int) -> Boolean

/** The builtin serializers' `PrimitiveSerialDescriptor`. */
class PrimitiveDescriptor(serialName: String, kind: PrimitiveKind) :
    SerialDescriptor by BuiltinDescriptors.primitive(serialName, kind)

object PrimitiveKinds {
    @JvmField val FLOAT: PrimitiveKind = PrimitiveKind.FLOAT
}

/** `JsonTreeReader`'s lexer: the next token and a failure at the current position. */
interface JsonSource {
    fun peekToken(): Byte
    fun fail(message: String): Nothing
}

/** `JsonTreeReader`: its lexer and the reads of a literal, an object and null. */
interface JsonReaderHolder {
    val source: JsonSource
    fun readBoolean(quoted: Boolean): Any?
    fun readObject(scope: JsonSource?, continuation: Continuation<Any?>): Any?
    fun readNull(): Any?
}
