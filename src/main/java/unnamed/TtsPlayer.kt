/*
 * Forwards the practice screens' speech calls to the shared TtsManager. Only stop reaches the
 * engine directly, calling its stop under the engine's lock, and release does the same as stop.
 */
package unnamed

/** The practice screens' speech: the app's TtsManager, with the scope of the view model that uses it. */
class TtsPlayer(private val manager: TtsManager, private val scope: CoroutineScope) {
    /** Starts the engine for these languages. */
    fun prepareLanguages(languages: Set<*>) = manager.initialize(languages)

    /** Turns speech off, if it is on. */
    fun mute() {
        // toggle runs only when isReady holds exactly true.
        if ((manager.isReady as kotlinx.coroutines.flow.StateFlow<*>).value == true) manager.toggle()
    }

    fun speak(text: String, languageCode: String) = manager.speak(text, languageCode)

    /** Stops what is being said; the engine stays the app's. */
    fun stop() {
        val engine = manager.engine as TtsEngine
        synchronized(engine) { engine.textToSpeech?.stop() }
    }

    /** The screen is left: nothing more is said for it. */
    fun release() = stop()
}
