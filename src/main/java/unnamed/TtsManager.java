/*
 * Groups three unrelated roles behind one field set. One role caches TextIntrinsics for styled
 * text and rebuilds them in updateLayoutDirection. Another drives a text-to-speech engine, keeping
 * an isReady flag and the current utterance in MutableStateFlows that holdUtterance,
 * clearCurrentUtterance, reset, speak and toggle update. The third opens assets, posts results to
 * an executor and picks profile version bytes. Each method casts the fields to its own role's
 * types, so a method called on an object built by another constructor throws ClassCastException.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineScope;

// The fields are shared by three roles; the constructor used decides what each one holds.
public final class TtsManager {
    public boolean shouldInitialize;
    public final Object engine;
    public final Object scope;
    public Object _currentUtterance;
    public Object pendingUtterance;
    public final Object isReady;
    public Object readyState;
    public Object currentUtterance;

    public TtsManager(StyledText text, ScreenDensity density, FontResolver fontResolver, TextStyleSpec style, List placeholders, boolean flag) {
        this.engine = text;
        this.scope = style;
        this.shouldInitialize = flag;
        this.isReady = density;
        this.readyState = fontResolver;
        this.pendingUtterance = placeholders;
    }

    public TtsManager(TtsEngine engine, CoroutineScope coroutineScope) {
        this.engine = engine;
        this.scope = coroutineScope;
        // Speech starts enabled; readyState and currentUtterance expose the flows through UiState
        // wrappers.
        this.isReady = new MutableStateFlow(Boolean.TRUE);
        this.readyState = new UiState((MutableStateFlow) this.isReady);
        MutableStateFlow current = new MutableStateFlow(null);
        this._currentUtterance = current;
        this.currentUtterance = new UiState(current);
        // Hands the engine a SpeechListener built around this manager.
        engine.listener = new SpeechListener(this);
    }

    public TtsManager(AssetManager manager, Executor executor, InstallDiagnostics diagnostics, String path, File file) {
        this.shouldInitialize = false;
        this.engine = executor;
        this.scope = diagnostics;
        this._currentUtterance = path;
        this.pendingUtterance = file;
        int sdk = Build.VERSION.SDK_INT;
        byte[] version;
        // Version bytes depend on the SDK level; older levels get none.
        if (sdk >= 31) {
            // SDK 31 or higher gets V015_S, SDK 28 to 30 gets V010_P, and SDK 27 or lower gets
            // null.
            version = ProfileVersion.V015_S;
        } else {
            switch (sdk) {
                case 28:
                case 29:
                case 30:
                    version = ProfileVersion.V010_P;
                    break;
                default:
                    version = null;
                    break;
            }
        }
        this.isReady = version;
    }

    public void holdUtterance(Utterance utterance) {
        // The utterance is stored before isReady drops to false, so a later toggle can publish it.
        this.pendingUtterance = utterance;
        MutableStateFlow ready = (MutableStateFlow) this.isReady;
        Object value;
        // Compare-and-set loop that retries until the flow holds FALSE, whatever value it had
        // before.
        do {
            value = ready.getValue();
        } while (!ready.compareAndSet(value, Boolean.FALSE));
    }

    /** An utterance that ended in failure holds a notice, as a failed start does; a clean end changes nothing. */
    public void onEvent(SpeechEvent event) {
        if (event instanceof SpeechEndEvent && ((SpeechEndEvent) event).failed) {
            holdUtterance(new Utterance("Text-to-speech failed to speak"));
        }
    }

    public void clearCurrentUtterance() {
        MutableStateFlow current = (MutableStateFlow) this._currentUtterance;
        Object value;
        do {
            value = current.getValue();
        } while (!current.compareAndSet(value, null));
    }

    public void initialize(Set set) {
        TtsEngine engine = (TtsEngine) this.engine;
        CapturedFunction callback = new CapturedFunction(this, set, (byte) 6);
        // All state checks and changes happen under the engine's lock, and callbacks for READY or
        // FAILED run while it is held.
        synchronized (engine) {
            EngineState state = engine.state;
            if (state.equals(EngineStates.IDLE)) {
                // From IDLE the callback is stored and a new TextToSpeech is created with an init
                // listener.
                engine.pendingCallback = callback;
                engine.state = EngineStates.INITIALIZING;
                engine.textToSpeech = new TextToSpeech(engine.context, new TtsInitListener(engine));
            } else if (state.equals(EngineStates.INITIALIZING)) {
                // While initializing, the new callback replaces any earlier pending one, so only
                // the last caller is kept.
                engine.pendingCallback = callback;
            } else if (state.equals(EngineStates.READY)) {
                callback.invoke(ReadyResult.INSTANCE);
            } else {
                if (!state.equals(EngineStates.FAILED)) {
                    // A state outside the four known ones throws UnexpectedStateException.
                    throw new UnexpectedStateException();
                }
                callback.invoke(new FailedResult(TtsEngine.failureMessage()));
            }
        }
    }

    public void updateLayoutDirection(LayoutDirection direction) {
        TextIntrinsics intrinsics = (TextIntrinsics) this._currentUtterance;
        // Rebuilds when nothing is cached, the direction differs from the last one, or fonts are
        // stale; otherwise the cached intrinsics are kept.
        if (intrinsics == null || direction != (LayoutDirection) this.currentUtterance || intrinsics.hasStaleFonts()) {
            this.currentUtterance = direction;
            StyledText text = (StyledText) this.engine;
            // The style is resolved against the new direction before building.
            TextStyleSpec style = TextStyles.resolve((TextStyleSpec) this.scope, direction);
            ScreenDensity density = (ScreenDensity) this.isReady;
            FontResolver fontResolver = (FontResolver) this.readyState;
            List placeholders = (List) this.pendingUtterance;
            boolean flag = this.shouldInitialize;
            intrinsics = new TextIntrinsics(text, density, fontResolver, style, placeholders, flag);
        }
        this._currentUtterance = intrinsics;
    }

    public void reset() {
        this.pendingUtterance = null;
        // Setting shouldInitialize to true makes the next toggle that turns speech on restart the
        // engine.
        this.shouldInitialize = true;
        MutableStateFlow current = (MutableStateFlow) this._currentUtterance;
        Object value;
        do {
            value = current.getValue();
        } while (!current.compareAndSet(value, null));
    }

    public FileInputStream openAsset(AssetManager manager, String name) throws IOException {
        try {
            return manager.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            // Only a missing-file error is caught: a message mentioning compressed is reported to
            // the diagnostics, and null is returned in either case; other IOExceptions propagate.
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                ((InstallDiagnostics) this.scope).onCompressedAsset();
            }
            return null;
        }
    }

    public void postResult(int code, Serializable data) {
        ((Executor) this.engine).execute(new ResultTask(this, code, data));
    }

    public void speak(String text, String label) {
        // Nothing is launched while speech is disabled.
        if (!(Boolean) ((MutableStateFlow) this.isReady).getValue()) {
            return;
        }
        CoroutineLauncher.launch((CoroutineScope) this.scope, null, null, new SpeakTask(this, text, label, 0, null), 3);
    }

    public void toggle() {
        // Turning off clears the pending utterance and the restart flag, then sets isReady to
        // FALSE.
        if ((Boolean) ((MutableStateFlow) this.isReady).getValue()) {
            this.pendingUtterance = null;
            this.shouldInitialize = false;
            MutableStateFlow ready = (MutableStateFlow) this.isReady;
            Object value;
            do {
                value = ready.getValue();
            } while (!ready.compareAndSet(value, Boolean.FALSE));
        } else {
            // While off, a held utterance is published as current and isReady stays FALSE; only
            // with nothing held is speech turned back on.
            Utterance pending = (Utterance) this.pendingUtterance;
            if (pending != null) {
                MutableStateFlow current = (MutableStateFlow) this._currentUtterance;
                Object value;
                do {
                    value = current.getValue();
                } while (!current.compareAndSet(value, pending));
            } else {
                MutableStateFlow ready = (MutableStateFlow) this.isReady;
                Object value;
                do {
                    value = ready.getValue();
                } while (!ready.compareAndSet(value, Boolean.TRUE));
                if (this.shouldInitialize) {
                    this.shouldInitialize = false;
                    TtsEngine engine = (TtsEngine) this.engine;
                    BoundFunction callback = new BoundFunction(this, (byte) 13);
                    // Restart the engine: shut down the old instance and create a new one.
                    synchronized (engine) {
                        TextToSpeech textToSpeech = engine.textToSpeech;
                        if (textToSpeech != null) {
                            textToSpeech.shutdown();
                        }
                        engine.textToSpeech = null;
                        // IDLE and INITIALIZING are written inside one lock, so readers that also
                        // lock the engine see only INITIALIZING.
                        engine.state = EngineStates.IDLE;
                        engine.pendingCallback = callback;
                        engine.state = EngineStates.INITIALIZING;
                        engine.textToSpeech = new TextToSpeech(engine.context, new TtsInitListener(engine));
                    }
                }
            }
        }
    }
}
