/*
 * Packs many unrelated two-argument callbacks into one Function2. The kind byte picks a branch of
 * invoke, and target holds the object that branch reads or updates, cast to the type the branch
 * expects. Most branches are Compose content lambdas: they take a Composer and an int of change
 * flags, and they either emit text, skip their group or restart a renderer with fresh flags.
 * Others update state flows, measure a two-column grid, validate lists for saving, record snapshot
 * changes under a lock and check that flow emissions come from the collecting coroutine. Any kind
 * not listed falls to the coroutine-context counting branch.
 */
package unnamed;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;
import android.graphics.RectF;
import android.util.Log;

import com.github.jallevo.voclet.MainActivity;
import com.github.jallevo.voclet.R;
import com.github.jallevo.voclet.data.export.VocletExport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FunctionDispatcher implements Function2 {
    /**
     * Chooses the branch of invoke; it is set once by the constructor.
     */
    public final byte kind;
    /**
     * The object the chosen branch works on; its runtime type must match that branch's cast, or
     * invoke throws ClassCastException.
     */
    public final Object target;

    public FunctionDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public FunctionDispatcher(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 20 and stores the span provider as target, so invoke acts as the measure function
     * of a two-column grid.
     */
    public FunctionDispatcher(GridLayoutSpec cells, GridSpanProvider value) {
        this.kind = (byte) 20;
        this.target = value;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                // The second argument is false only when the low two bits of the flags equal 2;
                // the composer then decides whether to run the content or skip the whole group.
                // Example: flags 2 pass (0, false), flags 3 pass (1, true).
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ((ItemCallback) target).onItem(0, composer);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                AnimatedScroller animatedScroller = (AnimatedScroller) target;
                float firstValue = (Float) arg0;
                float secondValue = (Float) arg1;
                // Starts the scroll animation in the scroller's coroutine scope and returns true
                // at once, without waiting for the scroll to end.
                CoroutineLauncher.launch(animatedScroller.getCoroutineScope(), null, null, new ScrollLambda(animatedScroller, firstValue, secondValue, null), 3);
                return Boolean.TRUE;
            }
            case 2: {
                RectComparator rectComparator = (RectComparator) target;
                RectWrapper rectWrapper = BatchInserter.toRectWrapper((RectF) arg0);
                RectWrapper otherRect = BatchInserter.toRectWrapper((RectF) arg1);
                byte mode = rectComparator.mode;
                // Mode 8 asks whether the first rect contains the second; any other mode asks
                // whether the second overlaps the first rect's bounds.
                boolean matches = (mode != 8 ? (byte) 0 : mode) == 8 ? rectWrapper.containsRect(otherRect) : otherRect.overlaps(rectWrapper.bounds());
                return Boolean.valueOf(matches);
            }
            case 3: {
                ScanProgress scanProgress = (ScanProgress) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ModifierChain padding = PaddingModifiers.padding(ModifierCompanion.Default, 16.0f, 8.0f);
                    String text = null;
                    // Null progress leaves text null; the two differently keyed groups keep the
                    // composition state of the two branches apart.
                    if (scanProgress == null) {
                        composer.startReplaceableGroup(-1192851092);
                    } else {
                        composer.startReplaceableGroup(-1192851091);
                        text = StringLookup.formatted(R.string.scan_lines_read, new Object[]{scanProgress.linesRead, scanProgress.total}, composer);
                    }
                    composer.endReplaceableGroup(false);
                    if (text == null) {
                        // Without progress, the fixed extracting-word-pairs message is shown
                        // instead of the formatted count of lines read.
                        text = ProgressText.buildText(composer, 515713307, R.string.extracting_word_pairs, composer, false);
                    } else {
                        composer.startReplaceableGroup(515709463);
                        composer.endReplaceableGroup(false);
                    }
                    ResolvedTextStyle textStyle = ((ResolvedStyle) composer.consume(StyleLocals.LocalStyle)).textStyle;
                    TextComposables.Text(text, padding, ((ColorScheme) composer.consume(ColorLocals.LocalColors)).contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 48, 0, 131064);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                ListState listState = (ListState) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                // Ignores the incoming flags and recomposes the list with freshly computed flags;
                // cases 5, 10, 12, 13, 19, 26 and 27 restart their renderers the same way.
                ListComposables.render(listState, composer, ChangedFlags.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 5: {
                ActionRenderer actionRenderer = (ActionRenderer) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                actionRenderer.render(ChangedFlags.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) target;
                ModifierChain modifier = (ModifierChain) arg0;
                ModifierChain element = (ModifierElement) arg1;
                if (element instanceof ComposableModifier) {
                    ScopedComposableLambda factory = ((ComposableModifier) element).factory;
                    Checks.checkArity(3, factory);
                    // A composable modifier element is first turned into a plain modifier by
                    // calling its factory with the empty modifier and the composer; checkArity
                    // fails first if the factory does not take three arguments.
                    element = AnimationSpecs.composeSpec(composer, (ModifierChain) factory.invoke(ModifierCompanion.Default, composer, 0));
                }
                // Appends the element after the accumulated modifier, so folding over a list of
                // elements keeps their order.
                return modifier.then(element);
            }
            case 7: {
                EventRouter eventRouter = (EventRouter) target;
                ((Integer) arg0).intValue();
                if (arg1 instanceof Event) {
                    Event event = (Event) arg1;
                    EventList eventList = (EventList) eventRouter.list;
                    // The list is created on the first event and stored back on the router, so
                    // later events go into the same list.
                    if (eventList == null) {
                        EventList emptyList = EmptyLists.EMPTY;
                        EventList createdList = new EventList();
                        eventRouter.list = createdList;
                        eventList = createdList;
                    }
                    eventList.add(event);
                    ((EventListener) eventRouter.listener).onAdd(event);
                }
                // The three type checks are independent, so an argument that is both an Event and
                // a Command is first recorded and then dispatched.
                if (arg1 instanceof Command) {
                    eventRouter.dispatch((Command) arg1);
                }
                if (arg1 instanceof Finishable) {
                    ((Finishable) arg1).finish();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                ConnectState connectState = (ConnectState) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Shows the host, a slash, the path, a space and then the localized connect
                    // label.
                    TextComposables.Text(connectState.host + '/' + connectState.path + ' ' + StringResources.get(R.string.connect, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                ConnectPracticeHolder connectPracticeHolder = (ConnectPracticeHolder) target;
                Integer slot = (Integer) arg0;
                int intValue = slot;
                LongValue2 startPosition = (LongValue2) arg1;
                Log.d("ConnectPractice", "Drag start for slot " + intValue + " and startPosition " + LongValue2.formatOffset(startPosition.packedValue));
                MutableStateFlow mutableStateFlow = connectPracticeHolder.state;
                // A drag start is ignored while a connection is in progress; otherwise the slot is
                // stored and the start position is written into two fields of the state.
                if (!((ConnectState) mutableStateFlow.getValue()).connecting) {
                    Object value;
                    // Retry until the updated state is stored atomically
                    while (!mutableStateFlow.compareAndSet(value = mutableStateFlow.getValue(),
                            ConnectState.copy((ConnectState) value, null, null, null, null, null, slot, startPosition, startPosition, null, null, null,
                            null, null, false, 0, 0, 0, false, null, 2096927))) {}
                }
                return Unit.INSTANCE;
            }
            case 10: {
                SlotBinder slotBinder = (SlotBinder) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                slotBinder.render(ChangedFlags.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 11: {
                LabelHolder labelHolder = (LabelHolder) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                composer.startReplaceableGroup(666084174);
                String label = labelHolder.label;
                composer.endReplaceableGroup(false);
                // Returns the holder's label as the lambda's value instead of emitting UI; the
                // group opened above wraps no emitted content.
                return label;
            }
            case 12: {
                ItemRenderer itemRenderer = (ItemRenderer) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                ComposeHelper.render(itemRenderer, composer, ChangedFlags.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 13: {
                BooleanRenderer booleanRenderer = (BooleanRenderer) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                booleanRenderer.render(ChangedFlags.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 14: {
                FillBlanksPracticeUiState fillBlanksPracticeUiState = (FillBlanksPracticeUiState) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // currentWordIndex is zero-based, so index 2 with 10 word pairs shows as "3 /
                    // 10" followed by the fill-blanks label.
                    TextComposables.Text((fillBlanksPracticeUiState.currentWordIndex + 1) + " / " + fillBlanksPracticeUiState.wordPairs.size() + " " + StringResources.get(R.string.fill_blanks, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((ResolvedStyle) composer.consume(StyleLocals.LocalStyle)).defaultTextStyle, composer, 0, 0, 131070);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                FlashcardState flashcardState = (FlashcardState) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // index is zero-based as well: index 0 of 5 items shows "1 / 5", a space and
                    // the flip label.
                    TextComposables.Text((flashcardState.index + 1) + " / " + flashcardState.items.size() + ' ' + StringResources.get(R.string.flashcard_flip, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    throw null;
                }
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 17: {
                HomeViewModel homeViewModel = (HomeViewModel) target;
                Integer index = (Integer) arg0;
                index.intValue();
                Boolean selected = (Boolean) arg1;
                selected.booleanValue();
                MutableStateFlow mutableStateFlow = homeViewModel.state;
                HomeViewState viewState = (HomeViewState) mutableStateFlow.getValue();
                // Selection changes are dropped unless an export file has loaded.
                if (viewState instanceof LoadedState) {
                    LoadedExport loadedExport = ((LoadedState) viewState).content;
                    Map checked = loadedExport.checked;
                    // The checked map is copied before the write, so the previous state's map
                    // stays as it was and a new LoadedState object is published; an index already
                    // present keeps its place in the LinkedHashMap and only its value changes.
                    Map linkedHashMap = new LinkedHashMap<>(checked);
                    linkedHashMap.put(index, selected);
                    VocletExport export = loadedExport.export;
                    mutableStateFlow.setValueFrom(null, new LoadedState(new LoadedExport(export, linkedHashMap)));
                }
                return Unit.INSTANCE;
            }
            case 18: {
                TitleResHolder titleResHolder = (TitleResHolder) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    TextComposables.Text(StringResources.get(((Number) titleResHolder.titleRes).intValue(), composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                SideEffectRenderer sideEffectRenderer = (SideEffectRenderer) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                sideEffectRenderer.render(ChangedFlags.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 20: {
                GridSpanProvider gridSpanProvider = (GridSpanProvider) target;
                MeasureScope measureScope = (MeasureScope) arg0;
                Constraints constraints = (Constraints) arg1;
                // A max width of Integer.MAX_VALUE means the parent left the grid unbounded; only
                // a warning is logged, and measuring continues with that width.
                if (Constraints.maxWidthOf(constraints.packed) == Integer.MAX_VALUE) {
                    Logging.warn("LazyVerticalGrid's width should be bound by parent.");
                }
                int maxWidthOf = Constraints.maxWidthOf(constraints.packed);
                int roundToPx = measureScope.roundToPx(gridSpanProvider.spacing());
                // Splits the width left after one spacing into two columns. Example: width 1001
                // and spacing 16 leave 985, which gives 492 per column with remainder 1, so sizes
                // become [493, 492].
                int cellWidth = (maxWidthOf - roundToPx) / 2;
                int remainder = (maxWidthOf - roundToPx) % 2;
                ArrayList arrayList = new ArrayList<>(2);
                // The first cells absorb the leftover pixels
                for (int column = 0; column < 2; column++) {
                    arrayList.add(Integer.valueOf((column < remainder ? 1 : 0) + cellWidth));
                }
                int[] sizes = CollectionsKt.toIntArray(arrayList);
                int[] positions = new int[sizes.length];
                // positions starts zeroed and is handed to the provider together with sizes, and
                // both arrays are then returned in the SpanResult.
                gridSpanProvider.calculateSpans(measureScope, maxWidthOf, sizes, LayoutDirections.Ltr, positions);
                return new SpanResult(sizes, positions);
            }
            case 21: {
                Function2 suspendFunction2 = (Function2) target;
                SaveScope saveScope = (SaveScope) arg0;
                // Runs the wrapped save function, then checks every non-null item against the
                // scope's saver; a null saver accepts every item. Example: for ["a", x] where the
                // saver rejects x, the exception names index 1.
                List list = (List) suspendFunction2.invoke(saveScope, arg1);
                int size = list.size();
                int index = 0;
                while (index < size) {
                    Object item = list.get(index);
                    if (item != null) {
                        Saver saver = saveScope.saver;
                        if (saver != null && !saver.canBeSaved(item)) {
                            throw new IllegalArgumentException(("item at index " + index + " can't be saved: " + item).toString());
                        }
                    }
                    index++;
                }
                // An empty list is saved as null; a non-empty list is saved as an ArrayList copy,
                // so later changes to the source list do not reach the saved value.
                if (list.isEmpty()) {
                    return null;
                }
                return new ArrayList<>(list);
            }
            case 22: {
                Emitter emitter = (Emitter) target;
                InputChange change = (InputChange) arg0;
                // Forwards only the packed offset from the second argument; the input change is
                // not consulted.
                emitter.emit(((LongValue2) arg1).packedValue);
                return Unit.INSTANCE;
            }
            case 23: {
                MainActivity mainActivity = (MainActivity) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    // Reads the activity's current dark-theme flag each time this content
                    // composes.
                    ThemeSwitch.render((Boolean) mainActivity.darkThemeState.getValue(), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                SlotHolder slotHolder = (SlotHolder) target;
                Set set = (Set) arg0;
                SnapshotRef snapshot = (SnapshotRef) arg1;
                // Handed to the per-slot dispatcher; whatever list it holds afterwards is
                // cancelled below, and a null leaves nothing to cancel.
                Ref.ObjectRef waitersRef = new Ref.ObjectRef();
                // The table is walked and the waiters are cancelled while holding the holder's
                // lock, so other code that takes the same lock cannot change the table during the
                // scan.
                synchronized (slotHolder.lock) {
                    SlotTable slotTable = slotHolder.table;
                    CapturingDispatcher slotEmitter = new CapturingDispatcher(set, slotHolder, waitersRef, (byte) 13);
                    Checks.checkArity(1, slotEmitter);
                    Object[] slots = slotTable.slots;
                    long[] control = slotTable.control;
                    int lastGroup = control.length - 2;
                    // Visit every occupied slot of the hash table (control bytes below 0x80)
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long word = control[group];
                            // Groups that fail this mask test are passed over without reading
                            // their control bytes one by one.
                            if ((~word << 7 & word & -9187201950435737472L) != -9187201950435737472L) {
                                // Each group holds 8 slots except the last, which gets 7: for
                                // group below lastGroup the shifted value is 0, and for group
                                // equal to lastGroup it is 1.
                                int count = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < count; slot++) {
                                    if ((word & 0xffL) < 128L) {
                                        // The slot index is group times 8 plus the byte position;
                                        // the word is shifted right by 8 bits after each byte so
                                        // that the next control byte sits in the low byte.
                                        slotEmitter.invoke(slots[(group << 3) + slot]);
                                    }
                                    word >>= 8;
                                }
                                // A count of 7 marks the last group, so the scan ends there.
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    List pending = (List) waitersRef.element;
                    if (pending != null) {
                        int size = pending.size();
                        for (int index = 0; index < size; index++) {
                            ((Cancellable) pending.get(index)).cancel(Unit.INSTANCE);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 25: {
                DeleteConfirm deleteConfirm = (DeleteConfirm) target;
                Composer composer = (Composer) arg0;
                int intValue = (Integer) arg1;
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    TextComposables.Text(StringLookup.formatted(R.string.settings_ai_delete_message, new Object[]{deleteConfirm.name, Formatters.format(deleteConfirm.key())}, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                DialogState dialogState = (DialogState) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                Formatters.render(dialogState, composer, ChangedFlags.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            case 27: {
                Renderer renderer = (Renderer) target;
                Composer composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                renderer.render(ChangedFlags.updateChangedFlags(1), composer);
                return Unit.INSTANCE;
            }
            case 28: {
                FlowCollectorState flowCollectorState = (FlowCollectorState) target;
                Set changed = (Set) arg0;
                SnapshotRef snapshot = (SnapshotRef) arg1;
                Object pendingContinuation = null;
                synchronized (flowCollectorState.lock) {
                    // Changes are recorded only once the state has reached Idle or a later
                    // constant; in earlier states the notification is dropped.
                    if (((StateEnum) flowCollectorState.state.getValue()).compareTo(StateEnum.Idle) >= 0) {
                        EventList eventList = flowCollectorState.list;
                        // A ListSet is read directly through its backing hash table, with the same
                        // slot scan as case 24; any other set is iterated.
                        if (changed instanceof ListSet) {
                            EventList backing = ((ListSet) changed).backing;
                            Object[] slots = backing.slots;
                            long[] control = backing.control;
                            int lastGroup = control.length - 2;
                            // Visit every occupied slot of the hash table (control bytes below 0x80)
                            if (lastGroup >= 0) {
                                int group = 0;
                                while (true) {
                                    long word = control[group];
                                    if ((~word << 7 & word & -9187201950435737472L) != -9187201950435737472L) {
                                        int count = 8 - (~(group - lastGroup) >>> 31);
                                        for (int slot = 0; slot < count; slot++) {
                                            if ((word & 0xffL) < 128L) {
                                                Object element = slots[(group << 3) + slot];
                                                // A Removable element is appended only if
                                                // canRemove(1) returns true; all other elements are
                                                // appended without a check.
                                                if (!(element instanceof Removable) || ((Removable) element).canRemove(1)) {
                                                    eventList.append(element);
                                                }
                                            }
                                            word >>= 8;
                                        }
                                        if (count != 8) {
                                            break;
                                        }
                                    }
                                    if (group == lastGroup) {
                                        break;
                                    }
                                    group++;
                                }
                            }
                        } else {
                            for (Object element : changed) {
                                if (!(element instanceof Removable) || ((Removable) element).canRemove(1)) {
                                    eventList.append(element);
                                }
                            }
                        }
                        pendingContinuation = flowCollectorState.buildSnapshot();
                    }
                }
                // The continuation is resumed only after the lock is released, so the resumed code
                // does not run while the lock is held.
                if (pendingContinuation != null) {
                    ((kotlin.coroutines.Continuation) pendingContinuation).resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineContextHolder holder = (CoroutineContextHolder) target;
                int count = (Integer) arg0;
                CoroutineElement coroutineElement = (CoroutineElement) arg1;
                CoroutineKey key = coroutineElement.getKey();
                // Looks up the collector's element under the same key, to compare it with the
                // element from the emitting context.
                CoroutineElement collectElement = holder.parent.get(key);
                if (key == CoroutineKeys.JobKey) {
                    JobNode job = (JobNode) collectElement;
                    JobNode node = (JobNode) coroutineElement;
                    // Walk up from the emitting job until the collector's job or a non-child node is reached
                    while (node != null && node != job && (node instanceof ChildNode)) {
                        ChildHandle childHandle = (ChildHandle) UnsafeHolder.UNSAFE.getObjectVolatile((ChildNode) node, JobRef.parentHandle);
                        node = childHandle == null ? null : childHandle.getParent();
                    }
                    // Ending on any node other than the collector's job means the emission came
                    // from a coroutine outside that job's tree, and it is rejected.
                    if (node != job) {
                        String message = ("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + node + ", expected child of " + job
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString();
                        throw new IllegalStateException(message);
                    }
                    // A job element adds one to the count only when the collector has a job.
                    count = job != null ? count + 1 : count;
                } else if (coroutineElement == collectElement) {
                    count++;
                } else {
                    // A mismatching element sets the fold to Integer.MIN_VALUE, which stays
                    // negative after any later increments, so the total can no longer equal a
                    // count of matching elements. Example: two matches and then one mismatch give
                    // MIN_VALUE, and one more match gives MIN_VALUE + 1.
                    count = Integer.MIN_VALUE;
                }
                return Integer.valueOf(count);
            }
        }
    }
}
