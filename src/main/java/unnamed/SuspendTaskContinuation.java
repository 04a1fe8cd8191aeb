/*
 * One suspend-lambda class carries thirteen two-argument coroutine bodies, chosen by the kind
 * byte. invoke casts the receiver, makes a fresh copy through create and runs its invokeSuspend
 * with Unit. create carries over captured and sets input either to the new receiver or to the
 * current input, depending on kind. invokeSuspend switches on kind to decode a drawable,
 * perspective-warp a bitmap, publish a serial job, map a state snapshot, read a text file from a
 * Uri, observe a lifecycle, open a llama context, run a block on a dispatcher, or forward speech
 * and refresh calls.
 */
package unnamed;

import kotlinx.coroutines.JobKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.math.MathKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.ResultKt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.github.jallevo.voclet.R;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.nehuatl.llamacpp.LlamaContext;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SuspendTaskContinuation extends SuspendLambda implements Function2 {
    /**
     * Selects the body: values 0 to 11 have their own cases, and any other value takes the default
     * branch, for which create builds kind 12.
     */
    public final byte kind;
    /**
     * Fixed at construction; its type depends on kind, for example a Context for kinds 0 and 6 or
     * a CornerQuad for kind 1.
     */
    public final Object captured;
    /**
     * Holds either the coroutine receiver given to create or a second value fixed at construction,
     * depending on kind.
     */
    public Object input;

    /**
     * Used for kinds 3 and 4; input stays null until create sets it to the StateReader receiver.
     */
    public SuspendTaskContinuation(Continuation continuation, Function1 callback, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = callback;
    }

    /**
     * Used for kinds 0, 2, 7 and 9, whose input is set afterwards by create to the receiver.
     */
    public SuspendTaskContinuation(Object captured, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Used for kinds that carry two values: the first goes into input and the second into
     * captured.
     */
    public SuspendTaskContinuation(Object input, Object captured, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.input = input;
        this.captured = captured;
    }

    /**
     * Kind 6 only: the Context becomes captured and the Uri becomes input.
     */
    public SuspendTaskContinuation(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.kind = 6;
        this.captured = context;
        this.input = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 1:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 2:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 3:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (StateReader) obj)).invokeSuspend(unit);
            case 4:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (StateReader) obj)).invokeSuspend(unit);
            case 5:
                ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            case 6:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 7:
                ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            case 8:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 9:
                return ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
            case 10:
                ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            case 11:
                ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
            default:
                ((SuspendTaskContinuation) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        byte kind = this.kind;
        Object captured = this.captured;
        switch (kind) {
            case 0: {
                SuspendTaskContinuation next = new SuspendTaskContinuation((Context) captured, continuation, (byte) 0);
                next.input = value;
                return next;
            }
            case 1:
                return new SuspendTaskContinuation((Bitmap) this.input, (CornerQuad) captured, continuation, (byte) 1);
            case 2: {
                SuspendTaskContinuation next = new SuspendTaskContinuation((SerialJobRunner) captured, continuation, (byte) 2);
                next.input = value;
                return next;
            }
            case 3: {
                SuspendTaskContinuation next = new SuspendTaskContinuation(continuation, (SnapshotMapper) captured, (byte) 3);
                next.input = value;
                return next;
            }
            case 4: {
                SuspendTaskContinuation next = new SuspendTaskContinuation(continuation, (Function1) captured, (byte) 4);
                next.input = value;
                return next;
            }
            case 5:
                return new SuspendTaskContinuation((ValueState) this.input, (HomeViewModel) captured, continuation, (byte) 5);
            case 6:
                return new SuspendTaskContinuation((Context) captured, (Uri) this.input, continuation);
            case 7: {
                SuspendTaskContinuation next = new SuspendTaskContinuation((LifecycleScope) captured, continuation, (byte) 7);
                next.input = value;
                return next;
            }
            case 8:
                return new SuspendTaskContinuation((LlamaModelManager) this.input, (File) captured, continuation, (byte) 8);
            case 9: {
                SuspendTaskContinuation next = new SuspendTaskContinuation((Function2) captured, continuation, (byte) 9);
                next.input = value;
                return next;
            }
            case 10:
                return new SuspendTaskContinuation((SpeechEvent) this.input, (TtsManager) captured, continuation, (byte) 10);
            case 11:
                return new SuspendTaskContinuation((TextSpeaker) this.input, (String) captured, continuation, (byte) 11);
            default:
                return new SuspendTaskContinuation((ActiveFlagHolder) this.input, (Refresher) captured, continuation, (byte) 12);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            byte kind = this.kind;
            boolean started = false;
            Unit unit = Unit.INSTANCE;
            Object outcome = null;
            Object captured = this.captured;
            switch (kind) {
                case 0: {
                    CoroutineScope scope = (CoroutineScope) this.input;
                    ResultKt.throwOnFailure(result);
                    Context context = (Context) captured;
                    Object drawable;
                    try {
                        // A decoding failure is caught and wrapped in ResultFailure, so this case
                        // returns null instead of throwing.
                        drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(context.getResources(),
                                R.drawable.fox_thumb));
                    } catch (Throwable e) {
                        drawable = new ResultFailure(e);
                    }
                    return drawable instanceof ResultFailure ? null : drawable;
                }
                case 1: {
                    // Warp the quadrilateral region of the source bitmap onto an upright rectangle
                    ResultKt.throwOnFailure(result);
                    Bitmap source = (Bitmap) this.input;
                    CornerQuad quad = (CornerQuad) captured;
                    int width = source.getWidth();
                    int height = source.getHeight();
                    NormalizedPoint topLeft = quad.topLeft;
                    NormalizedPoint topRight = quad.topRight;
                    float topEdge = CornerQuad.edgeLength(width, height, topLeft, topRight);
                    NormalizedPoint bottomLeft = quad.bottomLeft;
                    NormalizedPoint bottomRight = quad.bottomRight;
                    // Output size uses the longer edge of each pair of opposite sides, so the
                    // upright rectangle is at least as wide and tall as either side of the quad.
                    float maxWidth = Math.max(topEdge, CornerQuad.edgeLength(width, height, bottomLeft, bottomRight));
                    float maxHeight = Math.max(CornerQuad.edgeLength(width, height, topLeft, bottomLeft),
                            CornerQuad.edgeLength(width, height, topRight, bottomRight));
                    int targetWidth = MathKt.roundToInt(maxWidth);
                    // Rounded sizes below 1 are raised to 1 because createBitmap needs positive
                    // dimensions; for example, a quad with all four corners at one point gives 0
                    // by 0 and becomes 1 by 1.
                    if (targetWidth < 1) {
                        targetWidth = 1;
                    }
                    int targetHeight = MathKt.roundToInt(maxHeight);
                    if (targetHeight < 1) {
                        targetHeight = 1;
                    }
                    float[] sourcePoints = new float[8];
                    // Each corner is scaled from normalized units to source pixels and stored as
                    // an x,y pair at offset 2*i, so a corner at (0.5, 0.25) on an 800 by 600
                    // bitmap becomes (400, 150). The array holds four corners.
                    Iterator iterator = quad.corners().iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        // The index can only go negative if the counter overflows int.
                        if (index < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        NormalizedPoint corner = (NormalizedPoint) next;
                        int offset = index * 2;
                        sourcePoints[offset] = corner.x * source.getWidth();
                        sourcePoints[offset + 1] = corner.y * source.getHeight();
                        index = nextIndex;
                    }
                    float right = targetWidth;
                    float bottom = targetHeight;
                    // Target corners in order: top-left, top-right, bottom-right, bottom-left of
                    // the output, so corners() must yield the quad's corners in that same order to
                    // be mapped upright.
                    float[] targetPoints = {0.0F, 0.0F, right, 0.0F, right, bottom, 0.0F, bottom};
                    Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Matrix matrix = new Matrix();
                    // Four point pairs give a perspective transform that maps each source corner
                    // to the matching output corner.
                    matrix.setPolyToPoly(sourcePoints, 0, targetPoints, 0, 4);
                    canvas.drawBitmap(source, matrix, new Paint(2));
                    return bitmap;
                }
                case 2: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.input;
                    SerialJobRunner runner = (SerialJobRunner) captured;
                    // Takes the stored job and empties the slot, so the new ScopedTask receives
                    // the previous job together with the runner.
                    Job previous = (Job) runner.jobRef.getAndSet(null);
                    AtomicReference jobRef = runner.jobRef;
                    LaunchedJob job = CoroutineLauncher.launch(scope, null, null, new ScopedTask(previous, runner, null, (byte) 1), 3);
                    // Tries to publish the new job into the empty slot and returns true on
                    // success. If another caller filled the slot first, it returns false without
                    // storing the job. If the slot was emptied again between the failed
                    // compareAndSet and the get, it retries.
                    while (true) {
                        if (jobRef.compareAndSet(null, job)) {
                            started = true;
                        } else if (jobRef.get() == null) {
                            continue;
                        }
                        return started;
                    }
                }
                case 3: {
                    ResultKt.throwOnFailure(result);
                    StateReader reader = (StateReader) this.input;
                    // The reader is cast to StateReaderImpl to take a snapshot, which goes to the
                    // captured mapper; the mapper's result is returned.
                    StateSnapshot snapshot = ((StateReaderImpl) reader).snapshot();
                    return ((SnapshotMapper) captured).invoke(snapshot);
                }
                case 4: {
                    ResultKt.throwOnFailure(result);
                    StateReader reader = (StateReader) this.input;
                    StateSnapshot snapshot = ((StateReaderImpl) reader).snapshot();
                    return ((Function1) captured).invoke(snapshot);
                }
                case 5: {
                    ResultKt.throwOnFailure(result);
                    // Work happens only for a non-null Uri. The selected Uri is cleared, and a
                    // kind-15 LaunchedTask is launched in the view model's scope with the app
                    // context and the Uri.
                    Uri value = (Uri) ((ValueState) this.input).getValue();
                    if (value != null) {
                        HomeViewModel viewModel = (HomeViewModel) captured;
                        viewModel.inputState.selectedUri.setValue(null);
                        Context appContext = viewModel.appContext;
                        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                                new LaunchedTask(viewModel, appContext, value, null, (byte) 15), 3);
                    }
                    return unit;
                }
                case 6: {
                    ResultKt.throwOnFailure(result);
                    // openInputStream can return null, and that case becomes a FileReadException.
                    InputStream stream = ((Context) captured).getContentResolver().openInputStream((Uri) this.input);
                    if (stream == null) {
                        throw new FileReadException("Failed to open file", null);
                    }
                    String text;
                    // Reads the whole stream as UTF-8 text. On failure, closeFinally closes the
                    // stream and the error propagates; on success the stream is closed after
                    // reading.
                    try {
                        Charset charset = Charsets.UTF_8;
                        text = TextStreamsKt.readText(new InputStreamReader(stream, charset));
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(stream, e);
                        }
                    }
                    stream.close();
                    return text;
                }
                case 7: {
                    ResultKt.throwOnFailure(result);
                    CoroutineScope scope = (CoroutineScope) this.input;
                    LifecycleScope lifecycleScope = (LifecycleScope) captured;
                    LifecycleRegistry lifecycle = lifecycleScope.lifecycle;
                    // If the lifecycle state compares at or above INITIALIZED, the scope is added
                    // as an observer; otherwise the coroutine's job is cancelled.
                    if (lifecycle.currentState.compareTo(LifecycleState.INITIALIZED) >= 0) {
                        lifecycle.addObserver(lifecycleScope);
                    } else {
                        JobKt.cancel(scope.getCoroutineContext(), null);
                    }
                    return unit;
                }
                case 8: {
                    ResultKt.throwOnFailure(result);
                    LlamaModelManager manager = (LlamaModelManager) this.input;
                    LlamaModelManager.Companion companion = LlamaModelManager.Companion;
                    // Builds the ten-entry parameter map for LlamaContext from the model file: a
                    // 4096 context size, batches of 512, no GPU layers, embedding and vocab-only
                    // off, memory mapping on and mlock off.
                    LlamaModule module = (LlamaModule) manager.llamaModule.getValue();
                    Pair[] params = new Pair[10];
                    File file = (File) captured;
                    String modelUri = Uri.fromFile(file).toString();
                    params[0] = new Pair("model", modelUri);
                    // The file descriptor is detached, so its raw number goes into the map as
                    // model_fd and this code no longer holds the ParcelFileDescriptor that owned
                    // it.
                    Integer fd = ParcelFileDescriptor.open(file, 268435456).detachFd();
                    params[1] = new Pair("model_fd", fd);
                    Integer contextSize = 4096;
                    params[2] = new Pair("n_ctx", contextSize);
                    Integer batchSize = 512;
                    params[3] = new Pair("n_batch", batchSize);
                    Integer threads = LlamaModelManager.DEFAULT_THREADS;
                    params[4] = new Pair("n_threads", threads);
                    Integer gpuLayers = 0;
                    params[5] = new Pair("n_gpu_layers", gpuLayers);
                    Boolean falseValue = Boolean.FALSE;
                    params[6] = new Pair("embedding", falseValue);
                    params[7] = new Pair("vocab_only", falseValue);
                    Boolean trueValue = Boolean.TRUE;
                    Pair useMmap = new Pair("use_mmap", trueValue);
                    Pair useMlock = new Pair("use_mlock", falseValue);
                    params[8] = useMmap;
                    params[9] = useMlock;
                    Map map = MapUtils.mapOf(params);
                    ContextCallback callback = new ContextCallback(manager, (byte) 9);
                    ConcurrentHashMap contexts = module.contexts;
                    Map contextInfo;
                    try {
                        // At most one context may exist; a further attempt throws here and the
                        // case returns null.
                        if (contexts.size() >= 1) {
                            throw new Exception("Context limit reached");
                        }
                        // The context id is the absolute value of a random int and becomes the key
                        // in module.contexts.
                        int contextId = Math.abs(new Random().nextInt());
                        Log.d("RNLlama", "Checking if GGUF: " + map.get("model"));
                        Object model = map.get("model");
                        Uri uri = Uri.parse((String) model);
                        // The model string is parsed back into a Uri for the GGUF check, and a
                        // non-GGUF file throws before any context is built.
                        if (!module.isGguf(uri)) {
                            Log.e("RNLlama", "File is not in GGUF format: " + map.get("model"));
                            throw new IllegalArgumentException("File is not in GGUF format");
                        }
                        Log.d("RNLlama", "GGUF check passed");
                        LlamaContext context = new LlamaContext(map);
                        // A zero native pointer means the LlamaContext could not be initialized.
                        if (context.contextPtr == 0L) {
                            throw new Exception("Failed to initialize context");
                        }
                        context.tokenCallback = callback;
                        contexts.put(contextId, context);
                        // The returned map holds the context id, gpu set to false with its reason,
                        // and the model details.
                        Pair[] info = new Pair[4];
                        Integer boxedId = contextId;
                        info[0] = new Pair("contextId", boxedId);
                        info[1] = new Pair("gpu", falseValue);
                        info[2] = new Pair("reasonNoGPU", "Currently not supported");
                        LinkedHashMap modelDetails = context.modelDetails;
                        info[3] = new Pair("model", modelDetails);
                        contextInfo = MapUtils.mapOf(info);
                    } catch (Exception e) {
                        Log.e("RNLlama", "Error initializing context", e);
                        contextInfo = null;
                    }
                    return contextInfo;
                }
                case 9: {
                    // Run the block on the scope's dispatcher and wait for its result
                    ResultKt.throwOnFailure(result);
                    // Assumes the scope's ContinuationInterceptor is a CoroutineDispatcher; that
                    // dispatcher is used both to start the block and to wait on it.
                    kotlin.coroutines.CoroutineContext.Element element = ((CoroutineScope) this.input).getCoroutineContext().get(ContinuationInterceptor.Key);
                    CoroutineDispatcher dispatcher = (CoroutineDispatcher) element;
                    // A parentless completable deferred collects the block's result or failure.
                    JobSupport job = new CompletableDeferredImpl(true);
                    job.initParentJob(null);
                    LaunchedTask task = new LaunchedTask(job, (Function2) captured, null, (byte) 22);
                    // UNDISPATCHED starts the block at once on the current thread in a detached
                    // scope, so it may finish before the loop below is reached.
                    CoroutineLauncher.launch(DetachedScope.INSTANCE, dispatcher, CoroutineStart.UNDISPATCHED, task, 0);
                    // While the job is still incomplete, runBlocking on the dispatcher waits with
                    // AwaitTask and its outcome is returned. An InterruptedException restarts the
                    // wait.
                    while (job.getState() instanceof Incomplete) {
                        try {
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            outcome = CoroutineHelpers.runBlocking(dispatcher, new AwaitTask(job, null, (byte) 11));
                        } catch (InterruptedException e) {
                            continue;
                        }
                        return outcome;
                    }
                    // Reached when the job finished during the undispatched start: an exceptional
                    // completion rethrows its cause, and any other state is unboxed into the
                    // result.
                    Object state = job.getState();
                    if (!(state instanceof Incomplete)) {
                        if (state instanceof CompletedExceptionally) {
                            throw ((CompletedExceptionally) state).cause;
                        }
                        outcome = CoroutineHelpers.unboxState(state);
                    } else {
                        Errors.illegalState("This job has not completed yet");
                    }
                    return outcome;
                }
                case 10: {
                    ResultKt.throwOnFailure(result);
                    SpeechEvent event = (SpeechEvent) this.input;
                    // Only end-of-speech events are passed to the TTS manager; all other events
                    // are ignored.
                    if (event instanceof SpeechEndEvent) {
                        ((TtsManager) captured).onEvent(event);
                    }
                    return unit;
                }
                case 11:
                    ResultKt.throwOnFailure(result);
                    ((TextSpeaker) this.input).engine.speak((String) captured);
                    return unit;
                default:
                    ResultKt.throwOnFailure(result);
                    // Refreshes only while the holder's active flag is set.
                    if (((ActiveFlagHolder) this.input).active) {
                        Refresher.refresh((Refresher) captured);
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Any failure from a case leaves the method as the same throwable object.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked exceptions included, be thrown
     * without being declared or wrapped; the RuntimeException return type lets callers write throw
     * rethrow(...), and no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
