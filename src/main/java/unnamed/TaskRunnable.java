/*
 * A single Runnable that runs one of thirty actions on target, chosen by kind, after casting
 * target to the type that action expects. The actions include deferred actions, semantics and
 * content-capture change checks, camera, encoder and surface teardown, emoji font metadata
 * loading, process lifecycle pause and stop dispatch, a side sheet state reset and showing the
 * soft keyboard. A target of the wrong type for its kind throws ClassCastException when run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.os.Trace;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.CameraStateRegistry;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.encoder.Encoder;

import com.github.jallevo.voclet.MainActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.nio.MappedByteBuffer;
import kotlin.Unit;

public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                ((DeferredAction) target).perform();
            }
            case 1 -> {
                var tracker = (SemanticsChangeTracker) target;
                // Layout is brought up to date before the semantics check, so the check reads
                // current positions. Each step has its own trace section, closed in a finally
                // block.
                Trace.beginSection("Compose:semantics:measureAndLayout");
                try {
                    tracker.hostView.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("Compose:semantics:checkForSemanticsChanges");
                try {
                    tracker.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                // The flag is cleared only after both steps finish; if either one throws, it stays
                // set.
                tracker.checkingForChanges = false;
            }
            case 2 -> {
                var tracker = (ContentCaptureTracker) target;
                // Nothing happens, and checkingForChanges is left unchanged, while the tracker
                // reports that it is disabled.
                if (tracker.isEnabled()) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        ComposeHostView hostView = tracker.hostView;
                        hostView.measureAndLayout(true);
                        IntKeyMap previousNodes = tracker.previousNodes;
                        int[] keys = previousNodes.keys;
                        long[] metadata = previousNodes.metadata;
                        // lastGroup is metadata.length - 2, so a metadata array shorter than 2
                        // skips the scan of removed nodes.
                        int lastGroup = metadata.length - 2;
                        // Report every previously known node that is no longer present
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long word = metadata[group];
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Every group before lastGroup scans 8 slots and lastGroup
                                    // scans 7. For example, with lastGroup 2, ~(0 - 2) >>> 31 is
                                    // 0, giving 8, while ~(2 - 2) >>> 31 is 1, giving 7.
                                    int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                                    for (int slot = 0; slot < slotCount; slot++) {
                                        // Each metadata long packs eight one-byte slot markers,
                                        // read lowest byte first. A marker below 128 means the
                                        // slot holds a key, found at index group * 8 + slot.
                                        if ((word & 255) < 128) {
                                            int key = keys[(group << 3) + slot];
                                            if (!tracker.currentNodes().contains(key)) {
                                                // Each key that is no longer among the current nodes
                                                // queues a VIEW_DISAPPEAR event stamped with
                                                // tracker.timestamp, and eventSignal is poked
                                                // without blocking.
                                                tracker.pendingEvents.add(new CaptureEvent(key, tracker.timestamp, CaptureEventType.VIEW_DISAPPEAR, null));
                                                tracker.eventSignal.trySend(Unit.INSTANCE);
                                            }
                                        }
                                        word >>= 8;
                                    }
                                    // Only the last group has a slot count other than 8, so this
                                    // ends the scan right after it.
                                    if (slotCount != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // Appear events are computed after disappear events by comparing the
                        // current semantics root with previousRoot. Property changes and the
                        // snapshot update follow, so the next run compares against this state.
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            tracker.sendAppearEvents(hostView.getSemanticsOwner().rootNode(), tracker.previousRoot);
                        } finally {
                            Trace.endSection();
                        }
                        tracker.checkPropertyChanges(tracker.currentNodes());
                        tracker.updateSnapshot();
                        tracker.checkingForChanges = false;
                    } finally {
                        Trace.endSection();
                    }
                }
            }
            case 3 -> {
                ActionMode actionMode = ((ActionModeHolder) target).actionMode;
                // A null action mode is skipped, so running this twice does no harm.
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
            case 4 -> {
                Camera2CameraControl.b((Camera2CameraControl) target);
            }
            case 5 -> {
                ((Camera2CameraControlImpl) target).updateSessionConfigSynchronous();
            }
            case 6 -> {
                ((CameraDevice) target).close();
            }
            case 7 -> {
                ((ImageCapture.ScreenFlash) target).clear();
            }
            case 8 -> {
                ((CameraStateRegistry.OnOpenAvailableListener) target).onOpenAvailable();
            }
            case 9 -> {
                ((CameraStateRegistry.OnConfigureAvailableListener) target).onConfigureAvailable();
            }
            case 10 -> {
                MainActivityTasks.runPending((MainActivity) target);
            }
            case 11 -> {
                final var holder = (PendingRunnableHolder) target;
                Runnable pending = holder.pending;
                // The pending task runs at most once per assignment; holder.pending is cleared
                // only after run returns, so a throwing task stays pending.
                if (pending != null) {
                    pending.run();
                    holder.pending = null;
                }
            }
            case 12 -> {
                QueuedUpdate.process((QueuedUpdate) target);
            }
            case 13 -> {
                DefaultSurfaceProcessor.c((DefaultSurfaceProcessor) target);
            }
            case 14 -> {
                ((SurfaceOutput) target).close();
            }
            case 15 -> {
                ((SurfaceGroup) target).close();
            }
            case 16 -> {
                DualSurfaceProcessor.d((DualSurfaceProcessor) target);
            }
            case 17 -> {
                DualSurfaceProcessorNode.a((DualSurfaceProcessorNode) target);
            }
            case 18 -> {
                final var loader = (FontMetadataLoader) target;
                final Throwable failure;
                synchronized (loader.lock) {
                    // Without a registered callback the loader returns before fetching anything.
                    if (loader.callback == null) {
                        return;
                    }
                }

                try {
                    FetchedFont fetch = loader.fetchFont();
                    int resultCode = fetch.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }

                    // Any non-zero result code throws; the catch below turns that into an onFailed
                    // call.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }

                    MetadataRepository repository;
                    int tag = TraceInit.marker;
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                    try {
                        Context context = loader.context;
                        FetchedFont[] fontFiles = {fetch};
                        TypefaceFactory builder = TypefaceFactories.DEFAULT;
                        Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"));

                        Typeface typeface;
                        try {
                            typeface = TypefaceFactories.DEFAULT.createFromFontInfo(context, fontFiles, 0);
                        } finally {
                            Trace.endSection();
                        }

                        MappedByteBuffer buffer = CommonUtils.mapFile(loader.context, fetch.uri);
                        // Both a null mapped buffer and a null typeface fail the load with the
                        // same message.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        Trace.beginSection("EmojiCompat.MetadataRepo.create");
                        try {
                            // The repository pairs the typeface with metadata read from the mapped
                            // font file, inside its own trace section nested in the buildTypeface
                            // section.
                            repository = new MetadataRepository(typeface, Delays.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }

                    // The callback is read again under the lock and checked for null, because the
                    // lock is not held during the fetch and the build.
                    synchronized (loader.lock) {
                        LoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(repository);
                        }
                    }

                    loader.cleanUp();
                    return;
                } catch (Throwable errorFailure) {
                    failure = errorFailure;
                    synchronized (loader.lock) {
                        LoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onFailed(failure);
                        }
                    }

                    // cleanUp runs after the callback on both the success and the failure path.
                    loader.cleanUp();
                    return;
                }
            }
            case 19 -> {
                ((LifecycleCameraProviderImpl) target).unbindAll();
            }
            case 20 -> {
                final CancellableJob target1 = (CancellableJob) target;
                // A null job is skipped; otherwise it is cancelled with a null cause.
                if (target1 != null) target1.cancel(null);
            }
            case 21 -> {
                ((Preview) target).notifyReset();
            }
            case 22 -> {
                final var state = (ProcessLifecycleTracker) target;
                EventRegistry lifecycle = state.registry;
                // ON_PAUSE is dispatched only when resumedCount is zero, and pauseSent is set
                // before the dispatch.
                if (state.resumedCount == 0) {
                    state.pauseSent = true;
                    lifecycle.dispatch(LifecycleEventType.ON_PAUSE);
                }

                // ON_STOP needs both a zero startedCount and an earlier pause, so a stop is never
                // sent before a pause.
                if (state.startedCount == 0 && state.pauseSent) {
                    lifecycle.dispatch(LifecycleEventType.ON_STOP);
                    state.stopSent = true;
                }
            }
            case 23 -> {
                ((Encoder) target).release();
            }
            case 24 -> {
                ScheduledWork.execute((ScheduledWork) target);
            }
            case 25 -> {
                ((ImageCapture.ScreenFlashListener) target).onCompleted();
            }
            case 26 -> {
                final var sideSheet = (SideSheetBehavior) ((BehaviorHolder) target).behavior;
                byte state = sideSheet.z;
                // z is reset to 0 only when it equals 2; any other value is left as it is.
                if (state == 2 && state != 0) {
                    sideSheet.z = 0;
                }
            }
            case 27 -> {
                ((AudioStream.AudioStreamCallback) target).onSilenceStateChanged(true);
            }
            case 28 -> {
                final View view = (View) target;
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested with flags 0 through the InputMethodManager from the
                // view's own context.
                imm.showSoftInput(view, 0);
            }
            default -> {
                // Every kind not matched above, including negative values and values of 29 or
                // more, lands here.
                SurfaceProcessorNode.c((SurfaceProcessorNode) target);
            }
        }
    }
}
