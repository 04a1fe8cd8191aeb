/*
 * Stores an animation spec function for size changes and always describes itself as a size
 * transform with clipping on.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ClippedSizeTransform {
    public final Function2 animationSpec;

    public ClippedSizeTransform(Function2 animationSpec) {
        this.animationSpec = animationSpec;
    }

    @Override
    public String toString() {
        return "SizeTransform(clip=true)";
    }
}
