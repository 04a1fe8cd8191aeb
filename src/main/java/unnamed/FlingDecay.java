/*
 * Estimates how far and how long a fling travels from its starting velocity. logDeceleration turns
 * the speed into a logarithm scaled by decayFactor and physicalCoefficient, and computeFling
 * exponentiates it with DecayConstants.decelerationRate into a distance and a duration in
 * milliseconds.
 */
package unnamed;

public final class FlingDecay {
    public final float decayFactor;
    public final float physicalCoefficient;

    public FlingDecay(float decayFactor, Callback callback) {
        this.decayFactor = decayFactor;
        float density = callback.density();
        float decelerationRate = DecayConstants.decelerationRate;
        this.physicalCoefficient = density * 386.0878F * 160.0F * 0.84F;
    }

    public final FlingResult computeFling(float velocity) {
        double deceleration = this.logDeceleration(velocity);
        double rate = DecayConstants.decelerationRate;
        double rateMinusOne = rate - 1.0D;
        double scale = this.decayFactor * this.physicalCoefficient;
        float distance = (float) (Math.exp(rate / rateMinusOne * deceleration) * scale);
        // Worked case: when |velocity| * 0.35 equals decayFactor * physicalCoefficient, the log is
        // 0. Distance then equals that product and the duration is 1000 ms.
        long duration = (long) (Math.exp(deceleration / rateMinusOne) * 1000.0D);
        return new FlingResult(velocity, distance, duration);
    }

    public final double logDeceleration(float velocity) {
        float[] table = DecayTables.values;
        float scale = this.decayFactor * this.physicalCoefficient;
        return Math.log((double) (Math.abs(velocity) * 0.35F) / scale);
    }
}
