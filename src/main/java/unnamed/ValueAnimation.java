package unnamed;

public interface ValueAnimation {

    boolean isInfinite();

    long getDurationNanos();

    TypeConverter getTypeConverter();

    AnimationVector getVelocityVectorFromNanos(long j);

    /**
     * A play time equal to the duration already counts as finished.
     */
    default boolean isFinishedFromNanos(long j) {
        return j >= getDurationNanos();
    }

    Object getValueFromNanos(long j);

    Object getTargetValue();
}
