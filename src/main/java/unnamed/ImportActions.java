/*
 * Routes one call to one of many unrelated callbacks: each instance fixes a selector and a
 * receiver at construction, and invoke casts both the receiver and the single argument to the
 * types that selector's branch expects, so a mismatched pair fails with a ClassCastException. Most
 * branches rewrite the WordScanViewModel's immutable import state through compare-and-set retry
 * loops, often in two copies so a completeness flag is recomputed from the freshly copied fields.
 * Other branches launch coroutine jobs, forward errors or events, turn key presses into text
 * edits, or tear down a word list's pending handles. Every branch returns Unit except the key
 * branch, which returns a Boolean.
 */
package unnamed;

import androidx.lifecycle.ViewModelKt;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.github.jallevo.voclet.R;
import com.github.jallevo.voclet.data.database.WordPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

/**
 * Bound function reference that dispatches to one of several callbacks, chosen by {@link #selector}.
 */
public final class ImportActions extends BoundFunctionReference implements SingleArgFunction {
    /**
     * Values 0 to 17 pick a branch of invoke; every other value falls through to the default
     * branch, which removes a word pair.
     */
    public final byte selector;

    /**
     * The first six parameters go straight to the bound-reference base; only selector is kept
     * here, so the same class can serve many distinct callbacks.
     */
    public ImportActions(int arity, Object receiver, Class owner, String name, String signature, int flags, byte selector) {
        super(arity, receiver, owner, name, signature, flags);
        this.selector = selector;
    }

    /**
     * The receiver is the bound object this reference was created over, and the argument's
     * expected type depends on the branch taken.
     */
    @Override
    public final Object invoke(Object argument) {
        byte selector = this.selector;
        // Only the key branch can set this; it is boxed and returned there, while the other
        // branches return the shared Unit instance.
        boolean handled = false;
        Unit unit = Unit.INSTANCE;
        Object receiver = this.receiver;
        switch (selector) {
            case 0:
                {
                    // Turning on just activates the model; turning off schedules a sync job for
                    // each pending handle and for the current one, then empties the set and
                    // deactivates.
                    boolean enabled = (Boolean) argument;
                    WordListViewModel viewModel = (WordListViewModel) receiver;
                    HashSetBuckets buckets = viewModel.pendingHandles;
                    if (enabled) {
                        viewModel.activate();
                    } else {
                        // Jobs are launched only while a word list is loaded, but the set is
                        // cleared and the current handle dropped either way.
                        if (viewModel.wordListState != null) {
                            // Launch a job for every occupied slot of the open-addressed set
                            Object[] elements = buckets.elements;
                            // Each long holds eight one-byte control entries, one per slot; slot i
                            // of group g lives at elements[g * 8 + i].
                            long[] metadata = buckets.metadata;
                            // Groups are scanned up to and including length minus two. For a
                            // metadata array of three longs, lastGroup is 1, so groups 0 and 1 are
                            // visited.
                            int lastGroup = metadata.length - 2;
                            if (lastGroup >= 0) {
                                int group = 0;
                                while (true) {
                                    long word = metadata[group];
                                    // The mask test skips a group whose control bytes show no
                                    // occupied slot, so an empty group costs one comparison.
                                    if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                        // Evaluates to 8 while group is below lastGroup and to 7
                                        // on lastGroup itself: for group 0 and lastGroup 1, ~(-1)
                                        // is 0, which gives 8; for group 1, ~0 is -1, whose top
                                        // bit gives 7.
                                        int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < slotCount; slot++) {
                                            // A control byte below 128 has its high bit clear,
                                            // which marks a live slot holding a handle.
                                            if ((word & 0xffL) < 128L) {
                                                PairHandle handle = (PairHandle) elements[(group << 3) + slot];
                                                // Each job captures the handle itself, so clearing
                                                // the set afterwards does not affect jobs already
                                                // launched.
                                                CoroutineLauncher.launch(viewModel.getCoroutineScope(), null, null,
                                                        new DataSyncJob(viewModel, handle, null, (byte) 0), 3);
                                            }
                                            // Shifts the next slot's control byte into the low
                                            // eight bits for the test above.
                                            word >>= 8;
                                        }
                                        // A short count means the final group was just scanned, so
                                        // the outer loop ends here.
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
                            // The current handle gets its own job with kind 1 instead of 0, in
                            // addition to the jobs for the pending handles.
                            PairHandle current = viewModel.currentHandle;
                            if (current != null) {
                                CoroutineLauncher.launch(viewModel.getCoroutineScope(), null, null,
                                        new DataSyncJob(viewModel, current, null, (byte) 1), 3);
                            }
                        }
                        // Must run after the scan, since the scan reads the same arrays this
                        // empties.
                        buckets.clear();
                        viewModel.currentHandle = null;
                        viewModel.deactivate();
                    }
                    return unit;
                }
            case 1:
                {
                    // Copies the item values under the lock so the iteration below runs without
                    // holding it.
                    SharedResource resource = (SharedResource) receiver;
                    ReentrantLock lock = resource.lock;
                    lock.lock();
                    Iterable snapshot;
                    try {
                        snapshot = CollectionsKt.toList((Iterable) resource.items.values());
                    } finally {
                        lock.unlock();
                    }
                    Iterator iterator = snapshot.iterator();
                    if (iterator.hasNext()) {
                        // Any registered item fails with a NullPointerException
                        iterator.next();
                        throw null;
                    }
                    return unit;
                }
            case 2:
                {
                    // Forwards the failure unchanged to the receiver.
                    Throwable error = (Throwable) argument;
                    ((FailureHandler) receiver).onFailure(error);
                    return unit;
                }
            case 3:
                {
                    String text = (String) argument;
                    StringInputModel model = (StringInputModel) receiver;
                    StateHolder state = model.state;
                    // The pending text is set only when none is pending yet; the loop then repeats
                    // the copy until no concurrent writer has changed the state between read and
                    // swap.
                    if (((StringInputState) state.getValue()).pendingText == null) {
                        Object current;
                        while (!state.compareAndSet(current = state.getValue(),
                                StringInputState.copyWithMask((StringInputState) current, null, null, 0, text, null, 0, 0,
                                false, 991))) {}
                    }
                    return unit;
                }
            case 4:
                {
                    // The argument carries its position as one packed long, which is passed
                    // unchanged to both the callback and the job.
                    long position = ((PackedValue) argument).packed;
                    ImportEntity entity = (ImportEntity) receiver;
                    // If no import record is found for this entity, the call does nothing.
                    ImportRecord record = (ImportRecord) NodeLookup.find(entity, ImportRecordKey.INSTANCE);
                    if (record != null) {
                        ImportCallback callback = new ImportCallback(entity, position);
                        CoroutineLauncher.launch(entity.getCoroutineScope(), null, null,
                                new ImportJob(entity, position, record, callback, null), 3);
                    }
                    return unit;
                }
            case 5:
                {
                    SingleArgFunction callback = (SingleArgFunction) argument;
                    ((SessionImpl) receiver).eventBus.send(callback);
                    return unit;
                }
            case 6:
                {
                    KeyEvent event = ((KeyEventWrapper) argument).event;
                    KeyInputHandler handler = (KeyInputHandler) receiver;
                    KeyEventSink selectionCache = handler.selectionCache;
                    boolean editable = handler.editable;
                    KeyEventResult commit;
                    // Only key-down events (action 0) with a printable character can produce
                    // committed text; everything else goes to the command mapping below.
                    if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                        DeadKeyState deadKeyState = handler.deadKeyState;
                        int unicodeChar = event.getUnicodeChar();
                        Integer codePoint;
                        // The combining-accent flag of KeyCharacterMap is the top bit; the lower
                        // 31 bits hold the accent itself.
                        if ((0x80000000 & unicodeChar) != 0) {
                            // Dead key: remember the accent and combine it with the next character
                            deadKeyState.pendingDeadChar = unicodeChar & 0x7fffffff;
                            codePoint = null;
                        } else {
                            Integer deadChar = deadKeyState.pendingDeadChar;
                            if (deadChar != null) {
                                deadKeyState.pendingDeadChar = null;
                                // getDeadChar returns 0 when the accent cannot combine with this
                                // character; the plain character is then typed and the accent is
                                // dropped.
                                int combined = KeyCharacterMap.getDeadChar(deadChar, unicodeChar);
                                Integer combinedChar = combined;
                                if (combined == 0) {
                                    combinedChar = null;
                                }
                                codePoint = combinedChar != null ? combinedChar.intValue() : unicodeChar;
                            } else {
                                codePoint = unicodeChar;
                            }
                        }
                        if (codePoint != null) {
                            int intValue = codePoint;
                            // appendCodePoint builds a surrogate pair for code points above the
                            // 16-bit range, so the committed text can be two chars long.
                            String text = new StringBuilder().appendCodePoint(intValue).toString();
                            commit = new KeyEventResult(text, 1);
                        } else {
                            commit = null;
                        }
                    } else {
                        commit = null;
                    }
                    if (commit != null) {
                        // On a read-only field committed text is not applied and the event stays
                        // unhandled; because commit is non-null, the command path is not tried
                        // either.
                        if (editable) {
                            handler.applyCommands(ListHelpers.singletonList(commit));
                            // The cached offset is reset once the text has been inserted.
                            selectionCache.cachedOffset = null;
                            handled = true;
                        }
                    } else if (KeyEventUtils.typeOf(event) == 2) {
                        // Maps the key to an editing or navigation command; commands that edit
                        // text are dropped on a read-only field.
                        KeyCommand command = KeyMapper.DEFAULT.map(event);
                        if (command != null && (!command.editsText || editable)) {
                            Ref.BooleanRef consumed = new Ref.BooleanRef();
                            // Starts as true; the command action may set it to false, which leaves
                            // the event unhandled even though the command ran.
                            consumed.element = true;
                            IndexedLambda action = new IndexedLambda(command, handler, consumed, (byte) 20);
                            InputState value;
                            // The builder works on the current value, offset mapping, layout and
                            // selection cache, and the action changes only the builder.
                            InputBuilderState builder = new InputBuilderState(value = handler.value,
                                    handler.offsetMapping, handler.layoutState.layoutResult(), selectionCache);
                            action.invoke(builder);
                            boolean sameSelection = StringComparer.rangesEqual(builder.selection, value.selection);
                            TextContent text = builder.text;
                            // onValueChange fires only if the command changed the selection or the
                            // text, so a command with no effect produces no callback.
                            if (!sameSelection || !Intrinsics.areEqual(text, value.text)) {
                                handler.onValueChange.invoke(InputState.copyWithMask(value, text, builder.selection, 4));
                            }
                            // Set after every mapped command, whether or not the value changed.
                            handler.history.forceNextSnapshot = true;
                            handled = consumed.element;
                        }
                    }
                    return handled;
                }
            case 7:
                {
                    String name = (String) argument;
                    // Two-stage update shared by the other import-state branches: first copy in
                    // the new name, then copy again with the completeness flag computed from that
                    // copy's name, source, target and pairs. Both copies come from one read, so
                    // the swap fails and retries if another writer got in between.
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        updated = ImportState.copyWithMask((ImportState) current, name, null, null, null, false, false,
                                false, null, null, false, false, null, null, null, null, false, null, null, null, null,
                                null, 0, null, null, null, false, false, 134217726);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    return unit;
                }
            case 8:
                {
                    // Any Number argument is widened to a long id.
                    long pairId = ((Number) argument).longValue();
                    StateHolder state = ((WordScanViewModel) receiver).state;
                    Object current;
                    ImportState importState;
                    Map remaining;
                    do {
                        current = state.getValue();
                        importState = (ImportState) current;
                        Map entries = importState.entriesById;
                        Long key = pairId;
                        // The state's map is copied on every attempt and only the copy is changed,
                        // so a failed swap leaves the original map intact.
                        LinkedHashMap copy = new LinkedHashMap<>(entries);
                        remaining = copy;
                        remaining.remove(key);
                        // Normalizes the result by size: with entries for ids 1 and 2, removing 2
                        // leaves one entry and yields a singleton map of id 1; removing the last
                        // entry yields the shared empty map.
                        int size = remaining.size();
                        if (size != 0) {
                            if (size == 1) {
                                Map.Entry entry = (Map.Entry) copy.entrySet().iterator().next();
                                remaining = Collections.singletonMap(entry.getKey(), entry.getValue());
                            }
                        } else {
                            remaining = EmptyMapHolder.INSTANCE;
                        }
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(importState, null, null, null, null, false, false, false, remaining,
                            null, false, false, null, null, null, null, false, null, null, null, null, null, 0, null,
                            null, null, false, false, 134217599)));
                    return unit;
                }
            case 9:
                {
                    Bitmap bitmap = (Bitmap) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    // Cancels the running job for the earlier bitmap, so frontSelection only ever
                    // refers to the latest one.
                    JobRef previous = viewModel.frontSelection;
                    if (previous != null) {
                        previous.cancel(null);
                    }
                    viewModel.frontSelection = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                            new CameraImportCoroutine(viewModel, bitmap, null, (byte) 8), 3);
                    return unit;
                }
            case 10:
                {
                    ImportSource source = (ImportSource) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    // Changing the source discards earlier pairs: the id map is cleared here, and
                    // the state gets an empty map and an empty collection along with the new
                    // source.
                    viewModel.pairsById.clear();
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        updated = ImportState.copyWithMask((ImportState) current, null, source, null, null, false,
                                false, false, EmptyMapHolder.INSTANCE, EmptyCollection.INSTANCE, false, false, null,
                                null, null, null, false, null, null, null, null, null, 0, null, null, null, false,
                                false, 134217341);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    return unit;
                }
            case 11:
                {
                    // Stores the chosen column and passes a message when it equals the other
                    // column; otherwise, including when the other column is unset, null is passed
                    // in its place. With a target column of 2, picking 2 passes the message and
                    // picking 3 passes null.
                    int column = ((Number) argument).intValue();
                    StateHolder state = ((WordScanViewModel) receiver).state;
                    Object current;
                    ImportState importState;
                    Integer otherColumn;
                    do {
                        current = state.getValue();
                        importState = (ImportState) current;
                        otherColumn = importState.targetColumn;
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(importState, null, null, null, null, false, false, false, null,
                            null, false, false, null, null, null, null, false, null, null,
                            otherColumn == null || column != otherColumn.intValue() ? null : "Source and target columns must be different",
                            null, null, 0, null, column, null, false, false, 125566975)));
                    return unit;
                }
            case 12:
                {
                    // Mirror of the previous branch for the other column, compared against the
                    // source column instead.
                    int column = ((Number) argument).intValue();
                    StateHolder state = ((WordScanViewModel) receiver).state;
                    Object current;
                    ImportState importState;
                    Integer otherColumn;
                    do {
                        current = state.getValue();
                        importState = (ImportState) current;
                        otherColumn = importState.sourceColumn;
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(importState, null, null, null, null, false, false, false, null,
                            null, false, false, null, null, null, null, false, null, null,
                            otherColumn == null || column != otherColumn.intValue() ? null : "Source and target columns must be different",
                            null, null, 0, null, null, column, false, false, 117178367)));
                    return unit;
                }
            case 13:
                {
                    boolean firstRowIsHeader = (Boolean) argument;
                    StateHolder state = ((WordScanViewModel) receiver).state;
                    Object current;
                    ImportState importState;
                    List columnNames;
                    do {
                        current = state.getValue();
                        importState = (ImportState) current;
                        // With a header row and at least one preview row, the first row's cells
                        // become the column names.
                        if (firstRowIsHeader && !importState.previewRows.isEmpty()) {
                            columnNames = (List) CollectionsKt.first(importState.previewRows);
                        } else {
                            // Fall back to letter names, one per column of the first row, at most five
                            List letters = ListHelpers.listOf(new String[]{"A", "B", "C", "D", "E"});
                            List firstRow = (List) CollectionsKt.firstOrNull(importState.previewRows);
                            // The count is the first row's size capped at five, and stays five
                            // when there are no preview rows: a row of 3 cells gives A, B, C; a
                            // row of 7 gives A to E.
                            int count = 5;
                            if (firstRow != null) {
                                int size = firstRow.size();
                                if (size <= 5) {
                                    count = size;
                                }
                            }
                            columnNames = CollectionsKt.take(letters, count);
                        }
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(importState, null, null, null, null, false, false, false, null,
                            null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            columnNames, null, null, firstRowIsHeader, false, 96468991)));
                    return unit;
                }
            case 14:
                {
                    Context context = (Context) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    StateHolder state = viewModel.state;
                    // The state is read once, outside any loop; if either column, the file URI or
                    // the file format is unset, nothing happens.
                    ImportState importState = (ImportState) state.getValue();
                    Integer sourceColumn = importState.sourceColumn;
                    if (sourceColumn != null) {
                        Integer targetColumn = importState.targetColumn;
                        if (targetColumn != null) {
                            // Equal columns put a localized error into the state instead of
                            // starting an import.
                            if (sourceColumn.equals(targetColumn)) {
                                Object current;
                                while (!state.compareAndSet(current = state.getValue(),
                                        ImportState.copyWithMask((ImportState) current, null, null, null, null, false,
                                        false, false, null, null, false, false, null, null, null, null, false, null,
                                        null, context.getString(R.string.import_error_same_columns), null, null, 0,
                                        null, null, null, false, false, 133955583))) {}
                            } else {
                                Uri fileUri = importState.fileUri;
                                if (fileUri != null) {
                                    FileFormat fileFormat = importState.fileFormat;
                                    if (fileFormat != null) {
                                        // Cancels any import still running so that backSelection
                                        // refers to one job at a time.
                                        JobRef previous = viewModel.backSelection;
                                        if (previous != null) {
                                            previous.cancel(null);
                                        }
                                        // The task receives the format, URI, context and the state
                                        // snapshot read above.
                                        viewModel.backSelection = CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel),
                                                null, null,
                                                new CoroutineTask(viewModel, fileFormat, fileUri, context, importState, null),
                                                3);
                                    }
                                }
                            }
                        }
                    }
                    return unit;
                }
            case 15:
                {
                    ImportSource target = (ImportSource) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    // Same reset as for a new source, applied when the target changes.
                    viewModel.pairsById.clear();
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        updated = ImportState.copyWithMask((ImportState) current, null, null, target, null, false,
                                false, false, EmptyMapHolder.INSTANCE, EmptyCollection.INSTANCE, false, false, null,
                                null, null, null, false, null, null, null, null, null, 0, null, null, null, false,
                                false, 134217339);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    return unit;
                }
            case 16:
                {
                    WordPair edited = (WordPair) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        ImportState importState = (ImportState) current;
                        Iterable pairs = importState.pairs;
                        // collectionSizeOrDefault sizes the list from the pairs when they form a
                        // Collection, and otherwise presizes it for 10.
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                        for (WordPair pair : (Iterable<WordPair>) pairs) {
                            // Every pair whose id equals the edited pair's id is replaced in
                            // place, keeping list order; if none matches, only withBlankRow
                            // changes the list.
                            if (pair.id == edited.id) {
                                pair = edited;
                            }
                            list.add(pair);
                        }
                        // withBlankRow post-processes the rebuilt list before it is stored.
                        updated = ImportState.copyWithMask(importState, null, null, null, viewModel.withBlankRow(list),
                                false, false, false, null, null, false, false, null, null, null, null, false, null,
                                null, null, null, null, 0, null, null, null, false, false, 134217719);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    return unit;
                }
            case 17:
                {
                    // Any Number argument is widened to a long id.
                    long pairId = ((Number) argument).longValue();
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        ImportState importState = (ImportState) current;
                        Iterable pairs = importState.pairs;
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                        for (WordPair pair : (Iterable<WordPair>) pairs) {
                            // Flips the starred flag on each pair with the given id; unlike the
                            // edit branch, withBlankRow is not applied here.
                            if (pair.id == pairId) {
                                pair = WordPair.copyWithMask(pair, 0L, null, null, !pair.starred, 0, 47);
                            }
                            list.add(pair);
                        }
                        updated = ImportState.copyWithMask(importState, null, null, null, list, false, false, false,
                                null, null, false, false, null, null, null, null, false, null, null, null, null, null,
                                0, null, null, null, false, false, 134217719);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    return unit;
                }
            default:
                {
                    // Every selector outside 0 to 17 lands here. The pair is removed and the list
                    // is passed through withBlankRow.
                    WordPair added = (WordPair) argument;
                    WordScanViewModel viewModel = (WordScanViewModel) receiver;
                    StateHolder state = viewModel.state;
                    Object current;
                    ImportState updated;
                    do {
                        current = state.getValue();
                        ImportState importState = (ImportState) current;
                        // minus drops the first element equal to the argument, using WordPair
                        // equality.
                        updated = ImportState.copyWithMask(importState, null, null, null,
                                viewModel.withBlankRow(CollectionsKt.minus(importState.pairs, added)), false, false,
                                false, null, null, false, false, null, null, null, null, false, null, null, null, null,
                                null, 0, null, null, null, false, false, 134217719);
                    } while (!state.compareAndSet(current,
                            ImportState.copyWithMask(updated, null, null, null, null, false,
                            viewModel.isComplete(updated.listName, updated.source, updated.target, updated.pairs), false,
                            null, null, false, false, null, null, null, null, false, null, null, null, null, null, 0,
                            null, null, null, false, false, 134217695)));
                    // Only pairs with a positive id are queued in pendingPairs; pairs with an id
                    // of 0 or below are only removed from the state.
                    if (added.id > 0L) {
                        viewModel.pendingPairs.add(added);
                    }
                    return unit;
                }
        }
    }
}
