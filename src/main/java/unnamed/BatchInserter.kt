/*
 * Collects stateless helpers in the companion of an abstract insert base, while the instance part
 * runs SQL inserts: a subclass supplies the SQL through createQuery and fills one entity's
 * parameters through bind, and insert prepares, binds and steps a statement per entity. The
 * companion holds unrelated helpers: arithmetic on Long values packing two 32-bit halves, layout
 * bounds and constraint conversions, composable functions that follow the restart-group protocol,
 * an app-op permission check, duration arithmetic and a column detector for recognized text boxes.
 * findPeakClusters builds on groupByNearbyValues and median, and clampedBounds builds on
 * findRootNode. The two cache fields are mutable state shared by every caller.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CoroutineStart
import android.app.AppOpsManager
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Binder
import android.os.Build
import com.github.jallevo.voclet.data.export.ExportWordList
import kotlinx.serialization.descriptors.SerialDescriptor
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.math.abs
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.time.DurationUnit
import kotlinx.serialization.json.Json

/**
 * Base for inserters: each insert call prepares a fresh statement from createQuery, lets bind fill
 * it, steps it, and closes it through use when done.
 */
abstract class BatchInserter {

    companion object {
        /**
         * Companion fields are shared process-wide by every caller and have no synchronization
         * here.
         */
        var sharedCache: CachedValue? = null
        var fallbackCache: CachedValue? = null

        /**
         * Checks a 4x4 matrix stored as 16 floats: true only for ones at indices 0, 5, 10 and 15
         * and zeros everywhere else. Arrays shorter than 16 give false, and entries past index 15
         * are ignored. The comparison is exact, so 0.9999999f fails, while -0f counts as 0f.
         */
        fun isIdentityMatrix(values: FloatArray): Boolean {
            if (values.size < 16) return false
            return values[0] == 1f && values[1] == 0f && values[2] == 0f && values[3] == 0f &&
                    values[4] == 0f && values[5] == 1f && values[6] == 0f && values[7] == 0f &&
                    values[8] == 0f && values[9] == 0f && values[10] == 1f && values[11] == 0f &&
                    values[12] == 0f && values[13] == 0f && values[14] == 0f && values[15] == 1f
        }

        /**
         * Wraps the block, the context and CoroutineStart.DEFAULT in a ContextBlock and returns
         * the flow that FlowFactory.create builds from it.
         */
        fun asFlow(context: CoroutineContextHolder, block: Function2<Any?, Any?, Any?>): ColdFlow {
            return FlowFactory.create(
                ContextBlock(
                    context,
                    CoroutineStart.DEFAULT,
                    block,
                    0.toByte(),
                ),
            )
        }

        /**
         * Picks the scroller by the ordinal of kind. Ordinal 0 gives a BasicScroller that takes
         * onChange in its constructor. Ordinals 1 and 2 build a TargetScroller or a SpringScroller
         * and then set onChange and ScrollDefaults.DEFAULT on it. Any other ordinal goes to
         * Errors.noWhenBranchMatched and, if that returns, gives null.
         */
        fun createScroller(kind: ScrollKind, onChange: () -> Unit): Scroller? {
            val spec = ScrollDefaults.DEFAULT
            return when (kind.ordinal) {
                0 -> BasicScroller(onChange)
                1 -> {
                    val scroller = TargetScroller()
                    scroller.onChange = onChange
                    scroller.spec = spec
                    scroller
                }
                2 -> {
                    val scroller = SpringScroller()
                    scroller.onChange = onChange
                    scroller.spec = spec
                    scroller
                }
                else -> {
                    Errors.noWhenBranchMatched()
                    null
                }
            }
        }

        /**
         * Interpolates two shadow specs field by field: color through ColorLerp, blur radius
         * linearly, and the offset, a Long holding x in its high 32 bits and y in its low 32 bits
         * as raw float bits. Each half is unpacked, interpolated and repacked, so offsets (0,10)
         * and (10,20) at fraction 0.5 give (5,15).
         */
        fun lerpVector(start: ShadowSpec, stop: ShadowSpec, fraction: Float): ShadowSpec {
            val color = ColorLerp.lerp(start.color, stop.color, fraction)
            val startOffset = start.offset
            val stopOffset = stop.offset
            val x = MiscUtils.lerp(Float.fromBits((startOffset shr 32).toInt()), Float.fromBits((stopOffset shr 32).toInt()), fraction)
            val y = MiscUtils.lerp(Float.fromBits((startOffset and 0xFFFFFFFFL).toInt()), Float.fromBits((stopOffset and 0xFFFFFFFFL).toInt()), fraction)
            // Masking y with 0xFFFFFFFF stops the sign extension of a negative float's bits from
            // overwriting x in the high half.
            val offset = (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)
            val blurRadius = MiscUtils.lerp(start.blurRadius, stop.blurRadius, fraction)
            return ShadowSpec(color, offset, blurRadius)
        }

        /**
         * Sorts a copy, so the caller's list keeps its order. An odd size returns the middle
         * element, e.g. [5,1,3] gives 3. An even size returns the mean of the two middle elements,
         * e.g. [1,2,3,4] gives 2.5. An empty list reaches sorted[-1] and throws
         * IndexOutOfBoundsException.
         */
        fun median(list: ArrayList<Int>): Double {
            val sorted = list.sorted()
            val middle = sorted.size / 2
            if (sorted.size % 2 == 1) {
                return sorted[middle].toDouble()
            } else {
                val lower = sorted[middle - 1]
                return (sorted[middle] + lower) / 2.0
            }
        }

        /**
         * Creates a NodeOwnerScope on first use and stores it on the node, so later calls reuse
         * the same scope. Without a stored scope the node must be a ReadObserverNode, or the cast
         * throws. The scope, the ON_READS_CHANGED callback and block then go to the snapshot
         * observer of the node's owner.
         */
        fun observeReads(node: ObservedNode, block: () -> Unit) {
            var scope = node.ownerScope
            if (scope == null) {
                scope = NodeOwnerScope(node as ReadObserverNode)
                node.ownerScope = scope
            }
            val snapshotObserver = (NodeUtils.requireOwner(node) as OwnerView).getSnapshotObserver()
            val onChange = NodeOwnerScope.ON_READS_CHANGED
            snapshotObserver.observer.observeReads(scope, onChange, block)
        }

        /**
         * Turns recognized word boxes from a page set in columns into left/right text pairs. It
         * drops boxes that are small for the page, groups the rest into lines, and splits the page
         * at vertical gaps that few lines cross. It keeps columns that enough lines reach, joins
         * each line's words per column, and pairs column 0 with 1, 2 with 3, and so on. Any pair
         * seen more than once is removed entirely.
         */
        fun findPeakClusters(boxes: List<RecognizedWord>): List<ScanPair> {
            // Ignore boxes much smaller than the typical text height.
            val candidates: List<RecognizedWord> =
                if (boxes.isEmpty()) {
                    boxes
                } else {
                    // For example, heights 10, 12 and 3 give median 10, so the cut-off is 4.0 and
                    // the box of height 3 is dropped.
                    val medianHeight = median(boxes.mapTo(ArrayList()) { it.height })
                    boxes.filter { it.height >= medianHeight * 0.4 }
                }
            if (candidates.isEmpty()) return emptyList()

            val minX = candidates.minOf { it.x }
            val maxRight = candidates.maxOf { it.x + it.width }

            // Column boundaries: left edge, split points in vertical gaps shared by most lines, right edge.
            val boundaries = buildList {
                // The outer boundaries sit one unit outside the leftmost and rightmost text, so
                // boxes on the edges fall inside the first and last column.
                add(minX - 1.0)
                val lines = groupByNearbyValues(candidates)
                val gaps = lines.filter { it.size >= 2 }
                    .flatMap { line -> line.zipWithNext { left, right -> right.x - (left.x + left.width) } }
                val positiveGaps = gaps.filterTo(ArrayList()) { it > 0 }
                val heights = lines.flatten().mapTo(ArrayList()) { it.height }
                val splits: List<Double> =
                    if (positiveGaps.isNotEmpty() && heights.isNotEmpty()) {
                        median(positiveGaps)
                        val medianHeight = median(heights)
                        // A free run must span at least 0.6 median heights to count as a column
                        // gap. Bins are at least 4 units wide, so very small text does not produce
                        // a huge number of bins.
                        val minGap = medianHeight * 0.6
                        val binWidth = maxOf(4.0, medianHeight * 0.6)
                        // A bin counts as free when at most a quarter of the lines touch it, with
                        // a floor of one line. For example, 10 lines allow 2, and 3 lines allow 1.
                        val maxBusyLines = maxOf(1, (lines.size * 0.25).toInt())
                        // For example, a text span of 200 with a bin width of 8 gives a last bin
                        // of 25, so there are 26 bins.
                        val lastBin = ((maxRight - minX) / binWidth).toInt()
                        val binCount = lastBin + 1
                        // Number of lines that have text in each horizontal bin.
                        val lineCounts = IntArray(binCount)
                        for (line in lines) {
                            // A set, so a line with several boxes in one bin adds only one to that
                            // bin's count.
                            val bins = LinkedHashSet<Int>()
                            for (box in line) {
                                // Covers every bin from the box's left edge to its right edge,
                                // clamped to the array bounds.
                                val first = maxOf(0, ((box.x - minX) / binWidth).toInt())
                                val last = minOf(lastBin, ((box.x + box.width - minX) / binWidth).toInt())
                                for (bin in first..last) {
                                    bins.add(bin)
                                }
                            }
                            for (bin in bins) {
                                lineCounts[bin]++
                            }
                        }
                        val found = ArrayList<Double>()
                        var runStart: Int? = null
                        // Scans for runs of free bins. A run closes at the next busy bin and
                        // yields a split at its midpoint in page units if it is wide enough. For
                        // example, free bins 10 to 14 closed by bin 15, with a bin width of 8 and
                        // minX 0, span 40 units and split at (10+15)/2*8 = 100. A run still open
                        // at the last bin never closes, so free space at the right edge adds no
                        // split.
                        for (bin in 0 until binCount) {
                            val isFree = lineCounts[bin] <= maxBusyLines
                            if (isFree && runStart == null) {
                                runStart = bin
                            } else if (!isFree && runStart != null) {
                                val start: Int = runStart
                                val split: Double? =
                                    if ((bin - start) * binWidth < minGap) {
                                        null
                                    } else {
                                        (start + bin) / 2.0 * binWidth + minX
                                    }
                                if (split != null) {
                                    found.add(split)
                                }
                                runStart = null
                            }
                        }
                        // Splits at or left of minX plus minGap are dropped, so a gap hugging the
                        // left margin does not create an empty first column.
                        found.filter { it > minX + minGap }
                    } else {
                        emptyList()
                    }
                addAll(splits)
                add(maxRight + 1.0)
            }
            // Adjacent boundaries form the column ranges, so n splits give n+1 columns.
            var columns: List<ColumnRange> = boundaries.zipWithNext { start, end -> ColumnRange(start, end) }

            // Keep only columns used by enough lines, if at least two remain.
            val lines = groupByNearbyValues(candidates)
            if (lines.isNotEmpty()) {
                // A column counts when at least 40% of the lines have a box whose left edge lies
                // inside it, allowing 2 units of slack on each side. For example, 10 lines need 4
                // hits.
                val covered = columns.filter { range ->
                    val hits = lines.count { line ->
                        line.any { box ->
                            val x = box.x.toDouble()
                            x >= range.start - 2.0 && x <= range.end + 2.0
                        }
                    }
                    hits >= lines.size * 0.4
                }
                // The filter applies only if it leaves at least two columns; otherwise the
                // unfiltered ranges stay.
                if (covered.size >= 2) {
                    columns = covered
                }
            }

            // With fewer than two columns no pair can form, and the result is empty.
            if (columns.size >= 2) {
                val medianHeight = median(candidates.mapTo(ArrayList()) { it.height })
                val pairs = ArrayList<ScanPair>()
                for (line in groupByNearbyValues(candidates)) {
                    // Skip lines set much larger than the rest, such as headings.
                    if (!(median(line.mapTo(ArrayList()) { it.height }) > 1.5 * medianHeight)) {
                        val byColumn = LinkedHashMap<Int, MutableList<RecognizedWord>>()
                        for (box in line) {
                            val x = box.x.toDouble()
                            // Each box goes to the first column that contains its left edge,
                            // allowing 2 units of slack. Neighbouring ranges share endpoints, so a
                            // box on a boundary lands in the left column. Boxes that fit no column
                            // are dropped.
                            val column = columns.indexOfFirst { x >= it.start - 2.0 && x <= it.end + 2.0 }.takeIf { it >= 0 }
                            if (column != null) {
                                byColumn.getOrPut(column) { ArrayList() }.add(box)
                            }
                        }
                        // The words of each column are ordered with BoxOrdering and joined with
                        // single spaces. The text taken from each box is whatever BoxSelector
                        // returns.
                        val texts = byColumn.mapValues { (_, members) ->
                            members.sortedWith(BoxOrdering(17.toByte()))
                                .joinToString(" ", transform = BoxSelector(29.toByte()) as (RecognizedWord) -> CharSequence)
                        }
                        // Columns pair up as 0-1, 2-3 and so on, so with an odd count the last
                        // column stays unpaired. A pair is kept only when both sides still have
                        // text after trimming.
                        for (index in 0 until columns.size - 1 step 2) {
                            val left = (texts[index] ?: "").trim()
                            val right = (texts[index + 1] ?: "").trim()
                            if (left.isNotEmpty() && right.isNotEmpty()) {
                                pairs.add(ScanPair(left, right))
                            }
                        }
                    }
                }
                // Drop pairs that occur more than once.
                val counts = pairs.groupingBy { it }.eachCount()
                // Duplicates are removed completely rather than reduced to one copy, so pairs A,
                // B, A yield just B.
                return pairs.filter { counts.getValue(it) == 1 }
            }
            return emptyList()
        }

        /**
         * Adds an integer pair to a float pair, both packed as high and low 32-bit halves, and
         * returns the packed float result. For example, floats (1.5, 2.0) plus ints (3, -1) give
         * (4.5, 1.0). The int halves are read as signed values.
         */
        fun addPackedFloats(floats: Long, ints: Long): Long {
            val x = Float.fromBits((floats shr 32).toInt()) + (ints shr 32).toInt()
            val y = Float.fromBits((floats and 0xFFFFFFFFL).toInt()) + (ints and 0xFFFFFFFFL).toInt()
            return (java.lang.Float.floatToRawIntBits(x).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(y).toLong() and 0xFFFFFFFFL)
        }

        /**
         * Delivers the task's outcome to a continuation. The taken state becomes a failure if
         * getExceptionalResult finds an exception, and a success otherwise. When undispatched is
         * false, the continuation is simply resumed. When it is true, the continuation must be a
         * DispatchedStep, and its inner continuation is resumed on the current thread inside its
         * own thread context.
         */
        fun resumeContinuation(task: QueuedTask, continuation: Continuation<Any?>, undispatched: Boolean) {
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result: Result<Any?> = if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.getSuccessfulResult(state))
            }
            if (!undispatched) {
                continuation.resumeWith(result)
                return
            }
            val step = continuation as DispatchedStep
            val delegate = step.continuation
            val countOrElement = step.countOrElement
            val context = delegate.context()
            // The context's thread elements are installed before resuming and restored in finally,
            // so a throwing resume still leaves the thread as it was. Restoring is skipped only
            // when an undispatched completion exists and its clearThreadContext returns false.
            val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
            val undispatchedScope: UndispatchedScope? = if (oldValue != ThreadContext.NO_THREAD_ELEMENTS) {
                Singletons.updateUndispatchedCompletion(delegate, context, oldValue)
            } else {
                null
            }
            try {
                delegate.resumeWith(result)
            } finally {
                if (undispatchedScope == null || undispatchedScope.clearThreadContext()) {
                    ThreadContext.restoreThreadContext(context, oldValue)
                }
            }
        }

        /**
         * Rounds each float half to the nearest Int with Math.round, where halves round up, e.g.
         * (2.5, -2.5) gives (3, -2). The ints are packed in the same high/low layout.
         */
        fun roundPackedFloats(packed: Long): Long {
            val x = Math.round(Float.fromBits((packed shr 32).toInt()))
            val y = Math.round(Float.fromBits((packed and 0xFFFFFFFFL).toInt()))
            return (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        }

        /**
         * Searches the host's map from layout node to holder in a linear pass and returns the
         * holder of the first key with that semantics id, or null if none matches.
         */
        fun findLayoutHolder(host: HostView, semanticsId: Int): HolderView? {
            return host.getLayoutNodeToHolder().entries.firstOrNull {
                (it.key as LayoutNodeData).semanticsId == semanticsId
            }?.value as HolderView?
        }

        fun toRect(bounds: IntBounds): Rect {
            return Rect(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }

        fun toRectF(bounds: FloatBounds): RectF {
            return RectF(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }

        /**
         * Rebuilds the packed constraints from its own four limits, handing them to
         * ConstraintsFactory.create in the order min width, max width, min height, max height.
         */
        fun toConstraints(constraints: Long): Long {
            return ConstraintsFactory.create(
                ConstraintsBits.minWidth(constraints),
                ConstraintsBits.maxWidth(constraints),
                ConstraintsBits.minHeight(constraints),
                ConstraintsBits.maxHeight(constraints),
            )
        }

        fun fromRect(rect: Rect): FloatBounds {
            return FloatBounds(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())
        }

        fun fromRectF(rect: RectF): FloatBounds {
            return FloatBounds(rect.left, rect.top, rect.right, rect.bottom)
        }

        @JvmStatic
        fun toRectWrapper(rect: RectF): RectWrapper = RectWrapper(fromRectF(rect))

        /**
         * Maps a role number to the Android widget class name reported for it. Roles 2 and 4, and
         * any number not listed, give null.
         */
        fun widgetClassName(role: Int): String? {
            return when (role) {
                0 -> "android.widget.Button"
                1 -> "android.widget.CheckBox"
                3 -> "android.widget.RadioButton"
                5 -> "android.widget.ImageView"
                6 -> "android.widget.Spinner"
                7 -> "android.widget.NumberPicker"
                else -> null
            }
        }

        /**
         * Returns the integer mean of the visible item sizes plus one item spacing. For example,
         * sizes 50, 51 and 52 with spacing 4 give 51 + 4 = 55, and fractions are truncated. No
         * visible items give 0, which also avoids dividing by zero.
         */
        fun averageRowHeight(info: ListLayoutInfo): Int {
            val items = info.visibleItems
            if (items.isEmpty()) {
                return 0
            } else {
                var total = 0
                for (index in items.indices) {
                    total += (items[index] as ListItemInfo).size
                }
                return total / items.size + info.itemSpacing
            }
        }

        /**
         * Packs the float's raw bits into the high half and two flags into the low half, first as
         * bit 0 and second as bit 1. For example, 1.0f with only first set gives
         * 0x3F800000_00000001.
         */
        fun packFloatAndFlags(value: Float, first: Boolean, second: Boolean): Long {
            return (((if (first) 1L else 0L) or (if (second) 2L else 0L)) and 0xFFFFFFFFL) or (java.lang.Float.floatToRawIntBits(value).toLong() shl 32)
        }

        /**
         * Composable row for one exportable word list: a full-width card padded through
         * paddingSymmetric with 0 and 4, with content from ExportItemContent. Clicking the card
         * runs a ToggleClick built from the callback and the current selected value. On top of the
         * caller's changed bits, the dirty mask records for each parameter whether it changed (4,
         * 32, 256) or not (2, 16, 128).
         */
        fun ExportWordListItem(list: ExportWordList, selected: Boolean, onSelectedChange: (Boolean) -> Unit, composer: Composer, changed: Int) {
            composer.startRestartGroup(370213113)
            val dirty = (if (composer.changedInstance(list)) 4 else 2) or changed or
                    (if (composer.changed(selected)) 32 else 16) or
                    (if (composer.changedInstance(onSelectedChange)) 256 else 128)
            // The second argument is false only when bit 1 is clear and the unchanged markers 2,
            // 16 and 128 are all set, meaning no parameter changed.
            if (composer.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
                val modifier = CoreHelpers.paddingSymmetric(SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 1.0f), 0.0f, 4.0f, 1)
                // The click handler is rebuilt when selected (32 within mask 112) or the callback
                // (256 within mask 896) changed. A change to list alone keeps the remembered
                // handler.
                val invalid = (if ((dirty and 112) == 32) 1 else 0) or (if ((dirty and 896) == 256) 1 else 0)
                var onClick = composer.rememberedValue()
                if (invalid != 0 || onClick == Composer.Empty) {
                    onClick = ToggleClick(onSelectedChange, selected, 1.toByte())
                    composer.updateRememberedValue(onClick)
                }
                CardKit.card(
                    CoreHelpers.clickable(modifier, false, null, onClick as () -> Unit, 15),
                    null,
                    null,
                    null,
                    null,
                    CoreHelpers.rememberComposableLambda(1057657159, ExportItemContent(selected, list), composer),
                    composer,
                    196608,
                    30,
                )
            } else {
                composer.skipToGroupEnd()
            }
            // The restart scope receives an ExportItemRestart holding the same arguments and the
            // caller's changed bits, so this row can be recomposed on its own.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = ExportItemRestart(list, selected, onSelectedChange, changed, 3.toByte())
            }
        }

        /**
         * Composable alert dialog over a selection. The confirm content gets the number of
         * selected items, the body shows summary through SummaryBody with onItemToggle, and both
         * the dismiss content and the dialog's own dismissal use onDismiss. The dialog is 90% wide
         * with 16 units of padding.
         */
        fun SummaryCard(summary: SelectionState, onDismiss: () -> Unit, onItemToggle: Function2<Any?, Any?, Any?>, onConfirm: () -> Unit, composer: Composer, changed: Int) {
            composer.startRestartGroup(-468278722)
            var dirty = changed
            // Bit 8 of changed chooses how summary is compared: clear uses composer.changed, and
            // set uses changedInstance. Either way, 4 marks it changed and 2 unchanged.
            dirty = dirty or (if ((changed and 8) == 0) {
                if (composer.changed(summary)) {
                    4
                } else {
                    2
                }
            } else {
                if (composer.changedInstance(summary)) {
                    4
                } else {
                    2
                }
            })
            dirty = dirty or (if (composer.changedInstance(onDismiss)) {
                32
            } else {
                16
            })
            dirty = dirty or (if (composer.changedInstance(onItemToggle)) {
                256
            } else {
                128
            })
            dirty = dirty or (if (composer.changedInstance(onConfirm)) {
                2048
            } else {
                1024
            })
            // Mask 1171 covers bit 1 and the unchanged markers 2, 16, 128 and 1024 of the four
            // parameters. It equals 1170 only when all four parameters arrived unchanged.
            if (composer.shouldExecute(dirty and 1, (dirty and 1171) != 1170)) {
                // Counts only the entries whose value is true, so {a=true, b=false, c=true} gives
                // 2.
                val selectedCount = (summary.selected.values as Iterable<Boolean>).count { it }
                val options = DialogProperties(3, false, false)
                val modifier = CoreHelpers.paddingAll(SizeModifiers.fillMaxWidth(EmptyModifier.INSTANCE, 0.9f), 16.0f)
                DialogKit.alertDialog(
                    onDismiss,
                    CoreHelpers.rememberComposableLambda(171059958, ConfirmContent(onConfirm, selectedCount, 1.toByte()), composer),
                    modifier,
                    CoreHelpers.rememberComposableLambda(-614937932, DismissContent(onDismiss, 1.toByte()), composer),
                    Singletons.summaryIcon,
                    CoreHelpers.rememberComposableLambda(-1793934767, SummaryBody(summary, onItemToggle, 19.toByte()), composer),
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    options,
                    composer,
                    dirty shr 3 and 14 or 0x1b0db0,
                    3072,
                    8080,
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = SummaryCardRestart(summary, onDismiss, onItemToggle, onConfirm, changed)
            }
        }

        /**
         * Composable alert with a fixed title and confirm button, showing message in its body
         * through BannerLambda. Its dismiss callback is a NoOpAction created on the first
         * composition and reused afterwards.
         */
        fun InfoBanner(message: String, composer: Composer, changed: Int) {
            composer.startRestartGroup(-1284512007)
            val dirty = changed or (if (composer.changed(message)) 4 else 2)
            if (composer.shouldExecute(dirty and 1, (dirty and 3) != 2)) {
                var onDismiss = composer.rememberedValue()
                if (onDismiss == Composer.Empty) {
                    onDismiss = NoOpAction(7.toByte())
                    composer.updateRememberedValue(onDismiss)
                }
                DialogKit.alertDialog(
                    onDismiss as () -> Unit,
                    Singletons.bannerConfirmButton,
                    null,
                    null,
                    CoreHelpers.rememberComposableLambda(816475461, BannerLambda(message, 5.toByte()), composer),
                    Singletons.bannerTitle,
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    null,
                    composer,
                    1769526,
                    0,
                    16284,
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart block rebuilds the banner from the same message and the caller's
                // changed bits.
                scope.block = BannerLambda(message, changed)
            }
        }

        /**
         * Returns the area of the triangle formed by the first three points, read as x, y pairs
         * from the first six floats, using the shoelace formula made non-negative. For example,
         * (0,0), (4,0) and (0,3) give 12 * 0.5 = 6. Fewer than six values give 0, and values past
         * index 5 are ignored.
         */
        fun computeQuadArea(points: FloatArray): Float {
            if (points.size < 6) return 0f
            val x1 = points[0]
            val y1 = points[1]
            val x2 = points[2]
            val y2 = points[3]
            val x3 = points[4]
            val y3 = points[5]
            val area = (x2 * y3 + (y1 * x3 + x1 * y2) - y2 * x3 - y1 * x2 - x1 * y3) * 0.5f
            return if (area < 0f) -area else area
        }

        /**
         * With a parent, returns the bounding box of coords that the parent computes with clipping
         * on. Without a parent, returns the node's own size at the origin, taking the width from
         * the high half of the packed size and the height from the low half.
         */
        fun boundsInRoot(coords: LayoutCoords): FloatBounds {
            val parent = coords.parentCoordinates()
            if (parent != null) {
                return parent.localBoundingBoxOf(coords, true)
            }
            val size = coords.size()
            return FloatBounds(0f, 0f, (size shr 32).toInt().toFloat(), (size and 0xFFFFFFFFL).toInt().toFloat())
        }

        /**
         * Finds the root and gets the box of coords in root space. When clip is true, each edge is
         * clamped into the root's width or height. The corners are then mapped to window space,
         * and the axis-aligned box around them is returned, so rotated or mirrored transforms are
         * still covered.
         */
        fun clampedBounds(coords: LayoutCoords, clip: Boolean): FloatBounds {
            val bounds: FloatBounds
            val root = findRootNode(coords)
            val rootSize = root.size()
            val width = (rootSize shr 32).toInt().toFloat()
            val height = (rootSize and 0xFFFFFFFFL).toInt().toFloat()
            bounds = root.localBoundingBoxOf(coords, clip)
            var left = bounds.left
            if (clip) {
                if (left < 0f) {
                    left = 0f
                }
                if (left > width) {
                    left = width
                }
            }
            var top = bounds.top
            if (clip) {
                if (top < 0f) {
                    top = 0f
                }
                if (top > height) {
                    top = height
                }
            }
            var right = bounds.right
            if (clip) {
                if (right < 0f) {
                    right = 0f
                }
                if (right > width) {
                    right = width
                }
            }
            var bottom = bounds.bottom
            if (clip) {
                if (bottom < 0f) {
                    bottom = 0f
                }
                if (bottom > height) {
                    bottom = height
                }
            }
            // A box with no width or no height gives ZERO. For example, a box lying entirely right
            // of a 100-wide root clips to left = right = 100.
            if (left == right || top == bottom) {
                return FloatBounds.ZERO
            }
            // Corners are packed with x in the high bits and y in the low bits, the layout that is
            // unpacked from localToWindow's results below.
            val topLeft = root.localToWindow((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 0xFFFFFFFFL))
            val topRight = root.localToWindow((java.lang.Float.floatToRawIntBits(right).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(top).toLong() and 0xFFFFFFFFL))
            val bottomRight = root.localToWindow((java.lang.Float.floatToRawIntBits(right).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xFFFFFFFFL))
            val bottomLeft = root.localToWindow((java.lang.Float.floatToRawIntBits(left).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xFFFFFFFFL))
            val x1 = Float.fromBits((topLeft shr 32).toInt())
            val x2 = Float.fromBits((topRight shr 32).toInt())
            val x3 = Float.fromBits((bottomLeft shr 32).toInt())
            val x4 = Float.fromBits((bottomRight shr 32).toInt())
            // Takes the min and max over all four corners, because after mapping the top-left
            // corner need not be the smallest.
            val min = minOf(x1, x2, x3, x4)
            val max = maxOf(x1, x2, x3, x4)
            val y1 = Float.fromBits((topLeft and 0xFFFFFFFFL).toInt())
            val y2 = Float.fromBits((topRight and 0xFFFFFFFFL).toInt())
            val y3 = Float.fromBits((bottomLeft and 0xFFFFFFFFL).toInt())
            val y4 = Float.fromBits((bottomRight and 0xFFFFFFFFL).toInt())
            val min1 = minOf(y1, y2, y3, y4)
            val max1 = maxOf(y1, y2, y3, y4)
            return FloatBounds(min, min1, max, max1)
        }

        /**
         * Returns 0 when the permission is granted and its app op, if any, is allowed. Returns -1
         * when checkPermission gives -1, or when the package name is null and no package exists
         * for the uid. Returns -2 when the op mode is anything other than MODE_ALLOWED.
         */
        fun checkPermissionStatus(context: Context, permission: String): Int {
            val pid = android.os.Process.myPid()
            val uid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            if (context.checkPermission(permission, pid, uid) == -1) {
                return -1
            }
            // A permission without an app op is decided by checkPermission alone.
            val op = AppOpsManager.permissionToOp(permission) ?: return 0
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(uid)
                if (packagesForUid == null || packagesForUid.isEmpty()) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val mode: Int

            val currentUid = android.os.Process.myUid()
            val currentPackage = context.packageName
            // For the own uid and package on API 29 and later, the op is checked twice without
            // being noted: first for the calling uid, then, if allowed, for this uid with the op
            // package name, and both must allow. A missing AppOpsManager counts as MODE_IGNORED.
            // Every other case notes the op through noteProxyOpNoThrow.
            if (currentUid == uid && Objects.equals(currentPackage, packageName)) {
                if (Build.VERSION.SDK_INT >= 29) {
                    val appOps = context.getSystemService(
                        AppOpsManager::class.java
                    )
                    val callingUid = Binder.getCallingUid()
                    var result =
                        appOps?.checkOpNoThrow(op, callingUid, packageName)
                            ?: AppOpsManager.MODE_IGNORED
                    if (result == AppOpsManager.MODE_ALLOWED) {
                        val opPackage = PackageNames.opPackageName(context)
                        result = appOps?.checkOpNoThrow(
                            op,
                            uid,
                            opPackage
                        ) ?: AppOpsManager.MODE_IGNORED
                    }
                    mode = result
                } else {
                    mode = context.getSystemService(
                        AppOpsManager::class.java
                    )!!.noteProxyOpNoThrow(op, packageName)
                }
            } else {
                mode = context.getSystemService(
                    AppOpsManager::class.java
                )!!.noteProxyOpNoThrow(op, packageName)
            }
            return if (mode != AppOpsManager.MODE_ALLOWED) -2 else 0
        }

        /**
         * Delegates the cursor lookup to Room's getColumnIndexOrThrow.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: android.database.Cursor, name: String): Int =
            androidx.room.util.getColumnIndexOrThrow(cursor, name)

        /**
         * Looks the column up through SQLiteStatementUtil. On a miss it collects every column name
         * of the statement into the message passed to Errors.illegalArgumentConcat.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(statement: SQLiteStatement, name: String): Int {
            val index: Int = SQLiteStatementUtil.columnIndexOf(statement, name)
            if (index >= 0) {
                return index
            }
            val columnCount = statement.getColumnCount()
            val columnNames = ArrayList<String>(columnCount)
            for (column in 0..<columnCount) {
                columnNames.add(statement.getColumnName(column))
            }

            Errors.illegalArgumentConcat(
                "Column '",
                name,
                "' does not exist. Available columns: [",
                columnNames.joinToString(),
                93,
            )
            return 0

        }

        /**
         * Remembers a flag state that starts false, and an InteractionCollector bound to source
         * and that flag, then launches the collector as an effect keyed on source and returns the
         * flag. The two rememberedValue calls read consecutive slots, so their order must stay
         * fixed across recompositions.
         */
        fun rememberLazyState(source: InteractionSource, composer: Composer, changed: Int): FlagState {
            var state = composer.rememberedValue()
            val empty = Composer.Empty
            if (state == empty) {
                state = StateFactory.mutableStateOf(false)
                composer.updateRememberedValue(state)
            }
            val flag = state as FlagState
            // The caller's bits for source decide whether to ask the composer. If changed and 14
            // is 4, the first clause gives 4 xor 6 = 2, not above 4, but the second clause is
            // true, so source is treated as changed. If it is 2, the result is 4, so no check and
            // no rebuild. If it is 0, the result is 6, so composer.changed(source) decides.
            val invalid = ((changed and 0xe xor 6) > 4 && composer.changed(source)) || (changed and 6) == 4
            var effect = composer.rememberedValue()
            if (invalid || effect == empty) {
                effect = InteractionCollector(source, flag, null, 20.toByte())
                composer.updateRememberedValue(effect)
            }
            Effects.launchedEffect(effect as Function2<Any?, Any?, Any?>, composer, source)
            return flag
        }

        /**
         * For a horizontal axis, returns the same limits. For any other axis, width and height
         * limits swap. For example, width 0..100 and height 20..300 become width 20..300 and
         * height 0..100.
         */
        fun swapAxes(constraints: Long, axis: LayoutAxis): Long {
            val horizontal = LayoutAxis.Horizontal
            return ConstraintsFactory.create(
                if (axis == horizontal) ConstraintsBits.minWidth(constraints) else ConstraintsBits.minHeight(constraints),
                if (axis == horizontal) ConstraintsBits.maxWidth(constraints) else ConstraintsBits.maxHeight(constraints),
                if (axis == horizontal) ConstraintsBits.minHeight(constraints) else ConstraintsBits.minWidth(constraints),
                if (axis == horizontal) ConstraintsBits.maxHeight(constraints) else ConstraintsBits.maxWidth(constraints),
            )
        }

        /**
         * Multiplies value by the number of milliseconds in one unit and clamps the result to
         * 4611686018427387903, which is 2^62 − 1. DurationUnit ordinals 2 to 6 are milliseconds,
         * seconds, minutes, hours and days. Nanoseconds and microseconds go to
         * Errors.invalidValue.
         */
        fun durationMultiplier(value: Long, unit: DurationUnit): Long {

            val millis: Long = when (unit.ordinal) {
                2 -> 1
                3 -> 1000
                4 -> 60000
                5 -> 3600000
                6 -> 86400000
                else -> {
                    Errors.invalidValue(unit, "Wrong unit for millisMultiplier: ")
                    return 0
                }
            }

            if (value == 0L) return 0L
            // A factor of one returns the other factor directly when it is within the limit.
            if (value == 1L) {
                if (millis <= 4611686018427387903L) {
                    return millis
                }
            } else if (millis == 1L) {
                if (value <= 4611686018427387903L) {
                    return value
                }
            } else {
                // Sum of the bit lengths of both factors; below 63 the product cannot overflow.
                val bits: Int = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(millis)
                // For example, value 1,000,000 (20 bits) times 86,400,000 (27 bits) gives 47 bits,
                // so the product is computed directly.
                if (bits < 63) {
                    return value * millis
                }
                // With exactly 63 bits the product still fits in a Long, so it is computed and
                // kept only if it does not exceed the limit.
                if (bits <= 63) {
                    val product = value * millis
                    if (product <= 4611686018427387903L) {
                        return product
                    }
                }
            }
            // Anything larger is clamped to the upper limit.
            return 4611686018427387903L
        }

        /**
         * Keeps the maximum width and height and zeroes the minimum width. The minimum height is
         * kept only when flags has the 4 bit set; otherwise it is zeroed.
         */
        fun packedWithZeroStart(flags: Int, constraints: Long): Long {
            return ConstraintsFactory.create(
                0,
                ConstraintsBits.maxWidth(constraints),
                if ((flags and 4) != 0) ConstraintsBits.minHeight(constraints) else 0,
                ConstraintsBits.maxHeight(constraints),
            )
        }

        /**
         * Builds a LoaderBuilder for the context, where requireNonNull throws NullPointerException
         * on null. It then adds a RegistryComponent given the components list, followed by
         * BasicComponent and ExtraComponent, in that order.
         */
        fun createAppModule(context: Context): LoaderBuilder {
            val builder = LoaderBuilder(
                Objects.requireNonNull(
                    context,
                ),
            )
            val options = builder.options
            val components = options.components
            components.add(RegistryComponent(components))
            val registeredComponents = options.components
            registeredComponents.add(BasicComponent())
            registeredComponents.add(ExtraComponent())


            return builder
        }

        /**
         * Emits each element received from the channel into the collector, suspending while
         * waiting, until the iterator reports no more elements. A ThrowingSink collector throws
         * its stored error before anything is received. When consume is true, the channel is
         * cancelled in finally. The cause is none on normal completion, the failure itself if it
         * is a CancellationException, or otherwise a new CancellationException wrapping the
         * failure.
         */
        @JvmStatic
        suspend fun consumeEach(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
            if (collector is ThrowingSink) {
                throw collector.error
            }
            var cause: Throwable? = null
            try {
                val iterator = channel.iterator()
                while (iterator.hasNext()) {
                    collector.emit(iterator.next())
                }
            } catch (e: Throwable) {
                cause = e
                // The failure is recorded before being rethrown, so the caller still sees the
                // original exception while finally can choose the cancellation cause.
                throw e
            } finally {
                if (consume) {
                    val failure = cause
                    val cancellation: CancellationException? =
                        if (failure == null) {
                            null
                        } else {
                            failure as? CancellationException
                                ?: CancellationException("Channel was consumed, consumer had failed").also { it.initCause(failure) }
                        }
                    channel.cancel(cancellation)
                }
            }
        }

        /**
         * Climbs parentCoordinates to the topmost coordinates. If that is a CoordinatorNode, it
         * follows wrappedBy outward to the outermost wrapper; otherwise the topmost coordinates
         * are returned as they are.
         */
        fun findRootNode(coords: LayoutCoords): LayoutCoords {
            var current = coords
            var parent = current.parentCoordinates()
            while (parent != null) {
                current = parent
                parent = current.parentCoordinates()
            }
            val coordinator = current as? CoordinatorNode ?: return current
            var top: CoordinatorNode = coordinator
            var next = top.wrappedBy
            while (next != null) {
                top = next
                next = top.wrappedBy
            }
            return top
        }

        /**
         * The first DiscriminatorAnnotation on the descriptor wins. Without one, the Json
         * configuration's classDiscriminator applies.
         */
        fun discriminatorOf(json: Json, descriptor: SerialDescriptor): String {
            for (annotation in descriptor.annotations) {
                if (annotation is DiscriminatorAnnotation) {
                    return annotation.discriminator()
                }
            }

            return json.configuration.classDiscriminator
        }

        /**
         * Groups boxes into text lines. Boxes are sorted by two BoxSelector keys, and each box
         * either joins the most recent line or starts a new one. Only the most recent line is
         * compared, so boxes of one line must end up next to each other after sorting. Each line
         * is finally reordered with BoxOrdering. Empty input gives no lines.
         */
        fun groupByNearbyValues(list: List<RecognizedWord>): List<List<RecognizedWord>> {
            if (list.isEmpty()) return emptyList()

            // Boxes whose centers lie within this distance of a line's mean center join that line.
            val threshold = median(list.mapTo(ArrayList()) { it.height }) * 0.6
            val lines = ArrayList<MutableList<RecognizedWord>>()
            val lineCenters = ArrayList<Double>()

            val firstKey = BoxSelector(27.toByte()) as (RecognizedWord) -> Comparable<*>?
            val secondKey = BoxSelector(28.toByte()) as (RecognizedWord) -> Comparable<*>?
            for (box in list.sortedWith(compareBy(firstKey, secondKey))) {
                // For example, a median height of 10 gives a threshold of 6. Centers 100 and 103
                // share a line with mean 101.5, while 112 is 10.5 away and starts a new line.
                if (lines.isNotEmpty() && abs(box.centerY() - lineCenters.last()) <= threshold) {
                    lines.last().add(box)
                    val lastIndex = lineCenters.size - 1
                    var sum = 0.0
                    // The mean center is recomputed from all members of the line on every join.
                    for (member in lines.last()) {
                        sum += member.centerY()
                    }
                    lineCenters[lastIndex] = sum / lines.last().size
                    continue
                }
                lines.add(mutableListOf(box))
                lineCenters.add(box.centerY())
            }

            return lines.map { it.sortedWith(BoxOrdering(16.toByte())) }
        }

        /**
         * Remembers a DecaySpec built from the current density, rebuilt when the density value
         * changes, and a FlingHandler over that spec, rebuilt when the spec changes. The two
         * remembered slots are read in a fixed order.
         */
        fun rememberFlingHandler(composer: Composer): FlingHandler {
            val density = composer.consume(Locals.DENSITY) as DensityInfo
            val densityChanged = composer.changed(density.density())
            var decay = composer.rememberedValue()
            val empty = Composer.Empty
            if (densityChanged || decay == empty) {
                val spline = SplineDecay(density)
                decay = DecaySpec(spline)
                composer.updateRememberedValue(decay)
            }
            val spec = decay as DecaySpec
            val specChanged = composer.changed(spec)
            var handler = composer.rememberedValue()
            if (specChanged || handler == empty) {
                handler = FlingHandler(spec)
                composer.updateRememberedValue(handler)
            }
            return handler as FlingHandler
        }

        /**
         * Returns the class as held, so primitive types stay primitive, unlike javaObjectClassOf.
         */
        fun javaClassOf(type: ClassRef): Class<*> {
            return (type as ClassRefImpl).underlyingClass()
        }

        /**
         * Maps primitive classes to their boxed counterparts, e.g. int to java.lang.Integer, and
         * maps void to Void::class.java. Non-primitive classes are returned unchanged.
         */
        fun javaObjectClassOf(type: ClassRef): Class<*> {
            val cls = (type as ClassRefImpl).underlyingClass()
            if (cls.isPrimitive) {
                when (cls.name) {
                    "double" -> return Double::class.javaObjectType
                    "int" -> return Int::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "void" -> return Void::class.java
                    "boolean" -> return Boolean::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                }
            }
            return cls
        }

        /**
         * Returns the last value reached by stepping from start toward end. For example, start 1,
         * end 9 and step 3 visit 1, 4 and 7, giving 7; start 10, end 1 and step -4 visit 10, 6 and
         * 2, giving 2. If stepping never moves toward end, end itself is returned. A zero step
         * goes to Errors.illegalArgument.
         */
        fun progressionLastElement(start: Int, end: Int, step: Int): Int {
            if (step > 0) {
                if (start < end) {
                    // Remainders are shifted into 0..step-1 so that negative operands work; for
                    // example, -7 % 3 is -1 and becomes 2. Working with remainders instead of end
                    // - start keeps the arithmetic within Int even for ranges spanning most of it.
                    val endRemainder = end % step
                    val endMod = if (endRemainder < 0) endRemainder + step else endRemainder
                    val startRemainder = start % step
                    val difference = (endMod - (if (startRemainder < 0) startRemainder + step else startRemainder)) % step
                    return end - (if (difference < 0) difference + step else difference)
                }
            } else {
                if (step >= 0) {
                    Errors.illegalArgument("Step is zero.")
                    return 0
                }
                // In the 10, 1, -4 example, startMod is 2, end's remainder is 1, and the
                // difference is 1, so the result is 1 + 1 = 2.
                if (start > end) {
                    val magnitude = -step
                    val startRemainder = start % magnitude
                    val startMod = if (startRemainder < 0) startRemainder + magnitude else startRemainder
                    val endRemainder = end % magnitude
                    val difference = (startMod - (if (endRemainder < 0) endRemainder + magnitude else endRemainder)) % magnitude
                    return (if (difference < 0) difference + magnitude else difference) + end
                }
            }
            return end
        }

        /**
         * Runs the node's get-text-layout-result semantics action with an empty list to fill. If
         * the action exists and returns true, the first entry it added is the result; otherwise
         * the result is null.
         */
        fun textLayoutResultOf(node: SemanticsNodeData): TextLayoutData? {
            val results = ArrayList<TextLayoutData>()
            val key = SemanticsActionKeys.GET_TEXT_LAYOUT_RESULT
            val holder = node.config.getOrNull(key) as ActionHolder?
            if (holder != null) {
                val action = holder.action as ((MutableList<TextLayoutData>) -> Boolean)?
                if (action != null && action(results)) {
                    return results[0]
                }
            }
            return null
        }

    }

    /**
     * A null entity is ignored. Otherwise a statement is prepared from createQuery, bound and
     * stepped once; use closes it even if binding throws. The last inserted row id is read
     * afterwards.
     */
    open fun insert(connection: SQLiteConnection, entity: Any?) {
        if (entity == null) {
            return
        }
        connection.prepare(createQuery()).use { statement ->
            bind(statement, entity)
            statement.step()
        }
        SQLiteConnectionUtil.getLastInsertedRowId(connection)
    }

    /**
     * One statement serves the whole batch. After each step, reset returns it to its start so the
     * next entity can be bound and stepped. Null entries are skipped, and an empty iterable only
     * prepares and closes the statement.
     */
    open fun insert(connection: SQLiteConnection, entities: Iterable<*>) {
        connection.prepare(createQuery()).use { statement ->
            for (entity in entities) {
                if (entity != null) {
                    bind(statement, entity)
                    statement.step()
                    statement.reset()
                    SQLiteConnectionUtil.getLastInsertedRowId(connection)
                }
            }
        }
    }

    /**
     * Called once for each non-null entity, never with null, before the statement is stepped.
     */
    abstract fun bind(statement: SQLiteStatement, entity: Any)

    // Hook for subclasses; does nothing by default.
    open fun onFinish() {}

    /**
     * Read at the start of every insert call. The parameters of the SQL it returns are the ones
     * bind fills.
     */
    abstract fun createQuery(): String
}
