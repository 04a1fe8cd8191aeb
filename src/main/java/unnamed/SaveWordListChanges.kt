/*
 * Writes the edit screen's state to the database. It marks the UI as saving, checks the title and
 * the pairs, then inserts or updates the word list. It sorts rows that are not blank into inserts
 * and updates by the ids already stored for the list, and applies them together with deleting
 * pendingPairs in one Room transaction. On success it records lastTitle and lastPairs, clears
 * pendingPairs and sets saveSuccess; on any exception it resets isSaving and rethrows.
 */
package unnamed

import android.util.Log
import androidx.room.withTransaction
import com.github.jallevo.voclet.data.database.WordList
import com.github.jallevo.voclet.data.database.WordPair
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun WordScanViewModel.saveWordListChanges() {
    // dispatchers supplies insertWordList, both DAOs and the database.
    val repository = dispatchers
    _ui.update { it.copy(isSaving = true) }
    try {
        val snapshot = _ui.value
        val title = snapshot.title
        val targetLanguage = snapshot.targetLanguage
        val sourceLanguage = snapshot.sourceLanguage
        val hasExistingPairs = snapshot.pairs.any { it.word1.isNotBlank() || it.word2.isNotBlank() }
        val isTitleEmpty = title.isBlank()

        // Nothing to save
        if (isTitleEmpty && !hasExistingPairs) {
            _ui.update { it.copy(saveSuccess = false, isSaving = false) }
            return
        }

        // Pairs without a title are not saved
        if (hasExistingPairs && isTitleEmpty) {
            // Only isSaving is reset here, so saveSuccess keeps its earlier value.
            _ui.update { it.copy(isSaving = false) }
            return
        }

        val listId: Long

        if (snapshot.isNew) {
            // Id 0 is passed for a new row, and listId is taken from the insert's return value.
            val newWordList = WordList(0L, title, sourceLanguage?.code, targetLanguage?.code)
            listId = repository.insertWordList(newWordList)
        } else {
            listId = wordListId
            // With a null wordList the list row is not updated, but listId is still used for the
            // pairs.
            wordList?.let {
                repository.wordListDao.updateWordList(
                    WordList(
                        it.id,
                        title,
                        sourceLanguage?.code,
                        targetLanguage?.code
                    )
                )
            }
        }

        // Ids of the pairs already stored for this list
        val existingPairsSnapshot: Set<Long> = if (snapshot.isNew) {
            emptySet()
        } else {
            repository.wordPairDao.getWordPairsForList(listId).first().map { it.id }.toSet()
        }

        val pairsToAdd = mutableListOf<WordPair>()
        val pairsToUpdate = mutableListOf<WordPair>()

        snapshot.pairs.forEach { row ->
            if (row.word1.isNotBlank() || row.word2.isNotBlank()) {
                // A row is updated only if its positive id is already stored for this list; a row
                // with id 7 that is not in the set is inserted with its id reset to 0.
                if (row.id > 0 && existingPairsSnapshot.contains(row.id)) {
                    pairsToUpdate.add(row.copy(wordListId = listId))
                } else {
                    pairsToAdd.add(row.copy(id = 0L, wordListId = listId))
                }
            }
        }

        val itemsToDelete = pendingPairs.toList()

        repository.database.withTransaction {
            repository.wordPairDao.insertWordPairs(pairsToAdd)
            repository.wordPairDao.updateWordPairs(pairsToUpdate)
            repository.wordPairDao.deleteWordPairs(itemsToDelete)
        }

        // _ui is read again, not snapshot, so edits made while saving are what lastTitle and
        // lastPairs record.
        val finalState = _ui.value
        lastTitle = finalState.title
        lastPairs = finalState.pairs.filter { it.word1.isNotEmpty() || it.word2.isNotEmpty() }

        pendingPairs.clear()

        _ui.update { it.copy(saveSuccess = true, isSaving = false, modifiedPairIds = emptySet()) }
    } catch (e: Exception) {
        Log.e("WordListDetail", "Error saving changes", e)
        _ui.update { it.copy(isSaving = false) }
        throw e
    }
}
