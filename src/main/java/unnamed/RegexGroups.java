/*
 * Read-only collection over one of two sources, chosen by kind: the capture groups of a
 * RegexMatch's java.util.regex.Matcher (0), or the values of a TrieMap (any other value). Size,
 * membership, emptiness and iteration each branch on kind, and group serves the regex form.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;
import java.util.regex.Matcher;

public final class RegexGroups extends CollectionBase {
    public final byte kind;
    public final Object source;

    public RegexGroups(Object obj, byte kind) {
        super();
        this.kind = kind;
        this.source = obj;
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                // groupCount excludes group 0, the whole match, so one is added; for example, a
                // pattern (a)(b) gives size 3.
                return ((Matcher) ((RegexMatch) this.source).matcher).groupCount() + 1;
            default:
                return ((TrieMap) this.source).size;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Null reaches the base check, while any other object that is not a GroupMatch
                // gives false.
                return (obj != null && !(obj instanceof GroupMatch)) ? false : super.contains((GroupMatch) obj);
            default:
                return ((TrieMap) this.source).containsValue(obj);
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 0:
                // Group 0 always exists, so the regex form is never empty.
                return false;
            default:
                return super.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0: {
                // Maps each index in the range over this collection to its group through
                // SelectorLambda.
                IntSpan indices = IndexRange.of(this);
                IterableSequence sequence = new IterableSequence(indices, (byte) 0);
                SelectorLambda toGroup = new SelectorLambda(this, (byte) 11);
                MappedSequence groups = new MappedSequence(sequence, toGroup, (byte) 1);
                return new SequenceIterator(groups);
            }
            default: {
                TrieNode root = ((TrieMap) this.source).root;
                // MapValuesIterator walks the trie from its root using these eight node iterators,
                // all created up front.
                TrieNodeIterator[] iterators = new TrieNodeIterator[8];
                for (int i = 0; i < 8; i++) {
                    iterators[i] = new TrieValueIterator((byte) 2);
                }
                return new MapValuesIterator(root, iterators);
            }
        }
    }

    public GroupMatch group(int i) {
        Matcher matcher = (Matcher) ((RegexMatch) this.source).matcher;
        IntSpan range = Ranges.until(matcher.start(i), matcher.end(i));
        // A group that did not take part in the match has start -1 and yields null; for example,
        // group 2 of (a)(x)?b matched against "ab".
        if (range.first < 0) {
            return null;
        }
        String strGroup = matcher.group(i);
        Objects.requireNonNull(strGroup);
        return new GroupMatch(strGroup, range);
    }
}
