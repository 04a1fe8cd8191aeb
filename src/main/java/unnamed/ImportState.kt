/*
 * Holds the word-list editor's immutable state, including the import wizard's fields, along with
 * the language, file-format and flow types that state uses. Every change builds a new ImportState.
 * Kotlin code calls the named copy, whose defaults carry over each field not passed. Java code
 * calls the static copy with a bit mask that says which positional values to ignore. The alias
 * properties read the stored fields under the callers' names, so only wordList and entriesById
 * hold a second reference. ImportStateFlow carries the current state for both kinds of caller.
 */
package unnamed

import android.net.Uri
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.Locale

/**
 * The word-list editor's state, with its file-import wizard. The Java callers read the fields and copy it
 * positionally (`copy`/`copyWithMask`: value i+1 is kept where bit i of the mask is set); the Kotlin
 * callers use the other names and the named [copy].
 */
class ImportState(
    @JvmField val listName: String = "",
    @JvmField val source: ImportSource? = null,
    @JvmField val target: ImportSource? = null,
    @JvmField val pairs: List<WordPair> = emptyList(),
    @JvmField val isNew: Boolean = false,
    @JvmField val hasChanges: Boolean = false,
    @JvmField val isSaving: Boolean = false,
    @JvmField val suggestions: Map<Long, WordTranslation> = emptyMap(),
    @JvmField val pendingIds: Set<Long> = emptySet(),
    @JvmField val saveSuccess: Boolean = false,
    @JvmField val isImporting: Boolean = false,
    @JvmField val progress: ScanProgress? = null,
    @JvmField val errorMessage: String? = null,
    @JvmField val extractedPairs: List<WordPair>? = null,
    @JvmField val newPairIds: Set<Long> = emptySet(),
    @JvmField val showImportWizard: Boolean = false,
    @JvmField val importStep: ImportStep = ImportStep.FILE_SELECTION,
    @JvmField val fileUri: Uri? = null,
    @JvmField val importError: String? = null,
    @JvmField val fileFormat: FileFormat? = null,
    @JvmField val previewRows: List<List<String>> = emptyList(),
    @JvmField val columnCount: Int = 0,
    @JvmField val columnNames: List<String> = emptyList(),
    @JvmField val sourceColumn: Int? = null,
    @JvmField val targetColumn: Int? = null,
    @JvmField val hasHeaderRow: Boolean = false,
    @JvmField val isProcessing: Boolean = false,
) {
    /**
     * Set once from listName at construction, so it always equals listName; as a field it is read
     * directly from Java.
     */
    @JvmField val wordList: String = listName
    @JvmField val entriesById: Map<Long, WordTranslation> = suggestions

    /**
     * These are getters, not fields, so they take no storage and always follow the fields they
     * read.
     */
    val title: String get() = listName
    val frontLanguage: ImportSource? get() = source
    val backLanguage: ImportSource? get() = target
    val sourceLanguage: ImportSource? get() = source
    val targetLanguage: ImportSource? get() = target
    val rows: List<WordPair> get() = pairs
    val isNewList: Boolean get() = isNew
    val modifiedPairIds: Set<Long> get() = newPairIds

    /**
     * This copy only covers the list-editing fields; every wizard field from showImportWizard to
     * hasHeaderRow is carried over unchanged. Each alias pair feeds one field: rows defaults to
     * pairs, pendingSuggestionIds to pendingIds, and modifiedPairIds to newPairIds. Passing either
     * name sets the field, and when both are passed the alias wins; for example, copy(pairs = a,
     * rows = b) stores b.
     */
    fun copy(
        title: String = listName,
        frontLanguage: ImportSource? = source,
        backLanguage: ImportSource? = target,
        pairs: List<WordPair> = this.pairs,
        rows: List<WordPair> = pairs,
        isNewList: Boolean = isNew,
        hasChanges: Boolean = this.hasChanges,
        isSaving: Boolean = this.isSaving,
        suggestions: Map<Long, WordTranslation> = this.suggestions,
        pendingIds: Set<Long> = this.pendingIds,
        pendingSuggestionIds: Set<Long> = pendingIds,
        saveSuccess: Boolean = this.saveSuccess,
        isImporting: Boolean = this.isImporting,
        progress: ScanProgress? = this.progress,
        errorMessage: String? = this.errorMessage,
        extractedPairs: List<WordPair>? = this.extractedPairs,
        newPairIds: Set<Long> = this.newPairIds,
        modifiedPairIds: Set<Long> = newPairIds,
        isProcessing: Boolean = this.isProcessing,
    ) = ImportState(
        title, frontLanguage, backLanguage, rows, isNewList, hasChanges, isSaving, suggestions, pendingSuggestionIds,
        saveSuccess, isImporting, progress, errorMessage, extractedPairs, modifiedPairIds, showImportWizard, importStep,
        fileUri, importError, fileFormat, previewRows, columnCount, columnNames, sourceColumn, targetColumn,
        hasHeaderRow, isProcessing,
    )

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun copy(
            s: ImportState, v1: String?, v2: ImportSource?, v3: ImportSource?, v4: List<*>?, v5: Boolean, v6: Boolean,
            v7: Boolean, v8: Map<*, *>?, v9: Collection<*>?, v10: Boolean, v11: Boolean, v12: ScanProgress?,
            v13: String?, v14: List<*>?, v15: Set<*>?, v16: Boolean, v17: ImportStep?, v18: Uri?, v19: String?,
            v20: FileFormat?, v21: List<*>?, v22: Int, v23: List<*>?, v24: Int?, v25: Int?, v26: Boolean,
            v27: Boolean, mask: Int,
        ): ImportState {
            // A set bit i keeps field i of s and ignores v(i+1); a clear bit takes the given
            // value. For example, mask 0b101 keeps listName and target and takes v2 as the new
            // source. Bits above 26 have no effect.
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            // For an unkept field of non-null type, a null v1, v17, v4, v8, v9, v15, v21 or v23
            // throws. Collections are cast unchecked, so a wrong element type only fails when an
            // element is read. Only v9 may be any Collection: it is turned into a Set, so a list
            // of ids loses its duplicates.
            return ImportState(
                if (keep(0)) s.listName else v1!!,
                if (keep(1)) s.source else v2,
                if (keep(2)) s.target else v3,
                if (keep(3)) s.pairs else v4 as List<WordPair>,
                if (keep(4)) s.isNew else v5,
                if (keep(5)) s.hasChanges else v6,
                if (keep(6)) s.isSaving else v7,
                if (keep(7)) s.suggestions else v8 as Map<Long, WordTranslation>,
                if (keep(8)) s.pendingIds else (v9 as Collection<Long>).toSet(),
                if (keep(9)) s.saveSuccess else v10,
                if (keep(10)) s.isImporting else v11,
                if (keep(11)) s.progress else v12,
                if (keep(12)) s.errorMessage else v13,
                if (keep(13)) s.extractedPairs else v14 as List<WordPair>?,
                if (keep(14)) s.newPairIds else v15 as Set<Long>,
                if (keep(15)) s.showImportWizard else v16,
                if (keep(16)) s.importStep else v17!!,
                if (keep(17)) s.fileUri else v18,
                if (keep(18)) s.importError else v19,
                if (keep(19)) s.fileFormat else v20,
                if (keep(20)) s.previewRows else v21 as List<List<String>>,
                if (keep(21)) s.columnCount else v22,
                if (keep(22)) s.columnNames else v23 as List<String>,
                if (keep(23)) s.sourceColumn else v24,
                if (keep(24)) s.targetColumn else v25,
                if (keep(25)) s.hasHeaderRow else v26,
                if (keep(26)) s.isProcessing else v27,
            )
        }

        // Only forwards to copy with the same arguments, giving Java callers a second name for it.
        @JvmStatic
        fun copyWithMask(
            s: ImportState, v1: String?, v2: ImportSource?, v3: ImportSource?, v4: List<*>?, v5: Boolean, v6: Boolean,
            v7: Boolean, v8: Map<*, *>?, v9: Collection<*>?, v10: Boolean, v11: Boolean, v12: ScanProgress?,
            v13: String?, v14: List<*>?, v15: Set<*>?, v16: Boolean, v17: ImportStep?, v18: Uri?, v19: String?,
            v20: FileFormat?, v21: List<*>?, v22: Int, v23: List<*>?, v24: Int?, v25: Int?, v26: Boolean,
            v27: Boolean, mask: Int,
        ) = copy(s, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21,
            v22, v23, v24, v25, v26, v27, mask)
    }
}

/** The AI suggestions still being asked for, by pair id. */
val ImportState.pendingSuggestionIds: Set<Long> get() = pendingIds

/**
 * The pending suggestions after a scan's pairs are merged in: the merged pairs carry both words, so none of
 * them waits for one, whether the languages came with the photo ([languagesDetected]) or not.
 */
class PendingIds(@JvmField val ids: List<Long>, @JvmField val languagesDetected: Boolean) : AbstractSet<Long>() {
    /**
     * The set is always empty whatever ids holds, so it contains no id and iterates nothing. ids
     * and languagesDetected stay readable as fields.
     */
    override val size: Int get() = 0
    override fun iterator(): Iterator<Long> = emptyList<Long>().iterator()
}

/**
 * The editor's state flow, as the Kotlin callers update it and the Java ones compare-and-set it
 * (`StateHolder`, `AtomicStateFlow`).
 */
@OptIn(kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi::class)
class ImportStateFlow(initial: ImportState) : MutableStateFlow<ImportState> by MutableStateFlow(initial),
    AtomicStateFlow<ImportState>

/** A language of a list: its code is stored, its name shown. */
data class ImportSource(@JvmField val code: String) {
    /**
     * Computed once per instance as the English name of the tag; for example, "de" gives "German".
     * When Locale has no name for the code, the code itself is shown. Equality and hashing use
     * code alone.
     */
    @JvmField val name: String = Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH).ifEmpty { code }

    override fun toString() = name
}

object Languages {
    /** The languages the editor's menus offer, by ISO 639-1 code. */
    @JvmField val ALL: List<ImportSource> =
        listOf("en", "de", "fr", "es", "it", "pt", "nl", "sv", "pl", "ru", "tr", "ja", "zh").map { ImportSource(it) }

    /**
     * Always builds a new instance, even for codes not in ALL; because it is a data class, it
     * still equals the matching entry of ALL.
     */
    @JvmStatic fun fromCode(code: String): ImportSource = ImportSource(code)
}

/**
 * A null, empty or blank code gives null, meaning no language; any other code is wrapped as it
 * stands.
 */
fun importSourceOf(code: String?): ImportSource? = code?.takeIf { it.isNotBlank() }?.let { Languages.fromCode(it) }

/** The formats of a file of word pairs, told by its name: comma-separated, or tab-separated. */
enum class FileFormat {
    CSV, TSV;

    companion object {
        /**
         * The suffix test ignores case, so ".tsv" and ".txt" read as TSV and everything else,
         * including null, as CSV. For example, "words.TXT" gives TSV and "words.tsv.bak" gives
         * CSV.
         */
        @JvmStatic fun of(fileName: String?): FileFormat =
            if (fileName != null && (fileName.endsWith(".tsv", true) || fileName.endsWith(".txt", true))) TSV else CSV
    }
}

