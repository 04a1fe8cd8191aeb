/*
 * An IllegalStateException that names the missing setting both in its message and in the reason
 * field.
 */
package unnamed;

/** The cloud AI settings lack a value: the reason names which. */
public class IncompleteCloudAiConfigException extends IllegalStateException {

    public final MissingCloudAiSetting reason;

    public IncompleteCloudAiConfigException(MissingCloudAiSetting reason) {
        super("Cloud AI settings incomplete: " + reason);
        this.reason = reason;
    }
}
