package unnamed;

/** The cloud AI settings lack a value: the reason names which. */
public class ru extends IllegalStateException {

    public final qu reason;

    public ru(qu reason) {
        super("Cloud AI settings incomplete: " + reason);
        this.reason = reason;
    }
}
