// Stand-ins for kotlinx.serialization's plugin output helpers (GeneratedSerializer,
// PluginGeneratedSerialDescriptor, the builtin serializers, the composite decoder and encoder,
// throwMissingFieldException) under the two name sets that the recovered serializers use: the
// descriptive one of data/export and the short one of data/ai/cloud. Each hands on to the real
// kotlinx-serialization-core from Maven. PluginGeneratedSerialDescriptor, internal to Kotlin source,
// is handed on to from Java: GeneratedSerialDescriptor.java and d42.java.
@file:OptIn(InternalSerializationApi::class)

package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import android.content.Context
import android.content.res.Resources
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @Serializable, read by the compiler plugin only. */
annotation class SerialModel
annotation class zk2

/** The hidden deprecation that the plugin puts on a `$serializer`. */
annotation class GeneratedApi
annotation class e90

interface GeneratedTypeSerializer : GeneratedSerializer<Any?>
interface nt0 : GeneratedTypeSerializer

interface StructureDecoder : CompositeDecoder
interface bz : StructureDecoder
interface StructureEncoder : CompositeEncoder
interface ht2 : StructureEncoder

/** kotlinx.serialization.UnknownFieldException, which is final. */
open class UnknownIndexException(index: Int) : SerializationException("An unknown field for index $index")
class i71(index: Int) : UnknownIndexException(index)

object SerializationChecks {
    @JvmStatic
    fun throwMissingFields(seen: Int, goldenMask: Int, descriptor: SerialDescriptor) =
        throwMissingFieldException(seen, goldenMask, descriptor)
}

class TextSerializer private constructor() { companion object { @JvmField val INSTANCE = String.serializer() } }
class BoolSerializer private constructor() { companion object { @JvmField val INSTANCE = Boolean.serializer() } }
class Int32Serializer private constructor() { companion object { @JvmField val INSTANCE = Int.serializer() } }
class Int64Serializer private constructor() { companion object { @JvmField val INSTANCE = Long.serializer() } }
class qm0 private constructor() { companion object { @JvmField val a = FloatSerializer.INSTANCE } }

/** The String serializer, as a type of its own for the locals that hold it. */
object mt2 : KSerializer<String> by String.serializer() {
    @JvmField val a = this
}

/**
 * One shrunk name for two things: kotlinx.serialization's EMPTY_SERIALIZER_ARRAY, the default type parameter
 * serializers, and Compose's drawBehind and the tooltip anchor's modifier extensions.
 */
object a7 {
    @JvmField val M: Array<KSerializer<*>> = arrayOf()

    @JvmStatic fun o(modifier: cn1, onDraw: Any?): cn1 = modifier.d(BlockElement(onDraw))
    @JvmStatic fun C(modifier: cn1, block: Any?): cn1 = modifier.d(BlockElement(block))
    @JvmStatic fun E(modifier: cn1, block: Any?): cn1 = modifier.d(BlockElement(block))
}

/** `JsonClassDiscriminator` as the discriminator lookup reads it. */
interface DiscriminatorAnnotation : Annotation {
    fun discriminator(): String
}
