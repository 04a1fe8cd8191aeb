/*
 * Gathers static helpers that each throw a preset exception type, most with a message built by
 * concatenation, plus one instance type whose kind byte selects its behavior across several
 * interfaces. apply maps a tap-to-focus record to its focus state, or a dynamic range to a new
 * DefaultSurfaceProcessor. transfer applies one of six conversions, and onSurfaceRequested hands
 * the request on. None of the static helpers returns normally.
 */
package unnamed;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.internal.CameraUseCaseAdapter;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.view.TapToFocusInfo;

import java.io.EOFException;

public final class Dispatcher implements ValueMapper, Preview.SurfaceProvider, CancelHandle, DoubleOperator {
    public final byte kind;

    public Dispatcher(byte kind) {
        this.kind = kind;
    }

    public static void throwEndOfFile() {
        // The checked EOFException goes through sneakyThrow so it escapes a method with no throws
        // clause.
        try {
            throw new EOFException();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void throwIllegalArgumentOf(Object obj) {
        // The message is obj.toString(), so a null obj raises NullPointerException instead.
        throw new IllegalArgumentException(obj.toString());
    }

    public static void throwIllegalArgumentWithValue(Object obj, String str) {
        // Appends obj after str; a null obj prints as null.
        StringBuilder msg = new StringBuilder(str);
        msg.append(obj);
        String message = msg.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIndexOutOfBounds(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    public static void throwIllegalArgumentWithIntAndChar(String str, int i, int i2) {
        // The first int is appended as digits and the second as one char, so ("x=", 5, 59) gives
        // the message x=5;.
        StringBuilder msg = new StringBuilder(str);
        msg.append(i);
        msg.append((char) i2);
        String message = msg.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentWithLong(String str, long j) {
        StringBuilder msg = new StringBuilder(str);
        msg.append(j);
        String message = msg.toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalArgumentWithTwo(String str, Object obj, Object obj2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        String message = sb.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWithThree(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        String message = sb.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWithThreeAndChar(String str, Object obj, Object obj2, Object obj3, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        sb.append((char) i);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalArgumentWithSeven(String str, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        sb.append(obj4);
        sb.append(obj5);
        sb.append(obj6);
        sb.append(obj7);
        String message = sb.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwCancelled() {
        // Throws the same CancelledError type that handleCompletionError in AbstractCoroutine
        // receives.
        throw new CancelledError();
    }

    public static void throwAssertion(Object obj) {
        throw new AssertionError(obj);
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        StringBuilder msg = new StringBuilder(str);
        msg.append(obj);
        String message = msg.toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwIllegalArgument(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwIllegalArgumentWithTriple(String str, Object obj, Object obj2, Object obj3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalState(String detailMessage) {
        throw new IllegalStateException(detailMessage);
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 11 reads a focus state; every other kind builds a surface processor from a
        // DynamicRange, so any other input type fails the cast.
        switch (this.kind) {
            case 11:
                return ((TapToFocusInfo) obj).getFocusState();
            default:
                return new DefaultSurfaceProcessor((DynamicRange) obj);
        }
    }

    @Override
    public final double transfer(double d) {
        // Kinds 16 and 17 compute inline; 18 to 20 and every other kind call TransferCurves with a
        // fixed curve.
        switch (this.kind) {
            case 16:
                // linear to sRGB-encoded
                double sign = d < 0.0d ? -d : d;
                return Math.copySign(sign >= 0.0031308049535603718d ? ((Math.pow(sign, 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d) : sign / 0.07739938080495357d, d);
            case 17:
                // sRGB-encoded to linear
                double sign2 = d < 0.0d ? -d : d;
                return Math.copySign(sign2 >= 0.04045d ? Math.pow(0.9478672985781991d * sign2 + 0.05213270142180095d, 2.4d) : sign2 * 0.07739938080495357d, d);
            case 18:
                return TransferCurves.encodePrimary(TransferCurves.PRIMARY_CURVE, d);
            case 19:
                return TransferCurves.decodePrimary(TransferCurves.PRIMARY_CURVE, d);
            case 20:
                return TransferCurves.encodeSecondary(TransferCurves.SECONDARY_CURVE, d);
            default:
                return TransferCurves.decodeSecondary(TransferCurves.SECONDARY_CURVE, d);
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest request) {
        CameraUseCaseAdapter.a(request);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
