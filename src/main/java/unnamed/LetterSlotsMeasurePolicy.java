/*
 * Lays out four groups of child elements in one pass. The third, first and fourth groups are
 * measured with constraints derived from the incoming ones through LayoutConstraints.copy. The
 * second group's constraints are also capped by what the first group's tallest child leaves of the
 * maximum height, so the first group must be measured before the second. The layout takes the full
 * maximum width and height, and every measured child, together with the tallest height, is handed
 * to LetterSlotsPlacement.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LetterSlotsMeasurePolicy implements MultiGroupMeasurePolicy {
    public final LettersLayoutSpec lettersLayout;
    public final SlotLayoutSpec slotLayout;

    public LetterSlotsMeasurePolicy(SlotLayoutSpec slotLayout, LettersLayoutSpec lettersLayout) {
        this.slotLayout = slotLayout;
        this.lettersLayout = lettersLayout;
    }

    @Override
    public final LayoutResult measure(LayoutScope scope, List groups, long constraints) {
        // groups must hold at least four lists, since get throws IndexOutOfBoundsException for
        // fewer; any list after the fourth is ignored.
        List firstGroup = (List) groups.get(0);
        List secondGroup = (List) groups.get(1);
        List thirdGroup = (List) groups.get(2);
        List fourthGroup = (List) groups.get(3);
        int width = LayoutConstraints.maxWidth(constraints);
        int height = LayoutConstraints.maxHeight(constraints);
        long looseConstraints = LayoutConstraints.copy(constraints, 0, 0, 0, 0, 10);
        List thirdPlaceables = new ArrayList(thirdGroup.size());
        int index = 0;

        for (int count = thirdGroup.size(); index < count; ++index) {
            thirdPlaceables.add(((MeasurableChild) thirdGroup.get(index)).measureChild(looseConstraints));
        }

        List firstPlaceables = new ArrayList(firstGroup.size());
        index = 0;

        for (int count = firstGroup.size(); index < count; ++index) {
            firstPlaceables.add(((MeasurableChild) firstGroup.get(index)).measureChild(looseConstraints));
        }

        // Finds the greatest height among first-group children, keeping the earlier one on ties.
        // An empty group yields null, which becomes 0, so the second group then gets the whole
        // height.
        Integer tallest;
        if (firstPlaceables.isEmpty()) {
            tallest = null;
        } else {
            tallest = ((PlacedChild) firstPlaceables.get(0)).height;
            int lastIndex = firstPlaceables.size() - 1;
            if (1 <= lastIndex) {
                int current = 1;

                while (true) {
                    Integer candidate = ((PlacedChild) firstPlaceables.get(current)).height;
                    if (candidate.compareTo(tallest) > 0) {
                        tallest = candidate;
                    }

                    if (current == lastIndex) {
                        break;
                    }

                    ++current;
                }
            }
        }

        int tallestHeight;
        if (tallest != null) {
            tallestHeight = tallest;
        } else {
            tallestHeight = 0;
        }

        // The second group only gets the height left over by the tallest item of the first group
        long remainingConstraints = LayoutConstraints.copy(looseConstraints, 0, 0, 0, height - tallestHeight, 7);
        List secondPlaceables = new ArrayList(secondGroup.size());
        index = 0;

        for (int count = secondGroup.size(); index < count; ++index) {
            secondPlaceables.add(((MeasurableChild) secondGroup.get(index)).measureChild(remainingConstraints));
        }

        List fourthPlaceables = new ArrayList(fourthGroup.size());
        index = 0;

        for (int count = fourthGroup.size(); index < count; ++index) {
            fourthPlaceables.add(((MeasurableChild) fourthGroup.get(index)).measureChild(looseConstraints));
        }

        // Passes the four measured lists, both layout specs, the size, and the tallestHeight that
        // limited the second group.
        LetterSlotsPlacement placement = new LetterSlotsPlacement(thirdPlaceables, width, fourthPlaceables, slotLayout, lettersLayout, height, secondPlaceables, firstPlaceables, tallestHeight);
        return scope.layout(width, height, EmptyMapHolder.EMPTY, placement);
    }
}
