/*
 * Stores one word pair in a list: the two words, a star flag and a count of consecutive correct
 * answers. copy builds changed pairs by taking each field from an existing pair or from an
 * argument according to a bit mask. listId and targetWord are set in the constructor from
 * wordListId and word2. Equality, hashing and the text form ignore them, so they never cause a
 * mismatch.
 */
package com.github.jallevo.voclet.data.database;

import kotlin.jvm.internal.Intrinsics;

import unnamed.HashUtils;

public final class WordPair {
    public final long id;
    public final long wordListId;
    public final String word1;
    public final String word2;
    public final boolean starred;
    public final int correctInARow;
    /** wordListId and word2 under the names the fill-in-the-blanks drop reads. */
    public final long listId;
    public final String targetWord;

    // Bit 1 of defaultsMask makes the id 0; starred and correctInARow always start unset.
    public WordPair(long id, long wordListId, String word1, String word2, int defaultsMask) {
        // For example, defaultsMask 0 keeps the given id, so WordPair(5, 2, w1, w2, 0) has id 5;
        // with defaultsMask 1 the same call gives id 0.
        this((defaultsMask & 1) != 0 ? 0L : id, wordListId, word1, word2, false, 0);
    }

    public WordPair(long id, long wordListId, String word1, String word2, boolean starred, int correctInARow) {
        this.id = id;
        this.wordListId = wordListId;
        this.word1 = word1;
        this.word2 = word2;
        this.starred = starred;
        this.correctInARow = correctInARow;
        // These are copied once here, and since all fields are final they always equal wordListId
        // and word2.
        this.listId = wordListId;
        this.targetWord = word2;
    }

    // A set bit in mask keeps the field of pair; the id becomes 0 unless kept.
    public static WordPair copy(WordPair pair, long wordListId, String word1, String word2, boolean starred,
            int correctInARow, int mask) {
        // For example, mask 0x2F keeps the id, list, both words and the count, and takes starred
        // from the argument. Mask 0x3E keeps everything except the id, giving an otherwise
        // identical pair with id 0.
        long newId = (mask & 1) != 0 ? pair.id : 0L;
        long newWordListId = (mask & 2) != 0 ? pair.wordListId : wordListId;
        String newWord1 = (mask & 4) != 0 ? pair.word1 : word1;
        String newWord2 = (mask & 8) != 0 ? pair.word2 : word2;
        boolean newStarred = (mask & 0x10) != 0 ? pair.starred : starred;
        int newCorrectInARow = (mask & 0x20) != 0 ? pair.correctInARow : correctInARow;
        return new WordPair(newId, newWordListId, newWord1, newWord2, newStarred, newCorrectInARow);
    }

    /** {@link #copy} under the name the editor calls it by. */
    public static WordPair copyWithMask(WordPair pair, long wordListId, String word1, String word2, boolean starred,
            int correctInARow, int mask) {
        return copy(pair, wordListId, word1, word2, starred, correctInARow, mask);
    }

    @Override
    public final boolean equals(Object o) {
        // Only the six stored fields are compared. Words are compared with Intrinsics.areEqual, so
        // two null words count as equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof WordPair)) {
            return false;
        }
        WordPair pair = (WordPair) o;
        if (id != pair.id) {
            return false;
        }
        if (wordListId != pair.wordListId) {
            return false;
        }
        if (!Intrinsics.areEqual(word1, pair.word1)) {
            return false;
        }
        if (!Intrinsics.areEqual(word2, pair.word2)) {
            return false;
        }
        if (starred != pair.starred) {
            return false;
        }
        return correctInARow == pair.correctInARow;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the same order equals checks them: id, wordListId, word1,
        // word2, starred, then correctInARow is added last.
        int listIdHash = HashUtils.mixLong(Long.hashCode(id) * 31, 31, wordListId);
        int word1Hash = HashUtils.mixString(word1, listIdHash, 31);
        int starredHash = HashUtils.mixBoolean(HashUtils.mixString(word2, word1Hash, 31), 31, starred);
        return Integer.hashCode(correctInARow) + starredHash;
    }

    @Override
    public final String toString() {
        // Only the six stored fields are printed; listId and targetWord are left out.
        return "WordPair(id=" + id + ", wordListId=" + wordListId + ", word1=" + word1 + ", word2=" + word2
                + ", starred=" + starred + ", correctInARow=" + correctInARow + ")";
    }
}
