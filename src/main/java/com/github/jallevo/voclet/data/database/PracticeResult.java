/*
 * Records one practice answer: the word pair it refers to, whether the answer was correct, the
 * practice type as a string, and a timestamp. There is no id field, so equality, hashing and the
 * text form all use the four stored fields plus a fixed id of 0.
 */
package com.github.jallevo.voclet.data.database;

import kotlin.jvm.internal.Intrinsics;

import unnamed.HashUtils;

public final class PracticeResult {
    public final long wordPairId;
    public final boolean correct;
    public final String practiceType;
    public final long timestamp;

    public PracticeResult(long wordPairId, boolean correct, String practiceType, long timestamp) {
        this.wordPairId = wordPairId;
        this.correct = correct;
        this.practiceType = practiceType;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        // Two results are equal only when all four fields match. practiceType is compared with
        // Intrinsics.areEqual, so two null types count as equal.
        if (this != o) {
            if (o instanceof PracticeResult) {
                PracticeResult result = (PracticeResult) o;
                if (wordPairId == result.wordPairId && correct == result.correct
                        && Intrinsics.areEqual(practiceType, result.practiceType) && timestamp == result.timestamp) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // The id is always 0 here.
    @Override
    public final int hashCode() {
        // The fixed id contributes Long.hashCode(0L) * 31, which is 0, before wordPairId, correct,
        // practiceType and timestamp are folded in.
        int correctHash = HashUtils.mixBoolean(HashUtils.mixLong(Long.hashCode(0L) * 31, 31, wordPairId), 31, correct);
        int typeHash = HashUtils.mixString(practiceType, correctHash, 31);
        return Long.hashCode(timestamp) + typeHash;
    }

    @Override
    public final String toString() {
        // The id=0 in this text matches the fixed id used in hashCode, not a stored field.
        return "PracticeResult(id=0, wordPairId=" + wordPairId + ", correct=" + correct + ", practiceType="
                + practiceType + ", timestamp=" + timestamp + ")";
    }
}
