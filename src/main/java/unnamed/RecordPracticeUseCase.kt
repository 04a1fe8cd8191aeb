/*
 * Records one answer for a word pair: it inserts a PracticeResult stamped with the current time,
 * then updates the pair's correctInARow streak if the pair is found.
 */
package unnamed

import com.github.jallevo.voclet.data.database.PracticeResult

internal class RecordPracticeUseCase(
    private val wordPairId: Long,
    private val correct: Boolean,
    private val practiceType: SessionKind,
    private val repository: WordRepository,
) {

    suspend operator fun invoke() {
        val practiceResult = PracticeResult(
            wordPairId = wordPairId,
            correct = correct,
            practiceType = practiceType.name,
            timestamp = System.currentTimeMillis()
        )

        repository.practiceDao.insert(practiceResult)

        val wordPair = repository.wordPairDao.findById(wordPairId)
        if (wordPair != null) {
            // Example: a streak of 3 becomes 4 on a correct answer and 0 on a wrong one.
            val updatedWordPair = if (correct) {
                wordPair.copy(correctInARow = wordPair.correctInARow + 1)
            } else {
                wordPair.copy(correctInARow = 0)
            }
            repository.wordPairDao.update(updatedWordPair)
        }
    }
}
