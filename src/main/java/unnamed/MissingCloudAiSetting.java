/*
 * Names the one cloud AI setting whose absence stops use; it is carried by
 * IncompleteCloudAiConfigException.
 */
package unnamed;

/** Why the cloud AI settings can't be used yet. */
public enum MissingCloudAiSetting {
    MISSING_API_KEY,
    MISSING_BASE_URL,
    MISSING_MODEL
}
