// Stand-ins for kotlinx.serialization's plugin output that Java can't name: the hidden deprecation on a
// generated `$serializer`, and `JsonClassDiscriminator` as the discriminator lookup reads it.
package unnamed

/** The hidden deprecation that the plugin puts on a `$serializer`. */
annotation class GeneratedApi

/** Compose's drawBehind and the tooltip anchor's modifier extensions. */
object a7 {
    @JvmStatic fun o(modifier: cn1, onDraw: Any?): cn1 = modifier.d(BlockElement(onDraw))
    @JvmStatic fun C(modifier: cn1, block: Any?): cn1 = modifier.d(BlockElement(block))
    @JvmStatic fun E(modifier: cn1, block: Any?): cn1 = modifier.d(BlockElement(block))
}

/** `JsonClassDiscriminator` as the discriminator lookup reads it. */
interface DiscriminatorAnnotation : Annotation {
    fun discriminator(): String
}
