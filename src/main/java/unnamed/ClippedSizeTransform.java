package unnamed;

public final class ClippedSizeTransform {
    public final SuspendFunction2 animationSpec;

    public ClippedSizeTransform(SuspendFunction2 animationSpec) {
        this.animationSpec = animationSpec;
    }

    @Override
    public String toString() {
        // The text always reports clip=true and omits the animation spec.
        return "SizeTransform(clip=true)";
    }
}
