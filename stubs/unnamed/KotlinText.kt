// Stand-ins for Kotlin stdlib names the OCR reaches under recovered names: Regex, EmptyList, the
// precondition throws and R8's outlined string concatenation; each hands on to the real stdlib.
package unnamed

/** `kotlin.text.Regex`; `split` without a limit. */
class RegexPattern(pattern: String) {
    private val regex = Regex(pattern)
    fun split(input: CharSequence): Iterable<String> = regex.split(input)
}

object EmptyItemList {
    @JvmField val INSTANCE: List<Any?> = emptyList()
}

object Throwing {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}

object Snippets {
    /** `"$prefix$a$middle$b"`. */
    @JvmStatic fun joinInts(a: Int, b: Int, prefix: String, middle: String): String = prefix + a + middle + b
    @JvmStatic fun joinInt(prefix: String, suffix: String, value: Int): String = prefix + value + suffix
    @JvmStatic fun builderOf(a: String, x: Float, b: String, y: Float, c: String): StringBuilder = StringBuilder(a).append(x).append(b).append(y).append(c)
    /** `(hash + value.hashCode()) * multiplier`. */
    @JvmStatic fun hashFloat(value: Float, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
