// Stand-in for Compose ui-unit (androidx.compose.ui.unit) under the names the Kotlin files import: Dp is
// the Compose stand-in's Dp.
package androidx.compose.ui.unit

typealias Dp = unnamed.Dp

val Int.dp: Dp get() = Dp(toFloat())
