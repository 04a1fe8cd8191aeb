// Stand-ins for kotlinx.serialization's plugin output that Java can't name: the hidden deprecation on a
// generated `$serializer`, and `JsonClassDiscriminator` as the discriminator lookup reads it.
package unnamed

/** The hidden deprecation that the plugin puts on a `$serializer`. */
annotation class GeneratedApi

/** `JsonClassDiscriminator` as the discriminator lookup reads it. */
interface DiscriminatorAnnotation : Annotation {
    fun discriminator(): String
}
