package unnamed

/** The practice screens' speech: the app's TtsManager, with the scope of the view model that uses it. */
class TtsPlayer(private val manager: TtsManager, private val scope: CoroutineScope)
