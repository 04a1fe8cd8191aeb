/*
 * Inserts every element of a list into the node tree at consecutive indices. The start index comes
 * from an IntRef and the list from the operation arguments. Each item is passed to both the
 * top-down and bottom-up insert calls.
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Ref;

public final class AllItemsCopier extends ListOperation {
    public static final AllItemsCopier INSTANCE = new AllItemsCopier(0, 2, 1);

    public AllItemsCopier(int intCount, int objectCount, int mode) {
        super(intCount, objectCount, mode);
    }


    @Override
    public void applyList(OperationArgs ct0, NodeApplier itemProvider, SlotEditor keyFromIndex, RememberTracker contentType, OperationContext positionToIndex) {
        int startIndex = ((Ref.IntRef) ct0.get(0)).element;
        List<Object> items = (List) ct0.get(1);
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            // Indices follow list order, so a start of 3 with three items gives 3, 4 and 5.
            int index = startIndex + i;
            itemProvider.insertTopDown(index, item);
            itemProvider.insertBottomUp(index, item);
        }
    }
}
