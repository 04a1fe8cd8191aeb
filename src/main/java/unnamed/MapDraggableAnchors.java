/*
 * Wraps a map from anchor keys to numeric positions and answers queries over it: the key nearest
 * an offset, the nearest key on one side of it, the smallest position, and the position of a given
 * key. Each search walks the map's entries once, in iteration order. An empty or missing result
 * comes back as null or NaN. equals, hashCode and toString delegate to the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapDraggableAnchors {
    public final Map anchors;

    public MapDraggableAnchors(Map anchors) {
        this.anchors = anchors;
    }

    /**
     * Keeps the entry with the smallest absolute distance, and a later entry wins only when
     * strictly closer, so ties go to the earlier one. Example: {A=0, B=100} with offset 60 gives
     * distances 60 and 40 and returns B; an empty map returns null.
     */
    public final Object closestAnchor(float offset) {
        Iterator iterator = this.anchors.entrySet().iterator();
        Object closest;
        if (!iterator.hasNext()) {
            closest = null;
        } else {
            closest = iterator.next();
            if (iterator.hasNext()) {
                float closestDistance = Math.abs(offset - ((Number) ((Map.Entry) closest).getValue()).floatValue());

                do {
                    Object candidate = iterator.next();
                    float distance = Math.abs(offset - ((Number) ((Map.Entry) candidate).getValue()).floatValue());
                    if (Float.compare(closestDistance, distance) > 0) {
                        closest = candidate;
                        closestDistance = distance;
                    }
                } while (iterator.hasNext());
            }
        }

        Map.Entry entry = (Map.Entry) closest;
        return entry != null ? entry.getKey() : null;
    }

    /**
     * Distance is position minus offset when searchUpwards is true, and offset minus position
     * otherwise. Example: {A=0, B=100, C=200} at offset 60 returns B searching upwards (distance
     * 40) and A searching downwards (distance 60).
     */
    public final Object closestAnchor(float offset, boolean searchUpwards) {
        Iterator iterator = this.anchors.entrySet().iterator();
        Object closest;
        if (!iterator.hasNext()) {
            closest = null;
        } else {
            closest = iterator.next();
            if (iterator.hasNext()) {
                float position = ((Number) ((Map.Entry) closest).getValue()).floatValue();
                float distance;
                if (searchUpwards) {
                    distance = position - offset;
                } else {
                    distance = offset - position;
                }

                // Anchors on the wrong side of the offset never win
                if (distance < 0.0F) {
                    distance = Float.POSITIVE_INFINITY;
                }

                float closestDistance = distance;

                do {
                    Object candidate = iterator.next();
                    position = ((Number) ((Map.Entry) candidate).getValue()).floatValue();
                    if (searchUpwards) {
                        distance = position - offset;
                    } else {
                        distance = offset - position;
                    }

                    if (distance < 0.0F) {
                        distance = Float.POSITIVE_INFINITY;
                    }

                    if (Float.compare(closestDistance, distance) > 0) {
                        closest = candidate;
                        closestDistance = distance;
                    }
                } while (iterator.hasNext());
            }
        }

        Map.Entry entry = (Map.Entry) closest;
        return entry != null ? entry.getKey() : null;
    }

    public final float minPosition() {
        Iterator iterator = this.anchors.values().iterator();
        Float min;
        if (!iterator.hasNext()) {
            min = null;
        } else {
            float value = ((Number) iterator.next()).floatValue();

            while (iterator.hasNext()) {
                value = Math.min(value, ((Number) iterator.next()).floatValue());
            }

            min = value;
        }

        // An empty map yields NaN rather than throwing.
        return min != null ? min : Float.NaN;
    }

    public final float positionOf(Object anchor) {
        Number position = (Number) this.anchors.get(anchor);
        // A key absent from the map, or mapped to null, gives NaN.
        return position != null ? position.floatValue() : Float.NaN;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else if (!(other instanceof MapDraggableAnchors)) {
            result = false;
        } else if (!this.anchors.equals(((MapDraggableAnchors) other).anchors)) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return this.anchors.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "MapDraggableAnchors(" + this.anchors + ')';
    }
}
