/*
 * Holds the suspended state of WordRepository.insertWordList: invokeSuspend stores the resumed
 * value, sets the top bit of label and calls that method again with this object.
 */
package unnamed;

public final class ContinuationState extends ContinuationImpl {
    public long result;
    public Object bitsOffset;
    public int label;
    public final WordRepository owner;

    public ContinuationState(WordRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.bitsOffset = value;
        this.label |= 0x80000000;
        return this.owner.insertWordList(null, this);
    }
}
