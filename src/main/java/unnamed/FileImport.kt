/*
 * Reads a picked text file of word pairs, splits it into rows of strings with Apache Commons CSV,
 * and loads a preview into the scan view model's import state. The file's format is guessed from
 * the display name. FileParser and CoroutineDispatch start these suspending steps on an explicit
 * continuation. If the read or the parse fails, the preview changes only the state's error
 * message.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.github.jallevo.voclet.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.csv.CSVFormat
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The list editor's import of word pairs from a comma- or tab-separated file: its preview (kind 13 of
// CoroutineDispatch) and its reading into rows (FileParser; CoroutineTask kind 3 maps them to pairs).

/** The text of the file at [uri], read on the IO dispatcher (SuspendTaskContinuation kind 6). */
suspend fun readFileText(context: Context, uri: Uri): String = withContext(Dispatchers.IO) {
    @Suppress("UNCHECKED_CAST")
    (SuspendTaskContinuation(context, uri, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).invoke(this) as String
}

/** The rows of [text] in [format]: comma-separated (CSV, kind 5) or tab-separated (kind 24). */
fun parseRows(text: String, format: FileFormat): List<List<String>> {
    // Every format but TSV parses with the default comma format; TDF is the tab-delimited format.
    val csv = if (format == FileFormat.TSV) CSVFormat.TDF else CSVFormat.DEFAULT
    // Each record becomes a list of its fields, so "a,b\nc,d" gives [[a, b], [c, d]]. use closes
    // the parser once all records are read.
    return csv.parse(text.reader()).use { parser -> parser.records.map { it.toList() } }
}

/** The file's name as its provider gives it, else the last segment of its Uri. */
fun displayName(context: Context, uri: Uri): String? =
    runCatching {
        // An exception from the query, a null cursor or an empty cursor all fall back to the Uri's
        // last path segment, which can itself be null.
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull() ?: uri.lastPathSegment

/** The parsers of the pairs file, by kind: 5 reads CSV, 24 tab-separated text. */
class FileParser(private val kind: Byte) {
    /** The file's rows; a suspending call made with an explicit continuation. */
    fun parse(uri: Uri, context: Context, continuation: Continuation<Any?>): Any? =
        (suspend { parseRows(readFileText(context, uri), if (kind.toInt() == 24) FileFormat.TSV else FileFormat.CSV) })
            .startCoroutineUninterceptedOrReturn(continuation)
}

/**
 * Kind 13: a picked pairs file is previewed for the import wizard: its format by its name, its first rows,
 * and column names (the first row when it is a header, else A, B, C, ...).
 */
class CoroutineDispatch(
    private val viewModel: WordScanViewModel,
    private val uri: Uri,
    private val context: Context,
    completion: Continuation<Any?>?,
    private val kind: Byte,
) : (kotlinx.coroutines.CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: kotlinx.coroutines.CoroutineScope, completion: Continuation<Any?>): Any? =
        (suspend { preview() }).startCoroutineUninterceptedOrReturn(completion)

    private suspend fun preview() {
        try {
            val format = FileFormat.of(displayName(context, uri))
            val rows = parseRows(readFileText(context, uri), format)
            val state = viewModel.state
            // compareAndSet in a loop retries against the latest value when another writer changed
            // the state between the read and the write, so neither update is lost.
            while (true) {
                val current = state.value
                val firstRow = rows.firstOrNull().orEmpty()
                // With a header row, the first row names the columns. Otherwise the columns get
                // letters, at most five, so a three-field first row gives A, B, C.
                val names = if (current.hasHeaderRow && rows.isNotEmpty()) firstRow
                else listOf("A", "B", "C", "D", "E").take(minOf(firstRow.size, 5))
                // Replaces the wizard step with column mapping and sets the uri, format, first
                // PREVIEW_ROWS rows, first row's field count and column names. The mask keeps the
                // other arguments at their current values.
                val next = ImportState.copy(
                    current, null, null, null, null, false, false, false, null, null, false, false, null, null, null,
                    null, true, ImportStep.COLUMN_MAPPING, uri, null, format, rows.take(PREVIEW_ROWS), firstRow.size,
                    names, null, null, false, false, 0x2000000 or 0x4000000 or 0x7FFF,
                )
                if (state.compareAndSet(current, next)) break
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so that the coroutine still stops instead of being reported
            // as a bad file.
            throw e
        } catch (e: Exception) {
            Log.e("Import", "Reading the file failed", e)
            val message = context.getString(R.string.import_error_invalid_file)
            while (true) {
                val current = viewModel.state.value
                if (viewModel.state.compareAndSet(current, current.copy(errorMessage = message))) break
            }
        }
    }

    companion object {
        /** The rows the wizard shows of the file. */
        const val PREVIEW_ROWS = 5
    }
}
