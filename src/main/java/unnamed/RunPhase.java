/*
 * Seven run phases, from Invalid and Cancelled to Applied.
 */
package unnamed;

public enum RunPhase {
    Invalid,
    Cancelled,
    InitialPending,
    RecomposePending,
    Recomposing,
    ApplyPending,
    Applied
}
