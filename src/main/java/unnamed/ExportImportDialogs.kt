/*
 * Supplies the callable pieces behind the export-file dialogs. These are click handlers, content
 * lambdas that draw through a Composer, and restart scopes that re-run BatchInserter's
 * ExportWordListItem, SummaryCard and InfoBanner with the arguments they captured. The summary
 * body draws one item per list of a SelectionState and reports each tick by the list's index
 * through onItemToggle. label is the shared plain text, and button is a clickable padded surface
 * that holds such a text; the confirm and dismiss buttons take their words from the platform's ok
 * and cancel strings.
 */
package unnamed

import android.content.Context
import com.github.jallevo.voclet.data.export.ExportWordList

// The click handlers, contents and restarts of the export list item, the import summary dialog and the
// info dialog (BatchInserter's ExportWordListItem, SummaryCard and InfoBanner).

private fun label(composer: Composer, text: String) = TextComposables.Text(
    text, null, 0L, 0L, null, null, 0L, null, 0L, 1, true, Int.MAX_VALUE, 1, null, composer, 0, 0, 0,
)

/**
 * The surface runs onClick through a Runnable and draws the label inside, with 8 of padding on
 * every side.
 */
private fun button(composer: Composer, text: String, onClick: () -> Unit) =
    ToggleComposables.Surface(Runnable { onClick() }, 0L, PaddingModifiers.paddingAll(ModifierCompanion.Default, 8f), composer, -1, Runnable {
        label(composer, text)
    })

/**
 * Requires the composer's context to be an Android Context, or the cast throws.
 */
private fun Composer.string(id: Int): String = (context as Context).getString(id)

/** Kind 1: toggles an item's selection. */
class ToggleClick(private val onSelectedChange: (Boolean) -> Unit, private val selected: Boolean, private val kind: Byte) : () -> Unit {
    // Reports the negation of the selected value captured when the handler was made, so a ticked
    // item reports false.
    override fun invoke() = onSelectedChange(!selected)
}

/** Does nothing (a dialog that can't be dismissed by tapping outside). */
class NoOpAction(private val kind: Byte) : () -> Unit {
    override fun invoke() {}
}

/** An export list item's card content: its tick and the list's name. */
class ExportItemContent(private val selected: Boolean, private val list: ExportWordList) : ScopedComposableLambda {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        composer as Composer
        LayoutComposables.Row(PaddingModifiers.paddingAll(ModifierCompanion.Default, 16f), composer, -1, Runnable {
            ToggleComposables.Checkbox(selected, { }, ModifierCompanion.Default, composer, -2)
            label(composer, list.name)
        })
        return Unit
    }
}

class ExportItemRestart(
    private val list: ExportWordList, private val selected: Boolean, private val onSelectedChange: (Boolean) -> Unit,
    private val changed: Int, private val kind: Byte,
) : RestartScope {
    /**
     * Recomposes the list item with the captured arguments, passing the captured changed flags
     * with bit 1 set.
     */
    override fun render(changed: Int, composer: Composer) =
        BatchInserter.ExportWordListItem(list, selected, onSelectedChange, composer, this.changed or 1)
}

/** The opened export file: its lists, and whether each is ticked for import, by its index. */
interface SelectionState {
    val exportData: com.github.jallevo.voclet.data.export.VocletExport
    val selected: Map<Int, Boolean>
}

/** The import summary's body: an item for each list of the file; ticking hands its index and new state on. */
class SummaryBody(private val summary: SelectionState, private val onItemToggle: Function2<Any?, Any?, Any?>, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        composer as Composer
        LayoutComposables.Column(ModifierCompanion.Default, composer, -1, Runnable {
            // List i pairs with selected[i]. An index missing from the map leaves the box empty,
            // because only an entry of true ticks it.
            summary.exportData.lists.forEachIndexed { index, list ->
                BatchInserter.ExportWordListItem(list as ExportWordList, summary.selected[index] == true, { onItemToggle(index, it) }, composer, 0)
            }
        })
        return Unit
    }
}

/** The confirm button, with the number of ticked items. */
class ConfirmContent(private val onConfirm: () -> Unit, private val count: Int, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        composer as Composer
        // The label is the ok string followed by the count, e.g. "OK (3)" when three lists are
        // ticked.
        button(composer, "${composer.string(android.R.string.ok)} ($count)", onConfirm)
        return Unit
    }
}

class DismissContent(private val onDismiss: () -> Unit, private val kind: Byte) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        composer as Composer
        button(composer, composer.string(android.R.string.cancel), onDismiss)
        return Unit
    }
}

class SummaryCardRestart(
    private val summary: SelectionState, private val onDismiss: () -> Unit, private val onItemToggle: Function2<Any?, Any?, Any?>,
    private val onConfirm: () -> Unit, private val changed: Int,
) : RestartScope {
    /**
     * Follows the same restart pattern as the list item: it passes every captured callback and the
     * captured flags with bit 1 set.
     */
    override fun render(changed: Int, composer: Composer) =
        BatchInserter.SummaryCard(summary, onDismiss, onItemToggle, onConfirm, composer, this.changed or 1)
}

/** The info dialog's message as its text (a kind), or the dialog's restart (the changed flags). */
class BannerLambda private constructor(private val message: String, private val kind: Byte, private val changed: Int) :
    Function2<Any?, Any?, Any?>, RestartScope {
    constructor(message: String, kind: Byte) : this(message, kind, 0)
    /**
     * The -1 kind marks the restart form. invoke and render both use only the message, so the text
     * form and the restart form draw the same words.
     */
    constructor(message: String, changed: Int) : this(message, (-1).toByte(), changed)

    override fun invoke(composer: Any?, changed: Any?): Any? {
        label(composer as Composer, message)
        return Unit
    }

    override fun render(changed: Int, composer: Composer) = BatchInserter.InfoBanner(message, composer, this.changed or 1)
}

/**
 * kotlinx.coroutines' `updateUndispatchedCompletion` (the stand-in's continuations hold no undispatched
 * coroutine, so there is none to hand the thread context to), and the dialogs' fixed parts: the summary's
 * icon, the info dialog's title (neither is in the first commit, so they show nothing) and its confirm
 * button.
 */
class Singletons private constructor() {
    companion object {
        @JvmStatic fun updateUndispatchedCompletion(delegate: StepContinuation, context: kotlin.coroutines.CoroutineContext, oldValue: Any?): UndispatchedScope? = null

        @JvmField val summaryIcon: Any? = null
        @JvmField val bannerTitle: Any? = null
        @JvmField val bannerConfirmButton: Any? = null
    }
}
