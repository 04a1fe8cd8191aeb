// Stand-in for Kotlin's kotlin.ResultKt.throwOnFailure, which the stdlib keeps internal to Kotlin source but
// public to Java: the recovered Kotlin continuations reach it through this hand-on (Java files call the real one).
package unnamed;

public final class ResultKt {
    private ResultKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
