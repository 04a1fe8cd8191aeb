// Debian's FreeDict dictionaries (dict-freedict-eng-deu, dict-freedict-deu-eng, ...: dictd's index and
// gzip-compressed data under /usr/share/dictd), as the stand-ins of the cloud AI service and of the llama.cpp
// engine translate with them: a word's senses, the primary being the sense with the most examples.
package unnamed

import java.io.File
import java.util.Locale
import java.util.zip.GZIPInputStream

object FreeDict {
    private const val DIR = "/usr/share/dictd"
    private const val BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"

    /** ISO 639-2 code of a language given by name ("German") or by code ("de", "deu"). */
    @JvmStatic fun languageCode(language: String): String? {
        val wanted = language.trim()
        val code = Locale.getISOLanguages().firstOrNull {
            it.equals(wanted, true) || Locale(it).getDisplayLanguage(Locale.ENGLISH).equals(wanted, true) ||
                runCatching { Locale(it).isO3Language }.getOrNull().equals(wanted, true)
        } ?: return null
        return Locale(code).isO3Language
    }

    /** [word] from [source] into [target], or null when the dictionary lacks either. */
    @JvmStatic fun lookup(word: String, source: String, target: String): WordTranslation? {
        val from = languageCode(source) ?: return null
        val into = languageCode(target) ?: return null
        val index = File(DIR, "freedict-$from-$into.index")
        val data = File(DIR, "freedict-$from-$into.dict.dz")
        if (!index.isFile || !data.isFile) return null
        val key = word.trim().lowercase(Locale.ROOT) + "\t"
        val places = index.useLines { lines ->
            lines.filter { it.lowercase(Locale.ROOT).startsWith(key) }
                .map { it.split('\t').let { parts -> decode(parts[1]) to decode(parts[2]).toInt() } }.toList()
        }.sortedBy { it.first }
        if (places.isEmpty()) return null
        val entries = GZIPInputStream(data.inputStream().buffered(), 1 shl 16).use { input ->
            var at = 0L
            places.map { (offset, length) ->
                input.skipNBytes(offset - at)
                String(input.readNBytes(length), Charsets.UTF_8).also { at = offset + length }
            }
        }
        val senses = entries.map { entry -> entry.lines().drop(1) }.filter { it.isNotEmpty() && it[0].isNotBlank() }
        if (senses.isEmpty()) return null
        val primary = senses.maxBy { sense -> sense.count { it.trimStart().startsWith("\"") } }
        val terms = senses.map { sense -> sense[0].split(", ").map(::plain).filter { it.isNotEmpty() } }
        val primaryTerms = terms[senses.indexOf(primary)]
        val alternatives = (primaryTerms.drop(1) + terms.mapNotNull { it.firstOrNull() }).distinct() - primaryTerms.first()
        val notes = primary.map { it.trim() }.filter { it.startsWith("Note:") }.joinToString("; ") { it.removePrefix("Note:").trim() }
        return WordTranslation(primaryTerms.first(), alternatives, notes.ifEmpty { null })
    }

    /** A term without its grammar marks and subject labels: "Hund <masc> [zool.]" gives "Hund". */
    private fun plain(term: String) = term.replace(Regex("<[^>]*>|\\[[^]]*]|\\{[^}]*}"), "").trim()

    private fun decode(text: String): Long = text.fold(0L) { value, c -> value * 64 + BASE64.indexOf(c) }
}
