/*
 * Wraps Android's TextToSpeech for the app. TtsEngine holds the engine, its state and its voices,
 * all guarded by its own monitor. When TextToSpeech reports that it has started, TtsInitListener
 * sets READY or FAILED, attaches the utterance listener, publishes the voices and hands
 * ReadyResult or FailedResult to the pending callback. CapturedFunction or BoundFunction, as that
 * callback, turns failures into notices for the user. SpeechListener forwards the start and end of
 * each utterance into the manager's scope, and SpeakTask sets the language before the speaking is
 * handed on.
 */
package unnamed

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice

import java.util.Locale

/**
 * The app's hold on Android's TextToSpeech: its state, the engine once created, and the callback that the
 * end of its start is handed to. TtsManager starts and restarts it under this object's lock.
 */
class TtsEngine(@JvmField val context: Context) {
    /**
     * Every read and write of the state in this code happens under this object's lock; speaking
     * needs READY.
     */
    @JvmField var state: EngineState = EngineState.IDLE
    /**
     * onInit takes this callback and clears it, so each callback stored here runs at most once.
     */
    @JvmField var pendingCallback: ((Any?) -> Unit)? = null
    @JvmField var textToSpeech: TextToSpeech? = null

    /** What each started TextToSpeech reports of its utterances goes here (set by the manager). */
    @JvmField var listener: UtteranceProgressListener? = null

    /** The voices of the started engine, empty until it has started. */
    @JvmField val voices = kotlinx.coroutines.flow.MutableStateFlow<Set<Voice>>(emptySet())

    /** Speaks [text] in the language set, when the engine is ready; the utterance id is the text. */
    fun speak(text: String) {
        synchronized(this) {
            val textToSpeech = textToSpeech
            // When the engine is not READY or not created, the text is dropped, not queued.
            if (state == EngineState.READY && textToSpeech != null) {
                // QUEUE_FLUSH cuts off whatever is being spoken or is queued; using the text as
                // the utterance id means the speech events carry the text back.
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text)
            }
        }
    }

    companion object {
        @JvmStatic fun failureMessage() = "Text-to-speech could not be started"
    }
}

/** What the engine reports of an utterance: its start, */
open class SpeechEvent(@JvmField val utteranceId: String?)

/** and its end, failed or not. */
class SpeechEndEvent(utteranceId: String?, @JvmField val failed: Boolean) : SpeechEvent(utteranceId)

/** The engine a text is spoken with. */
class TextSpeaker(@JvmField val engine: TtsEngine)

/** Hands each start and end of an utterance to the manager, in the manager's scope. */
class SpeechListener(private val manager: TtsManager) : UtteranceProgressListener() {
    override fun onStart(utteranceId: String?) = post(SpeechEvent(utteranceId))

    override fun onDone(utteranceId: String?) = post(SpeechEndEvent(utteranceId, false))

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) = post(SpeechEndEvent(utteranceId, true))

    /**
     * Utterance callbacks arrive on the engine's thread; launching in the manager's scope as task
     * kind 10 moves the handling there.
     */
    private fun post(event: SpeechEvent) {
        CoroutineLauncher.launch(manager.scope as CoroutineScope, null, null, SuspendTaskContinuation(event, manager, null, 10.toByte()), 3)
    }
}

enum class EngineState { IDLE, INITIALIZING, READY, FAILED }

/**
 * Exposes the states as static fields for Java callers.
 */
object EngineStates {
    @JvmField val IDLE = EngineState.IDLE
    @JvmField val INITIALIZING = EngineState.INITIALIZING
    @JvmField val READY = EngineState.READY
    @JvmField val FAILED = EngineState.FAILED
}

/** The engine started. */
object ReadyResult

/** The engine could not start. */
class FailedResult(@JvmField val message: String)

/** A notice about speech kept for the user, such as a language the engine cannot speak. */
class Utterance(@JvmField val text: String) {
    override fun toString() = text
}

/** Settles the engine's state when TextToSpeech has started and tells the waiting callback. */
class TtsInitListener(private val engine: TtsEngine) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        val callback: ((Any?) -> Unit)?
        val result: Any
        // State, listener and voices change under the engine's lock, the same lock that speak and
        // SpeakTask take.
        synchronized(engine) {
            if (status == TextToSpeech.SUCCESS) {
                engine.state = EngineState.READY
                engine.textToSpeech?.let {
                    it.setOnUtteranceProgressListener(engine.listener)
                    // TextToSpeech.getVoices can return null; orEmpty turns that into an empty
                    // set.
                    engine.voices.value = it.voices.orEmpty()
                }
                result = ReadyResult
            } else {
                engine.state = EngineState.FAILED
                result = FailedResult(TtsEngine.failureMessage())
            }
            callback = engine.pendingCallback
            engine.pendingCallback = null
        }
        // The callback runs after the lock is released, so it never works while holding the
        // engine's monitor; with no callback pending, the result is dropped.
        callback?.invoke(result)
    }
}

/**
 * The answer to `TtsManager.initialize(languages)`: a failed start, or a language of the set that the engine
 * cannot speak, is held as a notice for the user.
 */
class CapturedFunction(private val manager: TtsManager, private val languages: Set<*>, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A failed start yields only the failure notice; no languages are checked.
        if (result is FailedResult) {
            manager.holdUtterance(Utterance(result.message))
            return
        }
        val textToSpeech = (manager.engine as TtsEngine).textToSpeech ?: return
        val missing = languages.filter {
            // isLanguageAvailable returns a negative code for missing data or an unsupported
            // language, and zero or more when the language can be spoken. For example, with a set
            // of en and one tag the engine cannot speak, only that tag ends up in missing.
            textToSpeech.isLanguageAvailable(Locale.forLanguageTag(it.toString())) < TextToSpeech.LANG_AVAILABLE
        }
        if (missing.isNotEmpty()) {
            // The missing entries are joined with commas: two missing tags a and b give
            // "Text-to-speech cannot speak: a, b"; when nothing is missing, no notice is held.
            manager.holdUtterance(Utterance("Text-to-speech cannot speak: " + missing.joinToString(", ")))
        }
    }
}

/** The answer to the engine's restart in `TtsManager.toggle()`: a failed start is held as a notice. */
class BoundFunction(private val manager: TtsManager, private val kind: Byte) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result is FailedResult) {
            manager.holdUtterance(Utterance(result.message))
        }
    }
}

/** Speaks a text in the language of the given code, once the engine is ready; launched by TtsManager.speak. */
class SpeakTask(
    private val manager: TtsManager,
    private val text: String,
    private val languageCode: String,
    arity: Int,
    completion: Continuation<Any?>?,
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        val engine = manager.engine as TtsEngine
        synchronized(engine) {
            val textToSpeech = engine.textToSpeech
            if (engine.state == EngineState.READY && textToSpeech != null) {
                // The language is set on the shared engine, so it stays in force for later
                // utterances; when the engine is not ready, the language is left unchanged.
                textToSpeech.setLanguage(Locale.forLanguageTag(languageCode))
            }
        }
        // The speaking happens outside the lock and is handed on as task kind 11, with a
        // TextSpeaker on the same engine.
        return SuspendTaskContinuation(TextSpeaker(engine), text, null, 11.toByte()).invoke(scope, continuation)
    }
}
