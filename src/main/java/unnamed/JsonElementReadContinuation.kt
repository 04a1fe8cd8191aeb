/*
 * Reads one JSON element from the reader's source by peeking at the next token. Token 1 gives a
 * boolean true result, 0 a false one, and 8 a null result. Token 6 starts an object read that may
 * suspend and receives the JsonSource passed to invoke. Any other token makes the source fail with
 * an error message.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.serialization.json.JsonElement

// Reads one JSON element, recursing into objects through the given scope
class JsonElementReadContinuation(
    val reader: JsonReaderHolder,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(3, completion), (JsonSource, Unit, Continuation<Any?>) -> Any? {
    var started: Boolean = false
    var parsed: JsonSource? = null

    override fun invoke(scope: JsonSource, unit: Unit, completion: Continuation<Any?>): Any? {
        val u = JsonElementReadContinuation(reader, completion)
        // parsed holds the scope given to invoke only until the object read starts.
        u.parsed = scope
        return u.invokeSuspend(Unit)
    }

    override fun invokeSuspend(p0: Any?): Any? {
        var outcome = p0
        val src = reader.source
        val d = parsed
        if (started) {
            if (started) {
                ResultKt.throwOnFailure(outcome)
            } else {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        } else {
            ResultKt.throwOnFailure(outcome)
            val w = src.peekToken()
            if (w.toInt() == 1) {
                return reader.readBoolean(true)
            }
            if (w.toInt() == 0) {
                return reader.readBoolean(false)
            }
            if (w.toInt() == 6) {
                // The field is cleared before suspending; readObject receives the local copy d.
                // This continuation is passed along, so a suspended read resumes here and its
                // result is returned as a JsonElement.
                parsed = null
                started = true
                outcome = reader.readObject(d, this)
                if (outcome === COROUTINE_SUSPENDED) {
                    return outcome
                }
            } else {
                if (w.toInt() == 8) {
                    return reader.readNull()
                }
                src.fail("Can't begin reading element, unexpected token")
                throw NullPointerException()
            }
        }
        return outcome as JsonElement
    }
}
