// Stand-in for Compose ui-graphics colorspace names (DoubleFunction, the HDR transfer functions) under the
// recovered names: the primary curve is BT.2100 HLG, the secondary SMPTE ST 2084 (PQ).
package unnamed

import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

/** colorspace `DoubleFunction`. */
interface DoubleOperator {
    fun transfer(value: Double): Double
}

class TransferCurve(@JvmField val a: Double, @JvmField val b: Double, @JvmField val c: Double, @JvmField val d: Double, @JvmField val e: Double)

object TransferCurves {
    @JvmField val PRIMARY_CURVE = TransferCurve(0.17883277, 0.28466892, 0.55991073, 0.0, 0.0)
    @JvmField val SECONDARY_CURVE = TransferCurve(0.1593017578125, 78.84375, 0.8359375, 18.8515625, 18.6875)

    /** HLG: scene light to signal. */
    @JvmStatic fun encodePrimary(k: TransferCurve, x: Double): Double =
        if (x <= 1.0 / 12) sqrt(3 * x) else k.a * ln(12 * x - k.b) + k.c

    @JvmStatic fun decodePrimary(k: TransferCurve, x: Double): Double =
        if (x <= 0.5) x * x / 3 else (exp((x - k.c) / k.a) + k.b) / 12

    /** PQ: linear light (1 = 10,000 nits) to signal. */
    @JvmStatic fun encodeSecondary(k: TransferCurve, x: Double): Double {
        val p = maxOf(x, 0.0).pow(k.a)
        return ((k.c + k.d * p) / (1 + k.e * p)).pow(k.b)
    }

    @JvmStatic fun decodeSecondary(k: TransferCurve, x: Double): Double {
        val p = maxOf(x, 0.0).pow(1 / k.b)
        return (maxOf(p - k.c, 0.0) / (k.d - k.e * p)).pow(1 / k.a)
    }
}
