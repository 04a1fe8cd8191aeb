/*
 * Packs seven two-argument callbacks into one class, choosing among them by the variant byte fixed
 * at construction. Each callback acts on the object held in boundReceiver. Variants 0 and 1 react
 * to focus changes on a node: they acquire a pin handle when focus arrives and release it when
 * focus leaves. Variant 1 also notifies a listener, refreshes observers, invalidates the node and
 * emits focus interactions. Variant 2 reports whether a descriptor element is required yet
 * nullable. Variants 3 and 4 forward to AnimationSpecs.collectWith. Variant 5, variant 6 and the
 * default branch update a WordScanViewModel through compare-and-set retry loops on its state.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineStart;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.github.jallevo.voclet.data.database.WordPair;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;

public final class SuggestionActions extends LambdaBase implements Function2<Object, Object, Object> {
    /**
     * Any value other than 0 to 6 runs the default branch.
     */
    public final byte variant;

    public SuggestionActions(int arity, Object receiver, Class owner, String name, String signature, int flags, byte variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = variant;
    }

    @Override // unnamed.Function2
    public final Object dispatch(Object first, Object second) {
        byte variant = this.variant;
        // Starts false on every call. Case 2 returns it as the result, and case 5 uses it to mark
        // that a local engine is present.
        boolean flag = false;
        PinHandle pinned = null;
        switch (variant) {
            case 0: {
                FocusStatus previous = (FocusStatus) first;
                FocusStatus current = (FocusStatus) second;
                FocusPinNode node = (FocusPinNode) this.boundReceiver;
                // Focus events on a detached node are ignored.
                if (node.isAttached) {
                    boolean focused = current.isFocused();
                    // Only a real transition acts. Going from unfocused to focused acquires a
                    // handle, going from focused to unfocused releases it, and an unchanged state
                    // does nothing.
                    if (focused != previous.isFocused()) {
                        if (focused) {
                            Ref.ObjectRef session = new Ref.ObjectRef();
                            // The session ref is handed to the observer lambda and read back
                            // afterwards. If it is still null, no handle is acquired and pinHandle
                            // is cleared.
                            NodeObservers.observeReads(node, new ObserverLambda(session, node, (byte) 21));
                            PinHandle handle = (PinHandle) session.element;
                            if (handle != null) {
                                handle.acquire();
                                pinned = handle;
                            }
                            node.pinHandle = pinned;
                        } else {
                            // Releases the handle stored when focus was gained, then clears the
                            // field so a repeated loss has nothing left to release.
                            PinHandle handle = node.pinHandle;
                            if (handle != null) {
                                handle.release();
                            }
                            node.pinHandle = null;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                FocusStatus previous = (FocusStatus) first;
                FocusStatus current = (FocusStatus) second;
                FocusTrackingNode node = (FocusTrackingNode) this.boundReceiver;
                if (node.isAttached) {
                    boolean focused = current.isFocused();
                    if (focused != previous.isFocused()) {
                        // The listener receives the new focus value before any pin or interaction
                        // work runs.
                        OneArgFunction listener = node.onFocusChange;
                        if (listener != null) {
                            listener.invoke(Boolean.valueOf(focused));
                        }
                        if (focused) {
                            // With UNDISPATCHED, the task starts on the current thread and runs
                            // until its first suspension before this method continues.
                            CoroutineLauncher.launch(node.coroutineScope(), null, CoroutineStart.UNDISPATCHED, new NodeTask(node, null, (byte) 3), 1);
                            Ref.ObjectRef session = new Ref.ObjectRef();
                            NodeObservers.observeReads(node, new ObserverLambda(session, node, (byte) 23));
                            PinHandle handle = (PinHandle) session.element;
                            if (handle != null) {
                                handle.acquire();
                            }
                            node.pinHandle = handle;
                            LayoutNodeRef layout = node.layoutRef;
                            // On gain, the observer is refreshed only when the layout's owning
                            // node is attached. On loss, it is always refreshed.
                            if (layout != null && layout.owningNode().isAttached) {
                                node.refreshObserver();
                            }
                        } else {
                            PinHandle handle = node.pinHandle;
                            if (handle != null) {
                                handle.release();
                            }
                            node.pinHandle = null;
                            node.refreshObserver();
                        }
                        NodeInvalidation.invalidate(node);
                        InteractionEmitter source = node.interactionSource;
                        if (source != null) {
                            FocusedEvent focusEvent = node.focusedInteraction;
                            // On gain, any focused interaction still open is closed with an
                            // UnfocusedEvent before a new FocusedEvent is emitted and stored, so
                            // at most one stays open. On loss, the stored one is closed and
                            // cleared.
                            if (focused) {
                                if (focusEvent != null) {
                                    node.emitInteraction(source, new UnfocusedEvent(focusEvent));
                                    node.focusedInteraction = null;
                                }
                                FocusedEvent newEvent = new FocusedEvent();
                                node.emitInteraction(source, newEvent);
                                node.focusedInteraction = newEvent;
                            } else if (focusEvent != null) {
                                node.emitInteraction(source, new UnfocusedEvent(focusEvent));
                                node.focusedInteraction = null;
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                SerialDescriptor serialDescriptor = (SerialDescriptor) first;
                int intValue = ((Number) second).intValue();
                serialDescriptor.getClass();
                ElementFlagHolder holder = (ElementFlagHolder) this.boundReceiver;
                holder.getClass();
                // True only for a required element whose descriptor is nullable. A required
                // String? gives true, while an optional String? or a required String gives false.
                if (!serialDescriptor.isElementOptional(intValue) && serialDescriptor.getElementDescriptor(intValue).isNullable()) {
                    flag = true;
                }
                // The result is stored on the holder as well as returned.
                holder.lastFlag = flag;
                return Boolean.valueOf(flag);
            }
            case 3: {
                OneArgFunction block = (OneArgFunction) first;
                CoroutineContinuation continuation = (CoroutineContinuation) second;
                // Cases 3 and 4 make the same call.
                return AnimationSpecs.collectWith((FlowContext) this.boundReceiver, block, continuation);
            }
            case 4: {
                OneArgFunction block = (OneArgFunction) first;
                CoroutineContinuation continuation = (CoroutineContinuation) second;
                return AnimationSpecs.collectWith((FlowContext) this.boundReceiver, block, continuation);
            }
            case 5: {
                long longValue = ((Number) first).longValue();
                String text = (String) second;
                text.getClass();
                WordScanViewModel wordScanViewModel = (WordScanViewModel) this.boundReceiver;
                wordScanViewModel.getClass();
                ImportState importState = (ImportState) wordScanViewModel.state.getValue();
                // Blank text changes nothing and logs nothing.
                if (!StringsKt.isBlank(text)) {
                    ImportSource importSource = importState.source;
                    String sourceName = importSource != null ? importSource.name : null;
                    ImportSource importSource2 = importState.target;
                    String targetName = importSource2 != null ? importSource2.name : null;
                    // Both source and target must be set, otherwise no lookup or request happens.
                    if (sourceName != null && targetName != null) {
                        // The key joins text and both names with bars, for example text cat with
                        // sources A and B gives cat|A|B.
                        String cacheKey = StringUtils.concat(text, "|", sourceName, "|", targetName);
                        WordTranslation wordTranslation = (WordTranslation) wordScanViewModel.pairsById.get(cacheKey);
                        // A cached translation is put straight into suggestions under this id, and
                        // no request is made.
                        if (wordTranslation != null) {
                            AtomicStateFlow state = wordScanViewModel.state;
                            Object expected;
                            ImportState current;
                            Map updatedSuggestions;
                            // Reads the current state, builds new suggestions from it, and retries
                            // if another update replaced the state before compareAndSet.
                            do {
                                expected = state.getValue();
                                current = (ImportState) expected;
                                Map suggestions = current.suggestions;
                                Long id = longValue;
                                suggestions.getClass();
                                // An empty map becomes a singleton. Otherwise the map is copied in
                                // insertion order, and any earlier suggestion for the same id is
                                // overwritten.
                                if (suggestions.isEmpty()) {
                                    updatedSuggestions = Collections.singletonMap(id, wordTranslation);
                                    updatedSuggestions.getClass();
                                } else {
                                    AbstractMap copy = new LinkedHashMap<>(suggestions);
                                    copy.put(id, wordTranslation);
                                    updatedSuggestions = copy;
                                }
                            } while (!state.compareAndSet(expected,
                                    ImportState.copy(current, null, null, null, null, false, false, false, updatedSuggestions, null, false, false,
                                    null, null, null, null, false, null, null, null, null, null, 0, null, null,
                                    null, false, false, 134217599)));
                        } else if (!wordScanViewModel.seenKeys.contains(cacheKey)) {
                            // Backend choice: scanning and available gives CLOUD; otherwise a
                            // current local engine gives LOCAL; otherwise scanning alone gives
                            // OFFLINE; otherwise NOT_CONFIGURED. For example, scanning true,
                            // available false and no engine gives OFFLINE.
                            boolean scanning = wordScanViewModel.getCloudConfigured();
                            boolean available = wordScanViewModel.settings.isAvailable();
                            if (wordScanViewModel.translator.engine.current() != null) {
                                flag = true;
                            }
                            Object status;
                            if (scanning && available) {
                                status = new SuggestionAvailable(SuggestionBackend.CLOUD);
                            } else if (flag) {
                                status = new SuggestionAvailable(SuggestionBackend.LOCAL);
                            } else if (scanning) {
                                status = new SuggestionUnavailable(UnavailableReason.OFFLINE);
                            } else {
                                status = new SuggestionUnavailable(UnavailableReason.NOT_CONFIGURED);
                            }
                            // Logged for each key that is neither cached nor seen, whether or not
                            // a backend is available.
                            Log.d("VocletAi",
                                    StringUtils.startBuilder("Translation suggestion for \"", text, "\" (", sourceName, "->").append(targetName)
                                    .append("): ").append(status).toString());
                            SuggestionAvailable availableStatus = status instanceof SuggestionAvailable ? (SuggestionAvailable) status : null;
                            if (availableStatus != null) {
                                SuggestionBackend backend = availableStatus.backend;
                                // Only keys with an available backend are marked seen, so an
                                // unavailable key is checked again on the next call. A seen key is
                                // never relaunched.
                                wordScanViewModel.seenKeys.add(cacheKey);
                                AtomicStateFlow state = wordScanViewModel.state;
                                Object expected;
                                ImportState current;
                                // Adds this id to pendingIds, retrying like the loop above.
                                do {
                                    expected = state.getValue();
                                    current = (ImportState) expected;
                                } while (!state.compareAndSet(expected,
                                        ImportState.copy(current, null, null, null, null, false, false, false, null,
                                        SetsKt.plus(current.pendingIds, longValue), false, false, null, null, null, null, false, null,
                                        null, null, null, null, 0, null, null, null, false, false, 134217471)));
                                // Launched only after the pending id has been recorded in state.
                                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(wordScanViewModel), null, null,
                                        new VocletAiSuggestionRequest(backend, wordScanViewModel, text, sourceName, targetName, cacheKey, longValue, null), 3);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                long longValue = ((Number) first).longValue();
                String text = (String) second;
                text.getClass();
                WordScanViewModel wordScanViewModel = (WordScanViewModel) this.boundReceiver;
                wordScanViewModel.getClass();
                AtomicStateFlow state = wordScanViewModel.state;
                Object expected;
                ImportState updated;
                // Each retry rebuilds the whole state from a fresh read.
                do {
                    expected = state.getValue();
                    ImportState current = (ImportState) expected;
                    Iterable pairs = current.pairs;
                    // Capacity comes from the pairs' size, or 10 when that size is unknown.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                    for (WordPair pair : (Iterable<WordPair>) pairs) {
                        // Only the pair whose id matches gets the new text. All other pairs are
                        // kept as they are.
                        if (pair.id == longValue) {
                            pair = WordPair.copy(pair, 0L, null, text, false, 0, 55);
                        }
                        list.add(pair);
                    }
                    // Arranges the updated list before it is stored.
                    List arrangedPairs = wordScanViewModel.arrangePairs(list);
                    Map suggestions = current.suggestions;
                    Long id = longValue;
                    suggestions.getClass();
                    // Removes the id from a copy, so the current state's map is never changed.
                    LinkedHashMap map = new LinkedHashMap<>(suggestions);
                    Map remaining = map;
                    remaining.remove(id);
                    // Normalises what remains: none gives the shared empty map, one entry gives a
                    // singleton, more keep the copy. For example, {1=a,2=b} with id 1 becomes
                    // {2=b}.
                    int size = remaining.size();
                    if (size != 0) {
                        if (size == 1) {
                            Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
                            remaining = Collections.singletonMap(entry.getKey(), entry.getValue());
                            remaining.getClass();
                        }
                    } else {
                        remaining = EmptyMapHolder.instance;
                    }
                    // The ready flag is computed from this intermediate state's wordList, source,
                    // target and pairs. Only the second copy, with that flag, is passed to
                    // compareAndSet.
                    updated = ImportState.copy(current, null, null, null, arrangedPairs, false, false, false, remaining, null, false, false, null,
                            null, null, null, false, null, null, null, null, null, 0, null, null, null, false,
                            false, 134217591);
                } while (!state.compareAndSet(expected,
                        ImportState.copy(updated, null, null, null, null, false,
                        wordScanViewModel.computeReady(updated.wordList, updated.source, updated.target, updated.pairs), false, null, null,
                        false, false, null, null, null, null, false, null, null, null, null, null, 0, null, null,
                        null, false, false, 134217695)));
                return Unit.INSTANCE;
            }
            default: {
                Uri uri = (Uri) first;
                Context context = (Context) second;
                uri.getClass();
                context.getClass();
                WordScanViewModel wordScanViewModel = (WordScanViewModel) this.boundReceiver;
                wordScanViewModel.getClass();
                // The previous job, if any, is cancelled before a new one replaces it in
                // backSelection.
                JobRef jobRef = wordScanViewModel.backSelection;
                if (jobRef != null) {
                    jobRef.cancel(null);
                }
                wordScanViewModel.backSelection = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(wordScanViewModel), null, null,
                        new CoroutineDispatch(wordScanViewModel, uri, context, null, (byte) 13), 3);
                return Unit.INSTANCE;
            }
        }
    }
}
