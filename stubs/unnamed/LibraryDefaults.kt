// The library values ValueFactory's tags build, under the recovered names: kotlin's Function0, a cancelled
// kotlinx.coroutines scope, kotlinx.serialization's contextual module, object descriptor and list
// serializer, Compose's path measure, state holders and typography tokens, and defaults not identified.
package unnamed

import android.graphics.PathMeasure
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.modules.SerializersModule

/** Kotlin's `Function0`, whose `invoke` the recovered code calls `create`. */
interface ValueProducer : () -> Any? {
    fun create(): Any?
    override fun invoke(): Any? = create()
}

/** `CoroutineScope(context)` and its `cancel`. */
interface TaskScope : CoroutineScope
class TaskScopes private constructor() {
    companion object {
        @JvmStatic fun create(context: CoroutineContext): TaskScope =
            object : TaskScope, CoroutineScope by CoroutineScope(context) {}
        @JvmStatic fun cancel(scope: TaskScope, cause: java.util.concurrent.CancellationException?) = scope.cancel(cause)
    }
}
object TaskContexts {
    @JvmField val DEFAULT: CoroutineContext = EmptyCoroutineContext
}

/** `SerializersModule { contextual(kClass) { provider(it) } }`. */
class ModuleBuilder(private val kind: Byte) {
    private val contextual = mutableListOf<kotlin.Pair<KClass<*>, ContextualProvider>>()
    fun register(kClass: KClass<*>, provider: ContextualProvider) {
        contextual.add(kClass to provider)
    }
    @Suppress("UNCHECKED_CAST")
    fun build(): SerializersModule = SerializersModule {
        for ((kClass, provider) in contextual) contextual(kClass as KClass<Any>) { provider(it) as KSerializer<Any> }
    }
}
object ClassReferences {
    @JvmStatic fun of(type: Class<*>): KClass<*> = type.kotlin
}
/** The type tag 0's module serializes contextually (not identified). */
class ContextualType
/** The contextual serializer of [ContextualType] (not identified): it asks for one from the module's user. */
class ContextualProvider(private val kind: Byte) : (List<KSerializer<*>>) -> KSerializer<*> {
    override fun invoke(typeArguments: List<KSerializer<*>>): KSerializer<*> =
        throw SerializationException("No serializer for ${ContextualType::class.simpleName}")
}

/** kotlinx.serialization's structure kinds that `buildSerialDescriptor` tells apart. */
enum class DescriptorKind(@JvmField val kind: SerialKind) { OBJECT(StructureKind.OBJECT), CLASS(StructureKind.CLASS) }
/** `ClassSerialDescriptorBuilder`: the elements added so far. */
class DescriptorBuilder(@JvmField val serialName: String) {
    /**
     * These names never reach BuiltSerialDescriptor, which is built with no elements whatever the
     * builder or elementsCount holds. It also goes through buildSerialDescriptor, which rejects a
     * blank name and StructureKind.CLASS; SerialDescriptorImpl's constructor makes neither check.
     */
    @JvmField val elementNames = mutableListOf<String>()
}
/** `SerialDescriptorImpl`, handing on to kotlinx.serialization's own. */
@OptIn(InternalSerializationApi::class, kotlinx.serialization.SealedSerializationApi::class)
class BuiltSerialDescriptor(
    serialName: String, kind: DescriptorKind, elementsCount: Int, typeParameters: List<SerialDescriptor>, builder: DescriptorBuilder,
) : SerialDescriptor by buildSerialDescriptor(serialName, kind.kind, *typeParameters.toTypedArray())
object ArrayConversions {
    @JvmStatic fun <T> toList(array: Array<T>): List<T> = array.toList()
}
class SerializerLookupException(message: String) : SerializationException(message)
/** `ArrayListSerializer(element)`. */
class ElementListSerializer(element: KSerializer<*>, private val kind: Byte) :
    KSerializer<List<Any?>> by ListSerializer(@Suppress("UNCHECKED_CAST") (element as KSerializer<Any?>))
/** The element serializer of tag 16's list (not identified): strings. */
object ItemSerializer : KSerializer<String> by String.serializer()

/** Compose's `AndroidPathMeasure`. */
class PathMeasurer(@JvmField val measure: PathMeasure)
/** Compose's state holders of a primitive, with their initial value. */
class IntValueHolder(@JvmField var value: Int)
/**
 * These holders are plain fields, so a write notifies no reader. Compose's snapshot-backed
 * primitive states invalidate the scopes that read them when written.
 */
class FloatValueHolder(@JvmField var value: Float)
class LongValueHolder(@JvmField var value: Long)
class MapStore(@JvmField val map: MutableMap<Any?, Any?>)
/** Defaults of composition locals not identified. */
class EmptyState
class EmptyRecord
class EmptyModel
interface SharedElement
object SharedElements {
    @JvmField val DEFAULT: SharedElement = object : SharedElement {}
}
object FallbackElements : SharedElement
object StyleDefaults
object NoOpValue
object PresetValues {
    @JvmField val DEFAULT = Any()
}

/** material3's `TypographyTokens`: the fifteen type styles, by their sizes in sp. */
object TypeScaleTokens {
    /**
     * Only the font size carries over. Material3's TypographyTokens also give each style a font
     * family, weight, line height and letter spacing.
     */
    @JvmField val displayLarge: TextStyleSpec = ResolvedTextStyle(0L, 57f)
    @JvmField val displayMedium: TextStyleSpec = ResolvedTextStyle(0L, 45f)
    @JvmField val displaySmall: TextStyleSpec = ResolvedTextStyle(0L, 36f)
    @JvmField val headlineLarge: TextStyleSpec = ResolvedTextStyle(0L, 32f)
    @JvmField val headlineMedium: TextStyleSpec = ResolvedTextStyle(0L, 28f)
    @JvmField val headlineSmall: TextStyleSpec = ResolvedTextStyle(0L, 24f)
    @JvmField val titleLarge: TextStyleSpec = ResolvedTextStyle(0L, 22f)
    @JvmField val titleMedium: TextStyleSpec = ResolvedTextStyle(0L, 16f)
    @JvmField val titleSmall: TextStyleSpec = ResolvedTextStyle(0L, 14f)
    @JvmField val bodyLarge: TextStyleSpec = ResolvedTextStyle(0L, 16f)
    @JvmField val bodyMedium: TextStyleSpec = ResolvedTextStyle(0L, 14f)
    @JvmField val bodySmall: TextStyleSpec = ResolvedTextStyle(0L, 12f)
    @JvmField val labelLarge: TextStyleSpec = ResolvedTextStyle(0L, 14f)
    @JvmField val labelMedium: TextStyleSpec = ResolvedTextStyle(0L, 12f)
    @JvmField val labelSmall: TextStyleSpec = ResolvedTextStyle(0L, 11f)
}

/** kotlinx.serialization's `ObjectSerializer` of Unit, whose lazy descriptor is tag 2. */
interface UnitSerializerSource
